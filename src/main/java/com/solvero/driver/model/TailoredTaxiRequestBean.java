/*
 * Builds socket messages for a tailored taxi order through two static factories. Each fills a
 * fresh instance with session, driver and order id, and they differ in the code used for both
 * package head and tail: PASSENGER_GET_ON_BOARD or DRIVER_START_LINE_ORDER.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.util.Constants;

public class TailoredTaxiRequestBean extends MinaBase  {

	private int driver_id;
	private int order_id;
	/**
	 * Has no accessor here and is set only by passengerGetOnBoard, so
	 * getStartTailoredTaxiOrderBean leaves it null.
	 */
	private String rentmodel;

	public static TailoredTaxiRequestBean passengerGetOnBoard(String session_id, int order_id, int driver_id,
			String rentmodel) {
		TailoredTaxiRequestBean request = new TailoredTaxiRequestBean();
		request.setPackage_head(Constants.SOCKET_CODE.PASSENGER_GET_ON_BOARD);
		request.setPackage_tail(Constants.SOCKET_CODE.PASSENGER_GET_ON_BOARD);
		request.setSession_id(session_id);
		request.setDriver_id(driver_id);
		// Assigned directly because the class declares no setter for it.
		request.rentmodel = rentmodel;
		request.setOrder_id(order_id);
		return request;
	}

	public static TailoredTaxiRequestBean getStartTailoredTaxiOrderBean(String session_id, int order_id, int driver_id) {
		TailoredTaxiRequestBean request = new TailoredTaxiRequestBean();
		request.setPackage_head(Constants.SOCKET_CODE.DRIVER_START_LINE_ORDER);
		request.setPackage_tail(Constants.SOCKET_CODE.DRIVER_START_LINE_ORDER);
		request.setSession_id(session_id);
		request.setDriver_id(driver_id);
		request.setOrder_id(order_id);
		return request;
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
}
