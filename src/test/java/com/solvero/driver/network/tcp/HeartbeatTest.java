package com.solvero.driver.network.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.solvero.driver.activity.TailoredDriverStandbyActivity;
import com.solvero.driver.activity.TailoredShiftBase;
import com.solvero.driver.utils.SPUtils;

/** A device fix, reverse-geocoded and saved, goes out as heartbeat 1001; the echo marks it sent (no fix: DriverBaseActivityTest). */
public class HeartbeatTest extends TailoredShiftBase {

    @Test
    public void geocodedFixIsSavedSentAndMarkedSent() throws Exception {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        driveTo(26.0745, 119.3062);
        assertEquals("福建省福州市鼓楼区五一中路五一广场附近0米", SPUtils.getLatestLocationInfo().geocoder.result.address);
        assertTrue(admin("do=state").matches("(?s).*\"username\":\"13800000001\"[^}]*\"fixes\":[1-9].*"));
    }
}
