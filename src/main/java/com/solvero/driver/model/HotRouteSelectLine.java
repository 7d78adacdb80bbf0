/*
 * Hot-route order with a resume flag and begin and end area names, plus a factory for the
 * line-selection request.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.HotRouteOrder;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.util.Constants;

public class HotRouteSelectLine
  extends HotRouteOrder
{
  public boolean requiresResume;
  public String beginAreaName;
  public String endAreaName;

  /**
   * Treats "0" as no time: a start_time or end_time equal to "0" becomes null, and any other
   * value, null included, is kept.
   */
  public void format()
  {
    if ("0".equals(this.start_time)) {
      this.start_time = null;
    }
    if ("0".equals(this.end_time)) {
      this.end_time = null;
    }
  }

  /**
   * Returns a MemberInfo, not a HotRouteSelectLine. It carries HOT_LINE_SELECT_LINE as head and
   * tail, both area codes, both city names, the session id and the driver id as a string, so 42
   * becomes "42".
   */
  public static MemberInfo getHotRouteLine(int bcode, String bname, int ecode, String ename, String sessionID, int driver_id)
  {
    MemberInfo gr = new MemberInfo();
    gr.setPackage_head(Constants.SOCKET_CODE.HOT_LINE_SELECT_LINE);
    gr.setEndArea(ecode);
    gr.setBeginArea(bcode);
    gr.setStartCity(bname);
    gr.setEndCity(ename);
    gr.setPackage_tail(Constants.SOCKET_CODE.HOT_LINE_SELECT_LINE);
    gr.setSession_id(sessionID);
    gr.setDriver_id(driver_id + "");
    return gr;
  }
  
  public boolean isRequiresResume()
  {
    return this.requiresResume;
  }
  
  public void setRequiresResume(boolean requiresResume)
  {
    this.requiresResume = requiresResume;
  }

  public String getBeginAreaName() {
    return beginAreaName;
  }

  public void setBeginAreaName(String beginAreaName) {
    this.beginAreaName = beginAreaName;
  }

  public String getEndAreaName() {
    return endAreaName;
  }

  public void setEndAreaName(String endAreaName) {
    this.endAreaName = endAreaName;
  }
}
