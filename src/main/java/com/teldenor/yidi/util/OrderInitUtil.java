/*
 * Normalizes an order received from the server in place, before it is displayed.
 */
package com.teldenor.yidi.util;

import com.baidu.mapapi.model.LatLng;
import com.teldenor.yidi.model.OrderInfo;

public class OrderInitUtil {
	/**
	 * 初始化订单信息
	 * @param oi
	 */
	public static void handleOrder(OrderInfo oi,LatLng driverPos){
		// A "0" start or end time becomes null, and a null status becomes 0.
		if(oi!=null){
			if("0".equals(oi.start_time))
				oi.start_time = null;
			if("0".equals(oi.end_time))
				oi.end_time = null;
			if(oi.status==null)
				oi.status = 0;
			try{
				// When the evaluated price is nonzero, requiredIntegral is the price minus
				// integral_point. For example, 25.5 and 10 give 15.5. A null or non-numeric price
				// is caught and leaves requiredIntegral unchanged.
				if(Float.parseFloat(oi.evaluated_price)!=0f){
					oi.requiredIntegral = Float.parseFloat(oi.evaluated_price) - oi.integral_point;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				// If driverPos is null, this stores 0. Bad coordinate strings throw, and that is
				// caught here.
				oi.driverCustomerDistance = DistanceUtil.getDistanceBetweenOrderStartPosNDriverPos(oi, driverPos);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
}
