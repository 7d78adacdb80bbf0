/*
 * Checks the cash finish on the fee screen: the coupon line from the order's discount, refusal of
 * an empty meter fare and of a non-numeric extra, then a finish whose total and payment state the
 * server stores.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TailoredTaxiOrderFeeDetailActivityTest extends TailoredShiftBase {

    @Test
    public void checksTheFeesAndFinishesWithCash() throws Exception {
        onDuty();
        String id = newOrder("&discount_amount=3");
        grabTopOrder();
        rideToFeeScreen();
        assertTrue(phone.until(3000, () -> "优惠券抵扣3元".equals(text("tv_coupon_info"))));
        phone.type("et_total_price", "");
        phone.tap("bt_finish_order_with_cash");
        // An empty meter fare is stopped on the phone with a prompt.
        assertEquals("请输入计价器费用", ShadowToast.getTextOfLatestToast());
        phone.type("et_total_price", "30");
        phone.type("special_other_price", "x");
        phone.tap("bt_finish_order_with_cash");
        // A non-numeric extra fee makes submission fail rather than counting as zero.
        assertEquals("提交订单失败", ShadowToast.getTextOfLatestToast());
        phone.type("special_other_price", "2");
        phone.type("special_bridge_price", "5");
        phone.type("special_stop_price", "3");
        phone.tap("bt_finish_order_with_cash");
        assertTrue(phone.waitFor(5000, TailoredDriverTakeOrderActivity.class));
        // 37.00 is meter 30 + other 2 + bridge 5 + stop 3; the coupon's 3 is not taken off the
        // stored total.
        assertEquals("37.00", order(id).get("total_fee").getAsString());
        // After the cash finish, pay_status reads 1.
        assertEquals("1", order(id).get("pay_status").getAsString());
    }
}
