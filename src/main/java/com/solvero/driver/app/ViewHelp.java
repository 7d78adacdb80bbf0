/*
 * Singleton with setup helpers for a map view, a sliding menu and a speech synthesizer. Each sets
 * fixed options on the object passed in and keeps no state of its own.
 */
package com.solvero.driver.app;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.teldenor.yidi.R;
import com.teldenor.yidi.model.GeoCoderWrapper;
import com.solvero.driver.utils.SPUtils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class ViewHelp {
	public static ViewHelp viewHelp;

	public static synchronized ViewHelp getInstance() {
		if (viewHelp == null) {
			viewHelp = new ViewHelp();
		}
		return viewHelp;
	}

	private ViewHelp() {
	}

	/**
	 * 初始化百度地图，缩放级别16
	 */
	public void initBaiduMapWith16Scale(MapView mapview) {

		mapview.showScaleControl(true);
		mapview.showZoomControls(false);

		BaiduMap map = mapview.getMap();

		map.setMyLocationEnabled(true);
		
		// 以最近一次保存的定位为中心点
		GeoCoderWrapper location = SPUtils.getLatestLocationInfo();
		MapStatus.Builder builder = new MapStatus.Builder();
		if (location != null) {
			try {
				builder.target(location.geocoder.result.location
						.getLatLng());// 中心点
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.zoom(16)
				.build()));

	}

	/**
	 * 配置侧边栏的样式
	 */
	public boolean init_SlidingMenu(SlidingMenu menu) {
		// The menu opens from the left and can only be dragged open from the screen-edge margin.
		// The method always returns false.
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 设置侧边栏 占屏幕剩余空间
		menu.setBehindOffsetRes(com.solvero.driver.activity.R.dimen.slidingmenu_offset);
		// 设置渐变效果
		menu.setBehindScrollScale(0.99f);
		menu.setFadeDegree(0.35f);
		menu.setAnimation(null);

		return false;
	}

	/**
	 * 配置语音合成参数
	 */

	public void init_speakCofig(SpeechSynthesizer tts) {
		// Selects the local engine and sets voice_name. Every other synthesis parameter keeps the
		// synthesizer's current value.
		tts.setParameter("engine_type", "local");
		tts.setParameter("voice_name", "");

		
	}

}
