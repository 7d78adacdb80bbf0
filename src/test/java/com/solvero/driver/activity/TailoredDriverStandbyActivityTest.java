/*
 * Drives the tailored driver's standby screen against the test server. Going to work is refused
 * until a location fix exists. A second driver is then brought online over its own socket, so the
 * map can show one nearby marker. After the phone's fix is sent, the locate button recentres the
 * map, the order-map and share entries open their screens, and going to work reaches the
 * order-taking screen. The try-with-resources keeps the second driver's connection open only while
 * the map and markers are checked.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonParser;
import com.solvero.driver.controller.MarkerController;
import com.teldenor.yidi.activity.QRCodeActivity;

public class TailoredDriverStandbyActivityTest extends TailoredShiftBase {

    /** Another tailored driver, online over its own connection with a fix at the given place. */
    private Socket otherDriverAt(double lat, double lng) throws Exception {
        // The host falls back to loopback when no server.ip property is set, and port 9999 takes
        // newline-ended JSON messages.
        Socket s = new Socket(System.getProperty("server.ip", "127.0.0.1"), 9999);
        Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        // Head 1000 logs in with an account other than the one the phone uses, so the server sees
        // a second driver.
        out.write("{\"package_head\":1000,\"username\":\"13800000003\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"}\n");
        out.flush();
        // The first reply line carries the session id that each later packet on this socket must
        // quote.
        String session = JsonParser.parseString(in.readLine()).getAsJsonObject().get("session_id").getAsString();
        // Head 1001 reports the position, the same heartbeat the phone sends, so the server holds
        // a fix for this driver at lat and lng.
        out.write("{\"package_head\":1001,\"session_id\":\"" + session + "\",\"lat\":" + lat + ",\"lng\":" + lng + "}\n");
        out.flush();
        // The echo is read and dropped so the fix is known to be stored before the caller goes on.
        // The socket is returned open for the caller to close.
        in.readLine();
        return s;
    }

    @Test
    public void mapFollowsTheFixShowsNearbyDriversAndGoingToWorkNeedsIt() throws Exception {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        phone.tap("bt_special_driver_go_work");
        // With no fix yet, the go-to-work tap shows the no-location message instead of changing
        // screen.
        assertTrue(phone.until(3000, () -> phone.shows("没有定位信息，无法上班")));
        BaiduMap map = ((MapView) phone.view("bmapView")).getMap();
        // The other driver stands about 0.7 km from the place the phone is driven to next.
        try (Socket other = otherDriverAt(26.08, 119.31)) {
            driveTo(26.0745, 119.3062);
            // Once the fix has been geocoded, the title button no longer shows the
            // unknown-location text.
            assertTrue(!"未知定位".equals(text("ab_right_btn")));
            // The map is moved far away first, so a recentre to 26.0745 can only come from the
            // locate button.
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(24.47, 118.11)));
            phone.tap("my_loc_btn");
            assertTrue(phone.until(3000, () -> map.getMapStatus().target.latitude == 26.0745));
            // The check polls for up to 12 s for exactly one marker with id 9, the second driver,
            // so the phone's own position is not listed among the markers.
            assertTrue(phone.until(12000, () -> MarkerController.getInstance().markerWrappers.size() == 1
                    && MarkerController.getInstance().markerWrappers.get(0).driverId == 9));
        }
        phone.tap("left_first_btn");
        assertTrue(phone.waitFor(3000, WebActivity.class));
        // The order map page is fetched from the server's host with the gaodemap module.
        assertEquals("http://" + System.getProperty("server.ip") + "/index.php?m=gaodemap",
                ((WebActivity) phone.top()).webView.getUrl());
        phone.back();
        phone.tap("btn_share_qr");
        assertTrue(phone.waitFor(3000, QRCodeActivity.class));
        assertTrue(phone.until(5000, () -> phone.view("btn_invite").getVisibility() == View.VISIBLE));
        phone.tap("btn_invite");
        phone.tap("action_share_message");
        Intent sms = lastOutside();
        // The shared text must end with the invite link for mid 7.
        assertTrue(sms.getStringExtra("sms_body").endsWith("/index.php?m=invite&mid=7"));
        phone.back();
        // The fix sent above is what lets this second go-to-work tap succeed.
        phone.tap("bt_special_driver_go_work");
        assertTrue(phone.waitFor(5000, TailoredDriverTakeOrderActivity.class));
    }
}
