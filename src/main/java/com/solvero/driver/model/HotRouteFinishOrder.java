/*
 * Message that finishes a hot-route order. Its factory sets the finish-line socket code as package
 * head, along with the session id, driver id and p_order_id.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.util.Constants;

public class HotRouteFinishOrder
  extends MinaBase
{
  private int driver_id;
  /**
   * The order id is kept as p_order_id, the same field that the start-line messages carry.
   */
  private int p_order_id;
  
  public static HotRouteFinishOrder getFinishModel(String session_id, int p_order_id, int driver_id)
  {
    HotRouteFinishOrder hrfo = new HotRouteFinishOrder();
    hrfo.setPackage_head(Constants.SOCKET_CODE.HOT_LINE_DRIVER_FINISH_LINE_ORDER);
    hrfo.setSession_id(session_id);
    hrfo.setDriver_id(driver_id);
    hrfo.setP_order_id(p_order_id);
    return hrfo;
  }
  
  public int getDriver_id()
  {
    return this.driver_id;
  }
  
  public void setDriver_id(int driver_id)
  {
    this.driver_id = driver_id;
  }
  
  public int getP_order_id()
  {
    return this.p_order_id;
  }
  
  public void setP_order_id(int p_order_id)
  {
    this.p_order_id = p_order_id;
  }
}
