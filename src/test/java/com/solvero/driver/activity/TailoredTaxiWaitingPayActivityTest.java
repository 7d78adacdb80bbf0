/*
 * Checks the waiting-for-payment screen reached by finishing an order with online pay. In one test
 * the cash button stays disabled through its countdown, then collects cash after a confirmation.
 * In the other, a payment made on the server side brings the driver back to order taking. Both
 * reach the screen through finishOnline.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TailoredTaxiWaitingPayActivityTest extends TailoredShiftBase {

    /**
     * Walks a full shift up to finishing with a meter fare of 25 and online pay, and returns the
     * order id for the server checks.
     */
    private String finishOnline() throws Exception {
        onDuty();
        String id = newOrder("&pay_type=1");
        grabTopOrder();
        rideToFeeScreen();
        phone.type("et_total_price", "25");
        phone.tap("bt_finish_order_with_online_pay");
        assertTrue(phone.waitFor(5000, TailoredTaxiWaitingPayActivity.class));
        return id;
    }

    @Test
    public void collectsCashAfterTheCountdown() throws Exception {
        String id = finishOnline();
        // While the countdown runs, the cash button's label carries it in brackets.
        assertTrue(phone.until(3000, () -> text("btn_pay_off_with_cash").startsWith("现金收款(")));
        assertFalse(phone.view("btn_pay_off_with_cash").isEnabled());
        // Up to 32 s is allowed for the countdown to end and enable the button.
        assertTrue(phone.until(32000, () -> phone.view("btn_pay_off_with_cash").isEnabled()));
        phone.tap("btn_pay_off_with_cash");
        assertTrue(phone.shows("您确认要进行现金支付吗?"));
        phone.tap("confirm_button");
        assertTrue(phone.waitFor(3000, TailoredDriverTakeOrderActivity.class));
        assertEquals("现金支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order(id).get("pay_status").getAsString());
    }

    @Test
    public void passengerPayingOnlineReturnsToGrabbing() throws Exception {
        String id = finishOnline();
        admin("do=pay&order_id=" + id);
        // The amount shown is the 25 typed as the meter fare, with two decimals.
        assertTrue(phone.until(3000, () -> phone.shows("乘客已支付25.00元")));
        phone.tap("confirm_button");
        assertTrue(phone.waitFor(3000, TailoredDriverTakeOrderActivity.class));
    }
}
