/*
 * Route-plan listener that gives empty bodies for transit and driving results, so subclasses need
 * not override those two callbacks.
 */
package com.gartetix.driverline;

import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;

public abstract class RoutePlanLineListener implements OnGetRoutePlanResultListener{
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
    }
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	}

}
