/*
 * Shows a map that follows the device: onCreate starts location updates through the shared client
 * helper, each non-null fix recenters the map, and onDestroy stops the client. Only the first fix
 * is also written to shared preferences.
 */
package com.gartetix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.gartetix.helper.LocationClientHelper;
import com.gartetix.helper.LocationHandlerHelper;
import com.gartetix.logic.R;

/**
 * 测试定位
 */
public class TestActivity extends Activity {

	private MapView mapview;
	/**
	 * Cleared after the first fix is saved, so later fixes only move the map.
	 */
	private boolean isfirst=true;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		init_View();
	}

	@Override
	protected void onDestroy() {
		// The helper keeps only its most recent client, so this stops the one started here unless
		// another caller has replaced it.
		LocationClientHelper.getInstance().stopLocation();
		super.onDestroy();
	}
	
	public void init_View(){
		context=this;
		mapview=(MapView)this.findViewById(R.id.mapview);
		// Starts periodic updates, every 1200 ms per the helper's options, and each callback
		// recenters the map; onDestroy stops them.
		LocationClientHelper.getInstance().getLocationClinet(context,new BDLocationListener(){
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
		            if (isfirst) {
		                LocationHandlerHelper.getInstance().putLocation4SP(context, location);//保存到当前数据
		                isfirst=false;
		            }
		            LocationHandlerHelper.getInstance().putLocation4View(context, location, mapview);//显示到当前地图中
		        }
			}

			public void onReceivePoi(BDLocation poi) {}
		});
		
	}
}
