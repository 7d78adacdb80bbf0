/*
 * Message built by getMyself, which returns a new instance with DRIVER_GET_IN_WORK as package head
 * and tail, plus the session id and driver id. driver_id is the only field the class adds to
 * MinaBase.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.util.Constants;

public class SpecialDriverGoWork
        extends MinaBase
{
    private int driver_id;

    public static SpecialDriverGoWork getMyself(String sessionID, int driver_id)
    {
        SpecialDriverGoWork gw = new SpecialDriverGoWork();
        gw.setPackage_head(Constants.SOCKET_CODE.DRIVER_GET_IN_WORK);
        gw.setPackage_tail(Constants.SOCKET_CODE.DRIVER_GET_IN_WORK);
        gw.setSession_id(sessionID);
        gw.setDriver_id(driver_id);
        return gw;
    }

    public int getDriver_id()
    {
        return this.driver_id;
    }

    public void setDriver_id(int driver_id)
    {
        this.driver_id = driver_id;
    }
}
