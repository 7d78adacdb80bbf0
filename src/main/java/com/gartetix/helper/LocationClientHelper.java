/*
 * Wraps the location client behind a lazily created singleton. getLocationClinet builds,
 * configures, registers the listener on, and starts a fresh client on every call, replacing the
 * stored one, and stopLocation stops only that latest client.
 */
package com.gartetix.helper;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 获取定位信息
 *
 */
public class LocationClientHelper {

	public static LocationClientHelper helper;
	private LocationClient mLocationClient;

	/**
	 * 获取LocationClient对象返回结果
	 * @param context
	 * @return
	 */
	public LocationClient getLocationClinet(Context context,BDLocationListener listener){
		// A new client each call; an earlier client is no longer held here and cannot be stopped
		// through this helper.
		this.mLocationClient = new LocationClient(context);
		this.mLocationClient.setLocOption(getLocationClientOption(context));
		this.mLocationClient.registerLocationListener(listener);
		this.mLocationClient.start();
		// Asks for a fix right away once started, instead of waiting for the first scan interval.
		this.mLocationClient.requestLocation();
		return this.mLocationClient;
	}
	
	private LocationClientHelper() {
	}

	public static synchronized LocationClientHelper getInstance() {
		if (LocationClientHelper.helper == null) {
			LocationClientHelper.helper = new LocationClientHelper();
		}
		return LocationClientHelper.helper;
	}
	/**
	 * 配置定位属性参数
	 * @param context
	 * @return
	 */
	private LocationClientOption getLocationClientOption(Context context){
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
		option.setOpenGps(true);
		option.setAddrType("all");
		// Repeats the scan every 1200 ms and gives up on a request after 2000 ms.
		option.setScanSpan(1200);
		option.setTimeOut(2000);
		return option;
	}

	public boolean stopLocation() {
		if (this.mLocationClient != null) {
			this.mLocationClient.stop();
		}
		// Returns true whether or not a client existed.
		return true;
	}
}
