/*
 * Message built by driverOffWork, which returns a new instance with DRIVER_GET_OFF_WORK as package
 * tail and head, plus the driver id and session id. It mirrors SpecialDriverGoWork with the
 * opposite code, and driver_id is its only added field.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.util.Constants;

public class SpecialDriverOffWork
        extends MinaBase
{
    private int driver_id;

    public static SpecialDriverOffWork driverOffWork(String SessionID, int driver_id)
    {
        SpecialDriverOffWork offWork = new SpecialDriverOffWork();
        offWork.setPackage_tail(Constants.SOCKET_CODE.DRIVER_GET_OFF_WORK);
        offWork.setPackage_head(Constants.SOCKET_CODE.DRIVER_GET_OFF_WORK);
        offWork.setDriver_id(driver_id);
        offWork.setSession_id(SessionID);
        return offWork;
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
