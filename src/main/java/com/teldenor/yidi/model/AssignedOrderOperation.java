/*
 * Carries an order id, a driver id and whether the order is accepted.
 */
package com.teldenor.yidi.model;

import com.teldenor.network.model.MinaBaseModel;

public class AssignedOrderOperation extends MinaBaseModel {

    public String order_id;
    public String driver_id;
    public boolean accept;

}
