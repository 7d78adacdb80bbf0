/*
 * Request for a driver's bound order. The factory sets TAILORED_TAXI_DRIVER_GET_BIND_ORDER as head
 * and tail, with the session id, driver id, rent model and current time.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.util.Constants;

public class SpecialGetBindOrder
        extends MinaBase
{
    private int driver_id;

    private long time;

    private String rentmodel;

    public static SpecialGetBindOrder getSpecialDriverBindOrder(String session_id, int driver_id, int rentmodel)
    {
        SpecialGetBindOrder sgbo = new SpecialGetBindOrder();
        sgbo.setPackage_head(Constants.SOCKET_CODE.TAILORED_TAXI_DRIVER_GET_BIND_ORDER);
        sgbo.setPackage_tail(Constants.SOCKET_CODE.TAILORED_TAXI_DRIVER_GET_BIND_ORDER);
        sgbo.setDriver_id(driver_id);
        // The int rent model is sent as a string, so 2 becomes "2". The field has no setter, so it
        // is assigned directly.
        sgbo.rentmodel = (rentmodel + "");
        sgbo.setSession_id(session_id);
        // Stored in epoch seconds, not milliseconds.
        sgbo.setTime(System.currentTimeMillis() / 1000);
        return sgbo;
    }

    public long getTime()
    {
        return this.time;
    }

    public void setTime(long time)
    {
        this.time = time;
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
