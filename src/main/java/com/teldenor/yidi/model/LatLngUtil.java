/*
 * Treats two coordinates as the same point when both latitude and longitude differ by less than
 * 1e-5 degrees; a null on either side counts as different.
 */
package com.teldenor.yidi.model;

import com.baidu.mapapi.model.LatLng;

public class LatLngUtil {

	public static boolean isSameLatLng(LatLng l1, LatLng l2) {
		return l1 != null && l2 != null 
				&& Math.abs(l1.latitude - l2.latitude) < ERROR
				&& Math.abs(l1.longitude - l2.longitude) < ERROR;
	}

	static final float ERROR = 1.0E-5f; // 小数点后5位精确度

	
}
