/*
 * Hot-route socket messages built by three static factories. Each factory sets one socket code as
 * both package head and tail, along with the session id and driver id. Two factories carry
 * c_order_id. The start-line factory carries p_order_id instead and leaves c_order_id at 0.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.util.Constants;

public class HotRouteCustomerGoDriver
        extends MinaBase
{
    public int driver_id;

    public int c_order_id;

    public int p_order_id;

    /**
     * Builds the message for a passenger getting on board, identified by c_order_id.
     */
    public static HotRouteCustomerGoDriver getCustomerGoDriverModel(String session_id, int c_order_id, int driver_id)
    {
        HotRouteCustomerGoDriver hrcgd = new HotRouteCustomerGoDriver();
        hrcgd.setPackage_head(Constants.SOCKET_CODE.HOT_LINE_PASSENGER_GET_ON_BOARD);
        hrcgd.setPackage_tail(Constants.SOCKET_CODE.HOT_LINE_PASSENGER_GET_ON_BOARD);
        hrcgd.setSession_id(session_id);
        hrcgd.setDriver_id(driver_id);
        hrcgd.setC_order_id(c_order_id);
        return hrcgd;
    }

    /**
     * Same fields as getCustomerGoDriverModel, but with the arrive-at-destination code.
     */
    public static HotRouteCustomerGoDriver getCustomerArriveDstModel(String session_id, int c_order_id, int driver_id)
    {
        HotRouteCustomerGoDriver hrcgd = new HotRouteCustomerGoDriver();
        hrcgd.setPackage_head(Constants.SOCKET_CODE.HOT_LINE_PASSENGER_ARRIVE_DESTINATION);
        hrcgd.setPackage_tail(Constants.SOCKET_CODE.HOT_LINE_PASSENGER_ARRIVE_DESTINATION);
        hrcgd.setSession_id(session_id);
        hrcgd.setDriver_id(driver_id);
        hrcgd.setC_order_id(c_order_id);
        return hrcgd;
    }

    public static HotRouteCustomerGoDriver getStartHotLineOrderBean(String session_id, int p_order_id, int driver_id)
    {
        HotRouteCustomerGoDriver hrcgd = new HotRouteCustomerGoDriver();
        hrcgd.setPackage_head(Constants.SOCKET_CODE.HOT_LINE_DRIVER_START_LINE);
        hrcgd.setPackage_tail(Constants.SOCKET_CODE.HOT_LINE_DRIVER_START_LINE);
        hrcgd.setSession_id(session_id);
        hrcgd.setDriver_id(driver_id);
        // Assigned through the public field because the class has no setter for p_order_id. The
        // resulting message uses the same code as HotRouteStartLine's factory.
        hrcgd.p_order_id = p_order_id;
        return hrcgd;
    }

    public int getDriver_id()
    {
        return this.driver_id;
    }

    public void setDriver_id(int driver_id)
    {
        this.driver_id = driver_id;
    }

    public int getC_order_id()
    {
        return this.c_order_id;
    }

    public void setC_order_id(int c_order_id)
    {
        this.c_order_id = c_order_id;
    }
}
