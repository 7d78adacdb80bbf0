package com.gartetix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.gartetix.helper.LocationClientHelper;
import com.gartetix.logic.R;
import com.solvero.driver.DriverTestBase;

/** The location demo's fix goes on its map and names the offline map's current city. */
public class DemoScreensTest extends DriverTestBase {

    @Test
    public void fixShowsOnTheMapAndItsCityIsOfferedForDownload() {
        // no map of the city kept from an earlier test in this process
        MKOfflineMap offline = new MKOfflineMap();
        offline.remove(offline.searchCity("厦门市").get(0).cityID);
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        phone.gps(24.4710, 118.1170);
        BaiduMap map = ((MapView) test.findViewById(R.id.mapview)).getMap();
        assertTrue(phone.until(5000, () -> map.getLocationData() != null));
        assertEquals(24.471, map.getLocationData().latitude, 1e-6);
        assertEquals(118.117, map.getMapStatus().target.longitude, 1e-6);
        LocationClientHelper.getInstance().stopLocation();

        MapActivity maps = Robolectric.buildActivity(MapActivity.class).setup().get();
        maps.findViewById(R.id.tx_order_deal).performClick();
        phone.run(200);
        View city = maps.getFragment(1).getView().findViewById(R.id.map_now_city);
        assertEquals("厦门市", ((TextView) city.findViewById(R.id.city_name)).getText().toString());
        city.performClick();
        maps.findViewById(R.id.tx_order_undeal).performClick();
        ListView list = (ListView) maps.findViewById(R.id.manager_list);
        // this copy's doTask marks the city downloading but starts nothing
        assertTrue(phone.until(3000, () -> status(list).equals("厦门市 0%")));
    }

    private static String status(ListView list) {
        View row = list.getChildAt(list.getChildCount() - 1);
        return row == null ? "" : ((TextView) row.findViewById(R.id.city_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.city_down_status)).getText();
    }
}
