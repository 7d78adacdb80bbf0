package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;

public class TailoredTaxiRequestBean extends MinaBase  {

	private int driver_id;
	private int order_id;
	private String rentmodel;

	/**
	 * Boarding packet with head and tail both 1007. rentmodel is assigned directly because the
	 * class has no setter for it.
	 */
	public static TailoredTaxiRequestBean passengerGetOnBoard(String session_id, int order_id, int driver_id,
			String rentmodel) {
		TailoredTaxiRequestBean goDriver = new TailoredTaxiRequestBean();
		goDriver.setPackage_head(1007);
		goDriver.setPackage_tail(1007);
		goDriver.setSession_id(session_id);
		goDriver.setDriver_id(driver_id);
		goDriver.rentmodel = rentmodel;
		goDriver.setOrder_id(order_id);
		return goDriver;
	}

	/**
	 * Start-order packet with head and tail both 1101. rentmodel stays null here.
	 */
	public static TailoredTaxiRequestBean getStartTailoredTaxiOrderBean(String session_id, int order_id, int driver_id) {
		TailoredTaxiRequestBean goDriver = new TailoredTaxiRequestBean();
		goDriver.setPackage_head(1101);
		goDriver.setPackage_tail(1101);
		goDriver.setSession_id(session_id);
		goDriver.setDriver_id(driver_id);
		goDriver.setOrder_id(order_id);
		return goDriver;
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
