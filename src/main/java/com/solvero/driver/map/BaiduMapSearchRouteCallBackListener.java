/*
 * Handles Baidu route-search results for one order. Walking and transit results are ignored. A
 * successful driving search writes the first route's length into the OrderInfo given at
 * construction, then posts a VBaseModel with tag 3 on the default EventBus.
 */
package com.solvero.driver.map;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.model.VBaseModel;

import de.greenrobot.event.EventBus;

public class BaiduMapSearchRouteCallBackListener implements OnGetRoutePlanResultListener {

    private OrderInfo order_info;
    public BaiduMapSearchRouteCallBackListener(OrderInfo order_info)
    {
        this.order_info = order_info;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // An ambiguous address, or any other error, leaves the order unchanged and posts nothing.
        if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            if ( result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Only route 0 is read, and multiplying by 1.0 widens the length to double. The
                // field is set before the post, so a subscriber sharing this OrderInfo sees the
                // new value.
                order_info.driverCustomerDistance = result.getRouteLines().get(0).getDistance() * 1.0;
                VBaseModel model = new VBaseModel();
                model.tag = 3;
                EventBus.getDefault().post(model);
            }
        }
    }
}
