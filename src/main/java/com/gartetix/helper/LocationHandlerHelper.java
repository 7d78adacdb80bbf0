/*
 * Singleton of stateless helpers that apply location fixes to a map view and to stored
 * preferences. initBaiduMapWithDefaultConfig prepares a map view: it hides scale and zoom
 * controls, turns on the my-location layer and sets zoom 16, and the two-argument form then
 * centers on a given point. putLocation4View is called per fix to move the location marker and pan
 * the map, and putLocation4SP saves a fix's address, city and coordinates as strings.
 */
package com.gartetix.helper;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.solvero.mobile.util.SPUtils;

/**
 * 处理定位信息以及当前地图的范围
 *
 */
public class LocationHandlerHelper {

	public static LocationHandlerHelper helper;
	
	/**
	 * 显示定位位置到地图添加标注
	 * @param location
	 */
	public void putLocation4View(Context context,BDLocation location,MapView mapview){ 
		BaiduMap map=getBaiduMap4MapView(mapview);
        // Accuracy 0 and a fixed direction of 100 are used instead of the fix's own values, so the
        // marker's accuracy and heading ignore the fix.
        MyLocationData locData = new MyLocationData.Builder()
        .accuracy(0)
        .direction(100).latitude(location.getLatitude())
        .longitude(location.getLongitude()).build();
        map.setMyLocationData(locData);
        //设置显示中心店
        LatLng ll = new LatLng(location.getLatitude(),
                location.getLongitude());
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(ll);
        // Animated, so the map pans to the fix rather than jumping.
        map.animateMapStatus(u);
	}
	
	/**
	 * 将定位获取到的定位数据保存到共享参数中
	 * @param context
	 * @param location 位置
	 */
	public void putLocation4SP(Context context,BDLocation location){
		// A null fix writes nothing.
		if(location!=null){
			new SPUtils(context).put("address", location.getAddrStr());
			// Numbers are stored as strings, e.g. latitude 39.9 is saved as "39.9", so readers
			// must parse them back.
			new SPUtils(context).put("city_id", ""+location.getCityCode());
			new SPUtils(context).put("city_name", location.getCity());
			new SPUtils(context).put("lat", ""+location.getLatitude());
			new SPUtils(context).put("lng", ""+location.getLongitude());
		}
	}
	
	/**
	 * 获取百度地图类
	 * @param mapview
	 * @return
	 */
	public BaiduMap getBaiduMap4MapView(MapView mapview){
		return mapview.getMap();
	}
	
	/**
	 * 获取Helper对象
	 * @return
	 */
	public static synchronized LocationHandlerHelper getInstance(){
		if(helper==null){
			helper=new LocationHandlerHelper();
		}
		return helper;
	}
	
	/**
	 * 构建
	 */
	private LocationHandlerHelper(){
	}

	/**
	 * 初始化地图页面属性配置
	 * @param mapview
	 */
	private void init_ViewOption(MapView mapview){
		 // 不显示地图上比例尺
        mapview.showScaleControl(false); 
        // 不显示地图上缩放控件（按钮控制栏）
        mapview.showZoomControls(false); 
	}
	
	/**
	 * 默认初始化baidumap
	 */
	public void initBaiduMapWithDefaultConfig(MapView mapview){
		this.init_ViewOption(mapview);
		BaiduMap map=mapview.getMap();
        // 开启定位图层
		map.setMyLocationEnabled(true); 
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
	}
	/**
	 * 默认初始化baidumap
	 */
	public void initBaiduMapWithDefaultConfig(MapView mapview, LatLng defaultLoc){
		// The center is set after the default status, so defaultLoc is the final target.
		this.initBaiduMapWithDefaultConfig(mapview);
		// 设置地图中心点
		MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(defaultLoc).build());
		mapview.getMap().setMapStatus(status); 
	}
}
