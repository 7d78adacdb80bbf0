package com.solvero.driver.activity;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvero.driver.DriverTestBase;
import com.solvero.driver.utils.SPUtils;
import com.teldenor.yidi.model.GeoCoderWrapper;

/** The tailored-taxi driver's shift as the jobs' tests walk it: on duty, a grabbed order, the ride. Not a test itself. */
public abstract class TailoredShiftBase extends DriverTestBase {

    private long lastFix = -10000;

    /** Puts the phone there (its location service takes a fix at most every 10 s) and waits until the heartbeat echo has marked that fix sent. */
    protected void driveTo(double lat, double lng) {
        phone.until(30000, () -> SystemClock.elapsedRealtime() > lastFix + 10000);
        phone.gps(lat, lng);
        lastFix = SystemClock.elapsedRealtime();
        assertTrue(phone.until(21000, () -> {
            GeoCoderWrapper w = SPUtils.getLatestLocationInfo();
            return w != null && w.hasSynchronized && w.geocoder.result.location.lat == lat;
        }));
    }

    /** A passenger's new order as asked (admin new_order parameters); its id. */
    protected String newOrder(String query) throws Exception {
        return JsonParser.parseString(admin("do=new_order" + query)).getAsJsonObject().get("order_id").getAsString();
    }

    /** The server's order of that id, as its state dump shows it. */
    protected JsonObject order(String id) throws Exception {
        for (JsonElement o : JsonParser.parseString(admin("do=state")).getAsJsonObject().getAsJsonArray("orders")) {
            if (id.equals(o.getAsJsonObject().get("order_id").getAsString())) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** Logs in at the first place, lets the fix reach the server and goes to work. */
    protected void onDuty() {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        driveTo(26.0745, 119.3062);
        phone.tap("bt_special_driver_go_work");
        assertTrue(phone.waitFor(5000, TailoredDriverTakeOrderActivity.class));
    }

    /** Waits out the countdown of the new order on the top row and grabs it: an immediate order opens pick-up. */
    protected void grabTopOrder() {
        assertTrue(phone.screen(), phone.until(10000, () -> phone.shows("tv_order_operation TextView")
                && !"继续".equals(text("tv_order_operation")) && phone.view("ll_take_order").isEnabled()));
        phone.tap("ll_take_order");
        assertTrue(phone.waitFor(5000, TailoredTaxiDriverPickupActivity.class));
    }

    /** From pick-up: starts the service, takes the passenger on board and arrives. */
    protected void rideToFeeScreen() {
        phone.tap("bt_order_start_service");
        assertTrue(phone.until(5000, () -> phone.view("bt_order_customer_get_on_board").isEnabled()));
        phone.tap("bt_order_customer_get_on_board");
        assertTrue(phone.until(5000, () -> phone.view("bt_arrive_destination").isEnabled()));
        phone.tap("bt_arrive_destination");
        assertTrue(phone.waitFor(5000, TailoredTaxiOrderFeeDetailActivity.class));
    }
}
