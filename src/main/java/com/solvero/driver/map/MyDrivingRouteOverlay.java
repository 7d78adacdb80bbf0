/*
 * Empty subclass of the Baidu map Overlay that adds no fields or behaviour.
 */
package com.solvero.driver.map;

import com.baidu.mapapi.map.Overlay;

public class MyDrivingRouteOverlay extends Overlay {
}
