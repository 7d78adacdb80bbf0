/*
 * Message that starts a hot-route line. Its one factory sets HOT_LINE_DRIVER_START_LINE as head
 * and tail with the session id, driver id and p_order_id. These are the same code and ids that
 * HotRouteCustomerGoDriver.getStartHotLineOrderBean sends.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.util.Constants;

public class HotRouteStartLine
        extends MinaBase
{
    private int driver_id;

    private int p_order_id;

    public static HotRouteStartLine getHotRouteStartLineModel(String session_id, int p_order_id, int driver_id)
    {
        HotRouteStartLine hrsl = new HotRouteStartLine();
        hrsl.setPackage_head(Constants.SOCKET_CODE.HOT_LINE_DRIVER_START_LINE);
        hrsl.setPackage_tail(Constants.SOCKET_CODE.HOT_LINE_DRIVER_START_LINE);
        hrsl.setSession_id(session_id);
        hrsl.setDriver_id(driver_id);
        hrsl.setP_order_id(p_order_id);
        return hrsl;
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
