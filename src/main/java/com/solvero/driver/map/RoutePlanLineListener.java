/*
 * Driving-route listener that shows a not-found toast when a search fails. For the first
 * successful search only, it stores the first route's distance divided by 1000 in shared
 * preferences under the key "distance". Walking and transit results are ignored.
 */
package com.solvero.driver.map;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.solvero.driver.utils.SPUtils;

public class RoutePlanLineListener implements OnGetRoutePlanResultListener {

    private Context context;
    private BaiduMap map;
    /**
     * Cleared after the first distance is saved, so later results on the same instance never
     * overwrite the stored value.
     */
    private boolean is_first = true;

    public RoutePlanLineListener(Context context, BaiduMap map)
    {
        this.context = context;
        this.map = map;
    }
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Any error, AMBIGUOUS_ROURE_ADDR included, returns here, so below this point result.error
        // is NO_ERROR.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
        {
        } else {
            if (result.error == SearchResult.ERRORNO.NO_ERROR && this.is_first) {

                // Integer division on the SDK's int length truncates, so 2500 is stored as the
                // string "2".
                String distance = result.getRouteLines().get(0).getDistance()/1000 + "";
                SPUtils.put(context, "distance", distance);
                this.is_first = false;

            }
        }
    }
}
