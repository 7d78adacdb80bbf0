/*
 * Checks how screens react to what the stub dispatch server pushes or fails to answer. An admin
 * message is shown and spoken, and an assigned order raises its dialog. The heartbeat error, no
 * network and a lost connection each show their text, and a kick sends the driver back to login.
 * The tests reach the server through admin requests and stop and restart it to cut the link.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.JsonParser;
import com.iflytek.cloud.SpeechSynthesizer;
import com.solvero.driver.DriverTestBase;
import com.solvero.driver.network.tcp.MinaClient;

import stubserver.DispatchServer;

/** What the server tells every screen: messages, assigned orders, errors, and the forced logout. */
public class DriverBaseActivityTest extends DriverTestBase {

    @Test
    public void serverMessagesShowTheirText() throws Exception {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        admin("do=message&message=今晚有雨&driver=" + TAILORED);
        assertTrue(phone.until(3000, () -> phone.shows("消息通知") && phone.shows("今晚有雨")));
        assertEquals("今晚有雨", SpeechSynthesizer.lastSpokenText);
        phone.tap("confirm_button");
        // The admin call returns the new order as JSON, and its order_id is needed to assign that
        // same order to the driver.
        String order = JsonParser.parseString(admin("do=new_order")).getAsJsonObject().get("order_id").getAsString();
        admin("do=assign&order_id=" + order + "&driver=" + TAILORED);
        assertTrue(phone.until(3000, () -> phone.shows("新订单") && phone.shows("您有一个新指派实时订单")));
        phone.tap("confirm_button");
        // ERROR_OCCURED with an object: the heartbeat has no location yet
        assertTrue(phone.until(12000, () -> phone.shows("没有定位信息,发送心跳失败")));
        // -1 and ERROR_OCCURED with plain text
        phone.network(false);
        phone.tap("bt_special_driver_go_work");
        assertTrue(phone.until(3000, () -> phone.shows("无网络连接")));
        phone.network(true);
        // Stopping the server with the network back on makes the next tap fail on the lost link
        // rather than on the missing network.
        server.stop();
        assertTrue(phone.until(5000, () -> !MinaClient.getInstance().isConnected()));
        phone.tap("bt_special_driver_go_work");
        assertTrue(phone.until(3000, () -> phone.shows("连接中断")));
        server = DispatchServer.start(9999, 80); // the app keeps trying until it is back
        assertTrue(phone.until(10000, () -> MinaClient.getInstance().isConnected()));
    }

    @Test
    public void forcedOfflineOpensLoginWithItsPrompt() throws Exception {
        login(HOT_LINE, HotLineDriverStandByActivity.class);
        admin("do=kick&driver=" + HOT_LINE);
        assertTrue(phone.waitFor(3000, DriverLoginActivity.class));
        assertTrue(phone.until(3000, () -> phone.shows("下线提示") && phone.shows("您已被强制下线")));
    }
}
