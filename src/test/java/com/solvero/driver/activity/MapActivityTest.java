/*
 * Checks the offline map pages. With a GPS fix in a city, that city's map can be queued, paused
 * and finished. Before any fix, the city page shows its fallback row with the hot cities and
 * provinces. The download test reads the status from the manager list's last row, where the queued
 * city goes.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.solvero.driver.DriverTestBase;
import com.solvero.driver.app.UIHelp;
import com.solvero.driver.utils.SPUtils;
import com.teldenor.yidi.R;

public class MapActivityTest extends DriverTestBase {

    @Test
    public void currentCityMapDownloadStartsPausesAndFinishes() {
        // no map of the city kept from an earlier test in this process
        MKOfflineMap offline = new MKOfflineMap();
        offline.remove(offline.searchCity("厦门市").get(0).cityID);
        login(TAILORED, TailoredDriverStandbyActivity.class);
        phone.gps(24.4710, 118.1170);
        // The current-city row needs a stored fix, so the map screen opens only after one exists.
        assertTrue(phone.until(5000, () -> SPUtils.getLatestLocationInfo() != null));
        UIHelp.startMainActivity(phone.top());
        assertTrue(phone.waitFor(5000, MapActivity.class));
        MapActivity map = (MapActivity) phone.top();
        assertTrue(phone.shows("地图管理"));

        phone.tap("tx_order_deal");
        View city = map.getFragment(1).getView().findViewById(R.id.map_now_city);
        assertEquals("厦门市", ((TextView) city.findViewById(R.id.city_name)).getText().toString());
        city.performClick();
        ExpandableListView all = (ExpandableListView) map.getFragment(1).getView().findViewById(R.id.map_all);
        all.expandGroup(0);
        all.performItemClick(null, 2, 2); // 福建省's 厦门市, queued already: its listed entry goes on
        phone.tap("tx_order_undeal");
        ListView list = (ListView) map.findViewById(R.id.manager_list);
        // Any value from 10% to 90% shows the download started and has not finished.
        assertTrue(phone.until(3000, () -> status(list).matches("[1-9]0%")));

        tapLast(list);
        assertTrue(phone.until(1000, () -> status(list).startsWith("暂停中")));
        String paused = status(list);
        // Running 1.5 seconds with no change shows that the pause holds, rather than the status
        // lagging behind.
        phone.run(1500);
        assertEquals(paused, status(list));
        tapLast(list);
        // A second tap on the same row resumes the download.
        assertTrue(phone.until(8000, () -> status(list).equals("100%")));
        assertTrue(phone.screen(), phone.shows("厦门市"));
    }

    @Test
    public void cityPageOpensBeforeAnyFixWithTheFallbackRowAndTheCityLists() {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        UIHelp.startMainActivity(phone.top());
        assertTrue(phone.waitFor(5000, MapActivity.class));
        phone.tap("tx_order_deal");
        View page = ((MapActivity) phone.top()).getFragment(1).getView();
        // With no fix, the current-city row falls back to its failure text.
        assertEquals("获取城市失败", ((TextView) page.findViewById(R.id.city_name)).getText().toString());
        assertEquals(6, ((ListView) page.findViewById(R.id.map_hot_city_listview)).getCount());
        assertEquals(3, ((ListView) page.findViewById(R.id.map_all)).getCount()); // the provinces
    }

    /** The city just queued is the list's last row. */
    private static void tapLast(ListView list) {
        // Child indices count only laid-out rows, so this is the last row while the whole list
        // fits on screen.
        int last = list.getChildCount() - 1;
        list.performItemClick(list.getChildAt(last), last, last);
    }

    private static String status(ListView list) {
        View row = list.getChildAt(list.getChildCount() - 1);
        // Returns an empty string while the list has no rows, so until keeps polling instead of
        // failing on a null row.
        return row == null ? "" : ((TextView) row.findViewById(R.id.city_down_status)).getText().toString();
    }
}
