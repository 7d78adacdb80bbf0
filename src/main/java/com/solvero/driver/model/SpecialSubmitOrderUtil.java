/*
 * Holds the fields of one socket message for an order: the static factory finishSpecialOrder fills
 * a new instance with a session, order and driver id, and sets both package head and tail to the
 * ARRIVE_DEST_N_GET_ORDER_PRICE code through the inherited setters.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.util.Constants;

public class SpecialSubmitOrderUtil extends MinaBase {

	private int driver_id;
	private int order_id;
	/**
	 * finishSpecialOrder never sets this, so it stays 0.0 unless setReal_distance is called.
	 */
	private double real_distance;

	public static SpecialSubmitOrderUtil finishSpecialOrder(String session_id, int order_id, int driver_id) {
		SpecialSubmitOrderUtil specialSubmitOrder = new SpecialSubmitOrderUtil();
		specialSubmitOrder.setPackage_tail(Constants.SOCKET_CODE.ARRIVE_DEST_N_GET_ORDER_PRICE);
		specialSubmitOrder.setPackage_head(Constants.SOCKET_CODE.ARRIVE_DEST_N_GET_ORDER_PRICE);
		specialSubmitOrder.setSession_id(session_id);
		specialSubmitOrder.setOrder_id(order_id);
		specialSubmitOrder.setDriver_id(driver_id);
		return specialSubmitOrder;
	}

	public int getDriver_id() {
		return driver_id;
	}

	public void setDriver_id(int driver_id) {
		this.driver_id = driver_id;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public double getReal_distance() {
		return real_distance;
	}

	public void setReal_distance(double real_distance) {
		this.real_distance = real_distance;
	}
}
