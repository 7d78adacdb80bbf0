/*
 * Reads the device's current GPS status from LocationManager and copies the reported satellites
 * into a new list.
 */
package com.teldenor.yidi.util;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * GPS工具类
 */
public class GPSUtil {
	/**
	 * 获取当前GPS状态中的卫星列表
	 *
	 * @param context
	 * @return
	 */
	public static List<GpsSatellite> getGPSSatellite(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Passing null asks LocationManager to build a fresh GpsStatus object rather than refill
		// an existing one.
		GpsStatus gpsStatus = lm.getGpsStatus(null);
		// The results of these two calls are discarded.
		gpsStatus.getMaxSatellites();
		gpsStatus.getTimeToFirstFix();
		Iterable<GpsSatellite> iterable = gpsStatus.getSatellites();
		List<GpsSatellite> satelliteList = new ArrayList<GpsSatellite>();
		Iterator<GpsSatellite> itrator = iterable.iterator();
		GpsSatellite satellite = null;
		// If no satellites are reported, the loop adds nothing and an empty list is returned.
		while (itrator.hasNext()) {
			satellite = itrator.next();
			satelliteList.add(satellite);
		}
		return satelliteList;
	}
}
