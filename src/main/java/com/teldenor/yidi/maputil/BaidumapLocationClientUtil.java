/*
 * Keeps one app-wide Baidu location client that reports fixes in bd09ll coordinates, looks up an
 * address for each fix over HTTP, and then hands the fix to every registered listener. getInstance
 * creates the single instance and keeps the first Context passed to it. requestLocation calls
 * initLocationClient when no client exists yet; that method stops any previous client, configures
 * GPS with a 10-second scan span, and starts a new client. Listeners are added to and removed from
 * the shared callbacks list, which the geocoding callback walks after each successful lookup.
 */
package com.teldenor.yidi.maputil;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.model.GeoCoder;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class BaidumapLocationClientUtil {

	public static BaidumapLocationClientUtil locationUtil;

	private LocationClient mLocationClient;
	private Context context;
	private List<BDLocationListener> callbacks = new ArrayList<BDLocationListener>();


	public static BaidumapLocationClientUtil getInstance(Context c) {
		if (locationUtil == null) {
			locationUtil = new BaidumapLocationClientUtil();
			locationUtil.context = c;
		}
		return locationUtil;
	}


	public BDLocationListener addLocationListener(
			BDLocationListener locationListener) {
		this.callbacks.add(locationListener);
		return locationListener;
	}

	public void removeLocationListener(BDLocationListener locationListener) {
		this.callbacks.remove(locationListener);
	}


	public void invalidateBaiduLocationClientUtil() {
		// Expects initLocationClient or requestLocation to have run first, because unlike stop it
		// does not check for a null client.
		mLocationClient.stop();
	}

	public void requestLocation() {
		if (mLocationClient == null) {
			initLocationClient();
		}
		mLocationClient.requestLocation();
	}

	public void stop() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	public BaidumapLocationClientUtil initLocationClient() {
		if (mLocationClient != null) {
			// Stops the old client before replacing it, so repeated calls do not leave an earlier
			// client still reporting fixes.
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		option.setPriority(1);
		// The scan span is in milliseconds, so a new fix is requested every 10 seconds while the
		// client runs.
		option.setScanSpan(10000);
		// 初始化
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(final BDLocation bdLocation) {
				// Each fix triggers a reverse-geocoding GET built from its latitude and longitude.
				// Listeners hear about the fix only when this request succeeds, so a failed lookup
				// drops the fix.
				String url = RequestConstructor.searchGeoCoder(
						"" + bdLocation.getLatitude(), "" + bdLocation.getLongitude());
				HttpUtils h = new HttpUtils();
				h.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                    // 请求失败执行
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson g = new Gson ();
						GeoCoder response = g.fromJson(responseInfo.result, GeoCoder.class);
						// A reply without a result leaves the fix without an address.
						if (response != null && response.result != null) {
							bdLocation.setAddr(response.getAddress());
							bdLocation.setAddrStr(response.result.address);
						}
						// Listeners run in the order they were added and null entries are skipped;
						// an exception from one listener is printed and the rest still run.
						for (BDLocationListener l : callbacks) {
							if (l != null) {
								try {
									l.onReceiveLocation(bdLocation);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});

			}

		});
		mLocationClient.start();
		return this;
	}



}
