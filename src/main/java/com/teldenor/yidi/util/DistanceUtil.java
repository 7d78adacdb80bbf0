/*
 * Measures how far a driver is from an order's pickup point. It turns the order's start
 * coordinates into a LatLng and hands both points to the Baidu map SDK distance routine.
 */
package com.teldenor.yidi.util;

import com.baidu.mapapi.model.LatLng;
import com.teldenor.yidi.model.OrderInfo;

public class DistanceUtil {
	/**
	 * 获取乘客和司机之间的距离
	 * 乘客由订单对象提供，司机由位置对象提供
	 * @param oi
	 * @param driverPos
	 * @return
	 */
	public static double getDistanceBetweenOrderStartPosNDriverPos(OrderInfo oi,LatLng driverPos){
		double distance = 0f;
		
		// If either argument is null, the result stays 0. The coordinate strings go through
		// Double.parseDouble, so a null or non-numeric coordinate throws instead of returning.
		if(oi!=null && driverPos!=null){
			LatLng start = new LatLng(Double.parseDouble(oi.getStart_position_latitude()), Double.parseDouble(oi.getStart_position_longitude()));
			distance = com.baidu.mapapi.utils.DistanceUtil.getDistance(start, driverPos);
		}
		
		return distance;
	};
}
