/*
 * Drives the location demo and the offline map screen under Robolectric through DriverTestBase's
 * Phone. A simulated GPS fix must reach the demo's Baidu map and stop reaching it once the demo is
 * destroyed. The map screen must name the current city, either from that fix or from a stored
 * city_name, and download its map to 100%. A download paused and resumed from the hot city list
 * must keep its row current after the list is rebuilt. Each test that downloads first removes its
 * city's offline map so that the download starts from nothing.
 */
package com.gartetix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.gartetix.logic.R;
import com.solvero.driver.DriverTestBase;
import com.solvero.mobile.util.SPUtils;

/** The location demo's fix goes on its map and names the offline map's current city, whose map downloads. */
public class DemoScreensTest extends DriverTestBase {

    /**
     * The first fix is 24.4710, 118.1170, checked with a 1e-6 tolerance. The later fix at 26.0745
     * must leave the latitude at 24.471.
     */
    @Test
    public void fixShowsOnTheMapAndItsCityIsOfferedForDownload() {
        // no map of the city kept from an earlier test in this process
        MKOfflineMap offline = new MKOfflineMap();
        offline.remove(offline.searchCity("厦门市").get(0).cityID);
        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class).setup();
        phone.gps(24.4710, 118.1170);
        BaiduMap map = ((MapView) test.get().findViewById(R.id.mapview)).getMap();
        // until steps the looper in 50 ms idles for up to 5 s; null location data means no fix has
        // reached the map yet.
        assertTrue(phone.until(5000, () -> map.getLocationData() != null));
        assertEquals(24.471, map.getLocationData().latitude, 1e-6);
        // The map's camera target must have moved to the fix as well as its location marker.
        assertEquals(118.117, map.getMapStatus().target.longitude, 1e-6);
        // once the demo is closed its map takes no more fixes
        test.pause().stop().destroy();
        phone.run(1500); // past the demo's 1200 ms update interval
        phone.gps(26.0745, 119.2965);
        phone.run(2000);
        assertEquals(24.471, map.getLocationData().latitude, 1e-6);

        // tx_order_deal switches to fragment 1, whose map_now_city row must name the city of the
        // fix given above.
        MapActivity maps = Robolectric.buildActivity(MapActivity.class).setup().get();
        maps.findViewById(R.id.tx_order_deal).performClick();
        phone.run(200);
        View city = maps.getFragment(1).getView().findViewById(R.id.map_now_city);
        assertEquals("厦门市", ((TextView) city.findViewById(R.id.city_name)).getText().toString());
        city.performClick();
        // tx_order_undeal shows the download list, whose last row status reads.
        maps.findViewById(R.id.tx_order_undeal).performClick();
        ListView list = (ListView) maps.findViewById(R.id.manager_list);
        assertTrue(phone.until(8000, () -> status(list).equals("厦门市 100%")));
    }

    @Test
    public void downloadResumedFromTheCityListOrShownAgainKeepsItsRowUpToDate() {
        MKOfflineMap offline = new MKOfflineMap();
        offline.remove(offline.searchCity("上海市").get(0).cityID);
        // The map screen takes this stored name as the current city, so no fix is needed.
        new SPUtils(phone.app()).put("city_name", "上海市");
        ActivityController<MapActivity> maps = Robolectric.buildActivity(MapActivity.class).setup();
        maps.get().findViewById(R.id.map_now_city).performClick();
        ListView list = (ListView) maps.get().findViewById(R.id.manager_list);
        assertTrue(phone.until(3000, () -> status(list).equals("上海市 10%")));
        // The download's row is the list's last, which is the row status reads.
        int row = list.getCount() - 1;
        list.performItemClick(list.getChildAt(row), row, row); // pauses it
        ListView hot = (ListView) maps.get().findViewById(R.id.map_hot_city_listview);
        hot.performItemClick(hot.getChildAt(1), 1, 1); // the hot cities' 上海市 resumes it
        assertTrue(phone.until(3000, () -> status(list).equals("上海市 30%")));
        // The rebuilt row must keep tracking the same download until it reaches 100%.
        maps.pause().stop().restart().start().resume(); // the list is built anew
        assertTrue(phone.until(8000, () -> status(list).equals("上海市 100%")));
    }

    @Test
    public void storedCityWithoutAnOfflineMapLeavesOutTheCurrentCity() {
        // With no offline map for this city, map_now_city must be GONE.
        new SPUtils(phone.app()).put("city_name", "南京市");
        MapActivity maps = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertEquals(View.GONE, maps.findViewById(R.id.map_now_city).getVisibility());
    }

    /**
     * Joins the last visible row's city name and status with one space, for example "上海市 10%". It
     * returns an empty string while no row is shown, so until keeps polling.
     */
    private static String status(ListView list) {
        View row = list.getChildAt(list.getChildCount() - 1);
        return row == null ? "" : ((TextView) row.findViewById(R.id.city_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.city_down_status)).getText();
    }
}
