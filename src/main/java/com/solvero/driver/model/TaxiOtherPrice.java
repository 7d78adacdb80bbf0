/*
 * Carries a driver's price submission for an order. getOtherPrice returns an instance whose
 * package head and tail are the TAILORED_TAXI_DRIVER_SUBMIT_PRICE code, and the caller then fills
 * in the ids, pay type and status, total amount and a list of named extra charges.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.util.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaxiOtherPrice extends MinaBase {

	private int driver_id;
	private int order_id;
	private String pay_type;
	private String pay_status;
	/**
	 * Public and boxed, so callers read or write it directly, and it is null until assigned.
	 */
	public Float order_amount;
	/**
	 * Starts as an empty list; setOther_price_json replaces it, null included.
	 */
	private List<OtherPrice> other_price_json = new ArrayList<TaxiOtherPrice.OtherPrice>();

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public static TaxiOtherPrice getOtherPrice() {
		TaxiOtherPrice price = new TaxiOtherPrice();
		price.setPackage_head(Constants.SOCKET_CODE.TAILORED_TAXI_DRIVER_SUBMIT_PRICE);
		price.setPackage_tail(Constants.SOCKET_CODE.TAILORED_TAXI_DRIVER_SUBMIT_PRICE);
		return price;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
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

	public List<OtherPrice> getOther_price_json() {
		return other_price_json;
	}

	public void setOther_price_json(List<OtherPrice> other_price_json) {
		this.other_price_json = other_price_json;
	}

	/**
	 * A non-static inner class, so each OtherPrice must be created through an enclosing
	 * TaxiOtherPrice instance.
	 */
	public class OtherPrice implements Serializable{
		private String price_name;
		private  float price;

		public String getPrice_name() {
			return price_name;
		}

		public void setPrice_name(String price_name) {
			this.price_name = price_name;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}
	}
}
