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

	/**
	 * Lazily created singleton; getInstance is synchronized so concurrent first calls share one
	 * instance.
	 */
	public static LocationClientHelper mLocationClient;
	private LocationClient mLocationClients;

	/**
	 * 获取LocationClient对象返回结果
	 * @param context
	 * @return
	 */
	public LocationClient getLocationClinet(Context context,BDLocationListener location){
		// Each call creates a new client and replaces the field, so stopLocation stops only the
		// latest one.
		this.mLocationClients = new LocationClient(context);
		this.mLocationClients.setLocOption(getLocationClient(context));
		this.mLocationClients.registerLocationListener(location);
		this.mLocationClients.start();
		this.mLocationClients.requestLocation();
		return this.mLocationClients;
	}
	
	private LocationClientHelper() {
	}

	public static synchronized LocationClientHelper getInstance() {
		if (LocationClientHelper.mLocationClient == null) {
			LocationClientHelper.mLocationClient = new LocationClientHelper();
		}
		return LocationClientHelper.mLocationClient;
	}
	/**
	 * 配置定位属性参数
	 * @param context
	 * @return
	 */
	private LocationClientOption getLocationClient(Context context){
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
		option.setOpenGps(true);
		option.setAddrType("all");
		// Requests repeat every 1200 ms, with a 2000 ms timeout.
		option.setScanSpan(1200);
		option.setTimeOut(2000);
		return option;
	}

	public boolean stopLocation() {
		if (this.mLocationClients != null) {
			this.mLocationClients.stop();
		}
		// Returns true whether or not a client existed.
		return true;
	}
}
