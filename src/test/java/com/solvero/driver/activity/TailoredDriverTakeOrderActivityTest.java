/*
 * Checks the order-taking screen reached by going on duty. It covers the pull-to-refresh list of
 * the driver's own and open orders and paging with pull-up. It also covers a near new order's
 * countdown, spoken announcement and grab by headset button, cancelling and going off duty, and
 * assignment dialogs that close on their own. Orders are created and changed through the admin
 * endpoint. Row counts leave out the list's header and footer views, so they count orders only.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.iflytek.cloud.SpeechSynthesizer;
import com.solvero.driver.activity.receiver.MusicIntentReceiver;

public class TailoredDriverTakeOrderActivityTest extends TailoredShiftBase {

    /**
     * The refreshable list wraps a plain ListView, and the inner view is the one whose adapter is
     * counted.
     */
    private ListView list() {
        return ((TailoredDriverTakeOrderActivity) phone.top()).ls_grab_special_order.getRefreshableView();
    }

    /**
     * The count is adapter items minus headers and footers; for example, 15 items with one header
     * and one footer give 13 rows.
     */
    private int rows() {
        ListView l = list();
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    @Test
    public void listsOwnAndOpenOrdersShowsANearNewOrderAndGrabsIt() throws Exception {
        // Eleven planned orders, on top of own order 103 and open order 104, make 13 rows, more
        // than the 11 the first pull-down shows.
        for (int i = 0; i < 11; i++) {
            admin("do=new_order&isPlan=1");
        }
        phone.install("com.iflytek.speechcloud"); // the speech service the login offers, installed
        onDuty();
        // Right after going on duty, only the driver's own order is listed, with the continue
        // label.
        assertTrue(phone.until(3000, () -> rows() == 1 && "继续".equals(text("tv_order_operation"))));
        // Passing false pulls down to refresh, and true below pulls up for more.
        phone.pull("ls_grab_special_order", false);
        assertTrue(phone.until(5000, () -> rows() == 11));
        // Pull-ups are repeated up to 20 times, 300 ms apart, and the loop stops as soon as 13
        // rows are in.
        for (int i = 0; i < 20 && rows() < 13; i++) {
            phone.pull("ls_grab_special_order", true);
            phone.run(300);
        }
        assertEquals(13, rows());
        list().setSelection(0); // scrolled back up
        admin("do=new_order&start_position_latitude=24.471&start_position_longitude=118.117"); // beyond the 3 km preference
        // This order keeps the default start, the place of the phone's fix, so only it is listed
        // and the count goes from 13 to 14.
        admin("do=new_order&name=near&msg=ski");
        assertTrue(phone.until(3000, () -> rows() == 14));
        assertFalse(phone.view("ll_take_order").isEnabled()); // counting down
        // The spoken text ends with the route and the msg parameter as the service request.
        assertTrue(SpeechSynthesizer.lastSpokenText.endsWith("从五一广场到福州火车站服务需求:ski"));
        assertTrue(phone.until(5000, () -> phone.view("ll_take_order").isEnabled()));
        // the headset button, which the screen registered for (AudioManager)
        ((ContextWrapper) phone.app()).getBaseContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(phone.app(), MusicIntentReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
        // The headset press grabs the order just as tapping the take button does, opening pick-up.
        assertTrue(phone.waitFor(5000, TailoredTaxiDriverPickupActivity.class));
        // The name parameter shown proves the near order was grabbed and not the far one.
        assertEquals("乘客姓名：near 联系电话:13900000000", text("tx_customer_phone"));
    }

    @Test
    public void cancelsOwnOrderAndGoesOffWork() throws Exception {
        onDuty();
        assertTrue(phone.until(3000, () -> rows() == 1));
        phone.tap("bt_cancel_order");
        // Cancelling removes the driver's own order from the list and shows the cancelled toast.
        assertTrue(phone.until(3000, () -> rows() == 0 && "已取消订单".equals(ShadowToast.getTextOfLatestToast())));
        phone.tap("btn_go_work");
        assertTrue(phone.waitFor(3000, TailoredDriverStandbyActivity.class));
        // Status 4 is what the server records for the cancelled order 103.
        assertEquals(4, order("103").get("status").getAsInt());
        // After leaving the order screen, the driver stays connected but off duty.
        assertTrue(admin("do=state").contains("\"username\":\"13800000001\",\"online\":true,\"on_duty\":false"));
    }

    @Test
    public void pullDownDropsAnOrderNoLongerOpen() throws Exception {
        // The planned order is made before going on duty, so it appears with the first refresh.
        String gone = newOrder("&isPlan=1");
        onDuty();
        phone.pull("ls_grab_special_order", false);
        assertTrue(phone.until(5000, () -> rows() == 3)); // own 103, open 104 and the new one
        // Once the server cancels the order, the next pull-down must drop its row.
        admin("do=cancel&order_id=" + gone);
        phone.pull("ls_grab_special_order", false);
        assertTrue(phone.until(5000, () -> rows() == 2));
    }

    @Test
    public void eachAssignmentDialogCountsDownAndClosesOnItsOwn() throws Exception {
        // Distinct start names let each dialog be told apart by its text.
        String first = newOrder("&isPlan=1&start_position=P1"), second = newOrder("&isPlan=1&start_position=P2");
        onDuty();
        // With ask=1 the assignment shows on the phone as a dialog, as the next line checks.
        admin("do=assign&ask=1&driver=" + TAILORED + "&order_id=" + first);
        assertTrue(phone.until(3000, () -> phone.shows("从P1")));
        // Waiting 3 s staggers the two countdowns, so the first dialog is partway through when the
        // second opens.
        phone.run(3000);
        admin("do=assign&ask=1&driver=" + TAILORED + "&order_id=" + second);
        assertTrue(phone.until(3000, () -> phone.shows("从P2")));
        // each offer runs out on its own countdown and closes its own dialog
        assertTrue(phone.until(12000, () -> phone.dialog() == null));
    }
}
