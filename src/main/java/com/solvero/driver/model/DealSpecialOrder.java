/*
 * Grab-order request on the MinaBase packet model. The static factory fills the package head and
 * tail, the session, the order id and the driver id; the rest are plain accessors.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;

public class DealSpecialOrder
        extends MinaBase
{
    /**
     * Int ids, the same type as SpecialOrder's order_id, so that value can be passed straight to
     * specialGrabOrder.
     */
    private int order_id;

    private int driver_id;

    /**
     * Grab request with package head and tail both 1004.
     */
    public static DealSpecialOrder specialGrabOrder(String session_id, int order_id, int driver_id)
    {
        // Each call builds a new instance and sets only these five values; none is validated.
        DealSpecialOrder dso = new DealSpecialOrder();
        dso.setPackage_head(1004);
        dso.setPackage_tail(1004);
        dso.setSession_id(session_id);
        dso.setOrder_id(order_id);
        dso.setDriver_id(driver_id);
        return dso;
    }

    public int getOrder_id()
    {
        return this.order_id;
    }

    public void setOrder_id(int order_id)
    {
        this.order_id = order_id;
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
