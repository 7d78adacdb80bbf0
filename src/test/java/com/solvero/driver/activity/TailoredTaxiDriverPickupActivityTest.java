/*
 * Follows a grabbed immediate order through the pick-up screen: calling the passenger and starting
 * service. Navigation is sent first to the pick-up point and then to the destination, the map is
 * recentred, and the driver arrives at the fee screen, whose figures must match the server's
 * record of the order. A second test has the passenger cancel while pick-up is open.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;

public class TailoredTaxiDriverPickupActivityTest extends TailoredShiftBase {

    @Test
    public void picksUpCallsNavigatesAndArrivesWithTheServersFare() throws Exception {
        phone.install("com.baidu.BaiduMap"); // the map app the login offers, installed
        onDuty();
        // An immediate order (no isPlan) made after going on duty is the one grabTopOrder finds
        // counting down on the top row.
        String id = newOrder("&phone=13911112222");
        grabTopOrder();
        phone.tap("bt_order_tellphone");
        assertEquals(Intent.ACTION_CALL, lastOutside().getAction());
        // The call goes to the order's phone parameter.
        assertEquals("tel:13911112222", lastOutside().getDataString());
        phone.tap("bt_order_start_service");
        assertTrue(phone.until(3000, () -> phone.view("bt_order_customer_get_on_board").isEnabled()));
        assertEquals("正在接乘客的路上", text("tv_title"));
        phone.tap("btn_navigate"); // to the passenger
        // Before boarding, navigation targets the pick-up point, which by default is the phone's
        // fix.
        assertTrue(lastOutside().getDataString().contains("destination=26.074500,119.306200"));
        phone.tap("bt_order_customer_get_on_board");
        assertTrue(phone.until(3000, () -> phone.view("bt_arrive_destination").isEnabled()));
        phone.tap("btn_navigate"); // to the destination
        // After boarding, navigation targets the order's destination.
        assertTrue(lastOutside().getDataString().contains("destination=26.112000,119.319000"));
        driveTo(26.0800, 119.3062); // 0.6 km on
        BaiduMap map = ((MapView) phone.view("bmapView")).getMap();
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(24.47, 118.11))); // the map dragged away
        phone.tap("btn_relocate");
        // Relocate recentres on the latest fix, 26.08, not on the start.
        assertTrue(phone.until(3000, () -> map.getMapStatus().target.latitude == 26.08));
        phone.tap("bt_arrive_destination");
        assertTrue(phone.waitFor(5000, TailoredTaxiOrderFeeDetailActivity.class));
        JsonObject o = order(id);
        // The 0.0055° of latitude moved after boarding is about 111.2 km × 0.0055 ≈ 0.61 km.
        assertEquals("0.61", o.get("distance").getAsString());
        // The fee screen must show the server's distance, time and price as stored, with their
        // units.
        assertEquals(o.get("distance").getAsString() + "公里", text("tx_estimate_distance"));
        assertEquals(o.get("time").getAsString() + " 分钟", text("tx_estimate_time"));
        assertEquals(o.get("price").getAsString() + " 元", text("tx_estimate_price"));
    }

    @Test
    public void passengerCancellingClosesTheScreen() throws Exception {
        onDuty();
        String id = newOrder("");
        grabTopOrder();
        admin("do=cancel&order_id=" + id);
        // The cancel reaches the phone as a dialog while pick-up is open.
        assertTrue(phone.until(3000, () -> phone.shows("乘客已取消订单!")));
        phone.tap("confirm_button");
        // Confirming it leaves the pick-up screen; which screen comes next is not pinned.
        assertTrue(phone.until(3000, () -> !(phone.top() instanceof TailoredTaxiDriverPickupActivity)));
    }
}
