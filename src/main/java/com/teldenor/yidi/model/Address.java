/*
 * Holds a saved address as string fields from JSON and converts it to and from GeoCoder.Result,
 * which carries the coordinates as doubles and the city code as an int. getResult parses the
 * stored strings, fromResult formats a result back into strings, and getResults maps a whole list.
 */
package com.teldenor.yidi.model;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Address {

	public static final String ADDDRESS_TYPE_OTHER = "0";
	public static final String ADDDRESS_TYPE_FAMILY_ADDRESS = "1";		// 家庭
	public static final String ADDDRESS_TYPE_OFFICE_ADDRESS = "2";		// 公司
	public static final String ADDDRESS_TYPE_COMMON_ADDRESS = "3";		// 贼常用

	@JsonProperty
	public String id;
	@JsonProperty
	public String tag;
	@JsonProperty
	public String position;
	@JsonProperty
	public String address;
	@JsonProperty
	public String longitude;
	@JsonProperty
	public String latitude;
	@JsonProperty
	public String mid;
	@JsonProperty
	public String cid;
	@JsonProperty
	public String isEmpty;
	@JsonProperty
	public String aid;

	@JsonProperty
	public GeoCoder.Result getResult() {
		GeoCoder.Result res = new GeoCoder.Result();
		res.location = new GeoCoder.Location();
		// Throws if latitude or longitude is null or not a number; unlike the city code below,
		// these failures are not caught.
		res.location.lat = Double.parseDouble(this.latitude);
		res.location.lng = Double.parseDouble(this.longitude);
		res.name = this.position;
		res.address = this.address;
		res.addressId = this.id;
		try {
			// A missing or non-numeric cid is printed and leaves cityCode at the value the new
			// Result starts with.
			res.cityCode = Integer.parseInt(this.cid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static Address fromResult(GeoCoder.Result res) {
		Address addr = new Address();
		addr.id = res.addressId;
		addr.position = res.getPrintableName();
		addr.address = res.getPrintableAddress();
		// The coordinates are stored as their string forms, so 39.9 becomes "39.9".
		addr.latitude = "" + res.location.lat;
		addr.longitude = "" + res.location.lng;
		addr.cid = "" + res.cityCode;
		return addr;
	}


	public static List<GeoCoder.Result> getResults(List<Address> addresses) {
		List<GeoCoder.Result> results = null;
		// A null list gives null rather than an empty list.
		if (addresses == null) {
		} else {
			results = new ArrayList<>();
			for (Address addr: addresses) {
				results.add(addr.getResult());
			}
		}
		return results;
	}

	public static class ExtraAddressesWrapper extends ResultWrapper<Address[]> {

	}
}
