package com.solvero.driver.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.solvero.driver.app.AppContext;

/**
 * Shows each fix as the own position on the map, and moves the map to it while needsLocateOnMap
 * is set (the screens clear it when the user drags the map).
 */
public class BaiduMapLocatingBDListener implements BDLocationListener {

    private MapView mapView;
    public boolean needsLocateOnMap;

    public BaiduMapLocatingBDListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return;
        }
        BaiduMap map = mapView.getMap();
        map.setMyLocationData(new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(AppContext.getInstance().getOrientation())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build());
        if (needsLocateOnMap) {
            map.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                    new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));
        }
    }
}
