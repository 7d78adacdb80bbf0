/*
 * Checks the trip history in the order center. The cases are: time formatting from epoch seconds,
 * paying an unpaid order in cash, a page 2 that adds nothing, calling the passenger of a reserved
 * order, and a cancelled order shown in a reused row. A last case leaves the screen while a
 * history request hangs on a socket that never answers. The fragment's refresh callbacks are
 * called directly with null instead of by gesture.
 */
package com.solvero.driver.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.solvero.driver.activity.OrderListActivity;
import com.solvero.driver.activity.TailoredDriverStandbyActivity;
import com.solvero.driver.activity.TailoredShiftBase;

public class OrderCenterTest extends TailoredShiftBase {

    @Test
    public void historyPaysInCashAndReservedRowCallsThePassenger() {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        // fromMenu returns the opened screen, which gives access to its fragment manager.
        FragmentActivity center = (FragmentActivity) fromMenu("menu_trip", OrderListActivity.class);
        assertTrue(phone.until(5000, () -> phone.shows("点击现金付款") && phone.shows("预约时间:")));
        // The history fragment is taken as the first fragment the manager holds.
        HistoryOrderFragment history = (HistoryOrderFragment) center.getSupportFragmentManager().getFragments().get(0);
        // the order's time (epoch seconds from the server) shown as the phone's clock reads it
        String time = history.adapter.getData().get(0).order_time;
        // The expected text uses the JVM's default zone, the same clock the phone reads.
        assertEquals(DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm:ss").withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochSecond(Long.parseLong(time))), text("order_datetime"));

        phone.tap("txt_order_pay_status"); // the unpaid order: 5009
        // Once paid in cash, the pay prompt is gone from the list.
        assertTrue(phone.until(5000, () -> !phone.shows("点击现金付款")));
        history.onPullDownToRefresh(null); // page 1 again, from the server
        history.onPullUpToRefresh(null); // page 2 is empty: the list stays
        // The pause lets both requests answer before the count is checked.
        phone.run(1500);
        // Two rows remain: page 1 again, with nothing added by page 2.
        assertEquals(2, history.adapter.getCount());
        assertFalse(phone.shows("点击现金付款"));

        phone.tap("txt_user_name#3"); // the reserved order's row
        Intent call = lastOutside();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to that order's passenger number.
        assertEquals("tel:13900000003", call.getDataString());
    }

    @Test
    public void aCancelledOrderInARecycledRowShowsItsOwnDataAndNoCashPayment() throws Exception {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        FragmentActivity center = (FragmentActivity) fromMenu("menu_trip", OrderListActivity.class);
        assertTrue(phone.until(5000, () -> phone.shows("点击现金付款")));
        String id = newOrder("&start_position=P1");
        // The order is assigned to this driver before it is cancelled, so it enters the driver's
        // history as cancelled.
        admin("do=assign&driver=" + TAILORED + "&order_id=" + id);
        admin("do=cancel&order_id=" + id);
        ((HistoryOrderFragment) center.getSupportFragmentManager().getFragments().get(0)).onPullDownToRefresh(null);
        // the newest order takes the top row, the unpaid order's before
        assertTrue(phone.until(5000, () -> "订单取消".equals(text("txt_order_pay_status"))));
        // The row shows the new order's own start, not a value left from the row's earlier order.
        assertEquals("P1", text("txt_start_address"));
        // A cancelled order shows an empty total.
        assertEquals("", text("txt_order_priceAll"));
        phone.tap("txt_order_pay_status");
        phone.run(1500);
        assertFalse(phone.screen(), "订单未完成".equals(ShadowToast.getTextOfLatestToast())); // no cash payment asked
    }

    @Test
    public void leavingWhileTheHistoryLoadsOutlivesTheLoadFailing() throws Exception {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        FragmentActivity center = (FragmentActivity) fromMenu("menu_trip", OrderListActivity.class);
        assertTrue(phone.until(5000, () -> phone.shows("点击现金付款")));
        // Stopping the real server frees port 80 on its address for the silent socket.
        server.stop();
        // a server that takes the request and never answers it
        try (ServerSocket silent = new ServerSocket(80, 10, InetAddress.getByName(System.getProperty("server.ip")))) {
            ((HistoryOrderFragment) center.getSupportFragmentManager().getFragments().get(0)).onPullDownToRefresh(null);
            // Leaving while the request is pending destroys the screen before any answer comes.
            phone.back();
            // Back from the order center returns to the standby screen.
            assertTrue(phone.waitFor(3000, TailoredDriverStandbyActivity.class));
            phone.run(9000); // the request times out
        }
    }
}
