/*
 * Exercises the hot-line driver's standby and arrangement screens against the stub server:
 * arranging on the first line, passengers joining, and starting, serving and finishing a trip. It
 * also covers going on and off duty. Each test starts with arrange, which logs in with a GPS fix
 * and waits for the joined passengers to show on the start-trip button. Admin calls add passengers
 * and report the server's duty state, and navigation and phone calls are checked through the
 * intents sent outside the app.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;
import com.solvero.driver.constant.Constants;
import com.solvero.driver.utils.SPUtils;

public class HotLineDriverTest extends DriverTestBase {

    /**
     * Gives each text up to 6000 ms to appear, since these texts follow server replies.
     */
    private boolean shows(String text) {
        return phone.until(6000, () -> phone.shows(text));
    }

    private boolean onDuty() throws Exception {
        // Matches the driver's entry in the server's state dump as a literal JSON fragment, so it
        // depends on the field order username, online, on_duty.
        return admin("do=state").contains("\"username\":\"" + HOT_LINE + "\",\"online\":true,\"on_duty\":true");
    }

    /** Logs in with the map app there, takes the first line ("进入排班": 1011, 1005) and waits for the passengers joining it. */
    private void arrange(String... joins) throws Exception {
        // Installs the map app's package before login, so the navigation buttons have an app to
        // send the destination to.
        phone.install(Constants.BAIDU_PACKAGE_NAME);
        login(HOT_LINE, HotLineDriverStandByActivity.class);
        phone.gps(26.1, 119.3);
        assertTrue(phone.until(6000, () -> SPUtils.getLatestLocationInfo() != null) && shows("进入排班"));
        phone.tap("btn_arrange");
        assertTrue(phone.waitFor(6000, HotLineDriverArrangementNDeliverActivity.class));
        for (String j : joins) {
            admin("do=join&" + j);
        }
        // Three joins count as 2 on the button, because B and C share a hot_line_group and form
        // one entry. With one join or none, the count is the number of joins.
        assertTrue(phone.screen(), shows("开始行程(0/" + (joins.length == 3 ? 2 : joins.length) + ")"));
    }

    @Test
    public void standbyListsTheLineBothWaysResumesAStartedTripAndNavigatesToItsPassenger() throws Exception {
        arrange("name=A&phone=13900000011");
        phone.tap("btn_line_trip_operation");
        assertTrue(shows("结束行程(0/1)"));
        phone.tap("iv_left_btn");
        assertTrue(phone.waitFor(6000, HotLineDriverStandByActivity.class));
        assertTrue(phone.screen(), phone.until(6000, () -> text("btn_arrange").equals("恢复排班")));
        assertEquals("厦门市\n福州市", text("tv_line_desc#2"));
        // The second line's arrange button is disabled while the first line's trip is under way.
        assertFalse(phone.view("btn_arrange#2").isEnabled());
        phone.tap("iv_left_btn");
        assertTrue(phone.shows("您好,李师傅!"));
        phone.tap("iv_left_btn");
        phone.tap("bt_navigation");
        assertTrue(lastOutside().getDataString().contains("destination=26.074500,119.306200")); // A's pickup
        phone.tap("btn_arrange");
        assertTrue(phone.waitFor(6000, HotLineDriverArrangementNDeliverActivity.class));
        assertTrue(shows("结束行程(0/1)"));
    }

    @Test
    public void driverServesEachPassengerAndTheTripFinishesWhenAllHaveArrived() throws Exception {
        arrange("name=A&phone=13900000011", "name=B&phone=13900000012&hot_line_group=g", "name=C&phone=13900000013&hot_line_group=g");
        assertEquals("福州市到厦门市", text("tv_title"));
        phone.tap("sl_passengers_list_control_button");
        assertTrue(phone.view("sl_passengers_list").isShown());
        assertEquals("1", text("btn#1")); // the layer numbers its passenger rows from 1, as the buttons do
        phone.tap("sl_passengers_list_control_button");
        assertFalse(phone.view("sl_passengers_list").isShown());
        phone.tap("relocate_button");
        phone.tap("btn_line_trip_operation");
        assertTrue(shows("结束行程(0/2)"));
        // Serves the second row first, then the first; each pass calls the passenger, starts
        // service, takes them on board, checks navigation and marks arrival.
        for (String passenger : new String[] {"btn#2", "btn#1"}) {
            phone.run(600);
            phone.tap(passenger);
            phone.tap("bt_order_tellphone");
            phone.tap("bt_order_start_service");
            assertTrue(phone.until(6000, () -> phone.view("bt_order_customer_get_on_board").isEnabled()));
            phone.tap("bt_order_customer_get_on_board");
            assertTrue(phone.until(6000, () -> phone.view("bt_arrive_destination").isEnabled()));
            phone.tap("btn_navigate");
            assertTrue(lastOutside().getDataString().contains("destination=26.112000,119.319000")); // on board: to the drop-off
            phone.tap("bt_arrive_destination");
        }
        // Checked after the loop across all intents sent outside, since each pass's call is
        // followed by a navigation intent that becomes the last one.
        assertTrue(phone.outside.toString(), phone.outside.stream().anyMatch(i -> "tel:13900000012".equals(i.getDataString())));
        assertTrue(shows("本次行程已完成，您可以在历史订单中查看"));
        assertTrue(phone.shows("2(已下车)") && phone.shows("行程已结束(2/2)"));
        phone.tap("confirm_button");
        assertTrue(phone.waitFor(6000, HotLineDriverStandByActivity.class));
        phone.tap("bt_navigation"); // the trip is over: no passenger to navigate to
        assertTrue(phone.shows("未选择乘客"));
    }

    @Test
    public void lineTripControlAndBackGoOffWorkAndCloseTheScreen() throws Exception {
        arrange();
        // Arranging with no joins still puts the driver on duty. Leaving through the trip control
        // button or back takes them off, and arranging again puts them back on.
        assertTrue(onDuty());
        phone.tap("btn_line_trip_control");
        assertTrue(phone.waitFor(6000, HotLineDriverStandByActivity.class));
        assertFalse(onDuty());
        phone.tap("bt_navigation"); // no passenger to navigate to
        assertTrue(phone.shows("未选择乘客"));
        phone.tap("btn_arrange");
        assertTrue(phone.waitFor(6000, HotLineDriverArrangementNDeliverActivity.class));
        assertTrue(onDuty());
        phone.tap("iv_left_btn");
        assertTrue(phone.waitFor(6000, HotLineDriverStandByActivity.class));
        assertFalse(onDuty());
    }
}
