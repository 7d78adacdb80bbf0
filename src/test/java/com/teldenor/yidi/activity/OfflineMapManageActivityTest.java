/*
 * Drives the offline map screen through the SDK's MKOfflineMap, which the test reads and changes
 * directly beside the UI. It first removes every city map, then logs in and opens the screen from
 * the menu. It searches for Xiamen and starts its download. It pauses the download behind the
 * screen's back and resumes it from the screen. Finally it updates the map, deletes it and sends
 * the state callback that follows a removal.
 */
package com.teldenor.yidi.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;
import com.solvero.driver.activity.TailoredDriverStandbyActivity;

public class OfflineMapManageActivityTest extends DriverTestBase {

    @Test
    public void searchDownloadPauseResumeUpdateAndDelete() {
        MKOfflineMap maps = OfflineMapManager.getInstance().getOfflineMap();
        // Removes ids 1, 2, … in turn until getAllUpdateInfo gives null, so the screen starts with
        // no downloaded city.
        for (int id = 1; maps.getAllUpdateInfo() != null; id++) {
            maps.remove(id); // no city map on the phone yet
        }
        login(TAILORED, TailoredDriverStandbyActivity.class);
        fromMenu("offline_map_management", OfflineMapManageActivity.class);
        assertTrue(phone.screen(), phone.shows("下载城市") && phone.shows("热门城市"));
        phone.type("etSearch", "厦门");
        // Gives the filter 200 before the list is checked.
        phone.run(200);
        assertTrue(phone.screen(), phone.shows("搜索结果") && phone.shows("厦门市(") && !phone.shows("北京市"));
        ((EditText) phone.view("etSearch")).getText().delete(1, 2); // one character erased, "厦" stays
        phone.run(200);
        assertTrue(phone.screen(), phone.shows("搜索结果") && phone.shows("厦门市(") && !phone.shows("北京市"));
        phone.tap("tvCityName"); // starts the download; the downloaded cities come first
        assertTrue(phone.until(3000, () -> phone.shows("30%")));
        // Xiamen is the only map started, so it is the first entry.
        MKOLUpdateElement xiamen = maps.getAllUpdateInfo().get(0);
        maps.pause(xiamen.cityID); // stopped elsewhere (the map's download page, a lost connection)
        // Leaving and reopening makes the screen read the paused state afresh from MKOfflineMap.
        phone.back();
        fromMenu("offline_map_management", OfflineMapManageActivity.class);
        assertTrue(phone.shows("暂停") && phone.shows("继续"));
        phone.tap("btnRecover");
        // "删除" appears once the city is complete.
        assertTrue(phone.until(6000, () -> xiamen.status == MKOLUpdateElement.FINISHED && phone.shows("删除")));

        xiamen.update = true; // the map provider offers a newer map
        phone.back();
        fromMenu("offline_map_management", OfflineMapManageActivity.class);
        phone.tap("btnUpdate");
        // Tapping update restarts the download, so progress shows from the start again.
        assertTrue(phone.until(3000, () -> phone.shows("10%")));
        // The finished update must also clear the update flag set above.
        assertTrue(phone.until(6000, () -> xiamen.status == MKOLUpdateElement.FINISHED && !xiamen.update));
        phone.tap("btnDelete");
        assertFalse(phone.shows("厦门市("));
        // After the delete the SDK holds no city at all.
        assertTrue(maps.getAllUpdateInfo() == null);
        OfflineMapManager.getInstance().onGetOfflineMapState(MKOfflineMap.TYPE_NEW_OFFLINE, xiamen.cityID); // its map is gone
        phone.run(200);
        // After the callback the screen must still be the offline map screen, back on its hot-city
        // list.
        assertTrue(phone.screen(), phone.top() instanceof OfflineMapManageActivity && phone.shows("热门城市"));
    }
}
