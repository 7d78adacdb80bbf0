package com.gartetix.driverline;

import com.baidu.mapapi.map.Overlay;

/**
 * 规划驾车线路到地图当中
 *
 */
public class MyDrivingRouteOverlay  extends Overlay {
}
