/*
 * Checks the order preference screen in two tests. In the first, settings are stored and reloaded,
 * and once the driver goes to work the stored choices filter which new orders are prompted. In the
 * second, the voice app button downloads the package through the system download manager and asks
 * to install it; once the package is installed, the same button speaks a test line. Each test logs
 * in a tailored driver and opens the screen from the menu. Results are read from stored
 * preferences, the order controller and the intents sent outside.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import org.junit.Test;

import com.iflytek.cloud.SpeechSynthesizer;
import com.solvero.driver.DriverTestBase;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.controller.OrderInfoReceiveNHandleController;
import com.solvero.driver.model.OrderPreferenceModel;
import com.solvero.driver.utils.SPUtils;
import com.solvero.driver.utils.SpeakOrderUtils;

public class OrderPreferencesActivityTest extends DriverTestBase {

    private void installVoiceApp() {
        // Marks the voice app's package as installed, which decides whether the install button
        // downloads or speaks.
        phone.install("com.iflytek.speechcloud");
    }

    private static boolean prompted(OrderInfoReceiveNHandleController orders, String phone) {
        // An order counts as prompted when it is in the controller's container, matched by the
        // passenger phone given to the admin call.
        return orders.getContainerOrderInfo().stream().anyMatch(o -> phone.equals(o.phone));
    }

    @Test
    public void preferencesAreKeptAndFilterNewOrders() throws Exception {
        installVoiceApp();
        login(TAILORED, TailoredDriverStandbyActivity.class);
        phone.gps(26.0745, 119.3062); // the fix reaches the server: needed to go to work
        assertTrue(phone.until(25000, () -> SPUtils.getLatestLocationInfo() != null && SPUtils.getLatestLocationInfo().hasSynchronized));
        fromMenu("rl_order_prefernce", OrderPreferencesActivity.class);
        phone.tap("tb_enable_prompt_immediate_order"); // off
        phone.type("et_reserved_order_distance_limit", "20");
        phone.tap("btn_end_time");
        TimePickerDialog picker = (TimePickerDialog) phone.dialog();
        // An end time of 00:00 falls before the start, so it is rejected and the end stays at
        // 23:59; that is why 59 is kept as the end minute.
        picker.updateTime(0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(phone.shows("开始时间不能大于结束时间") && phone.shows("23:59"));
        phone.type("et_order_countdown", "3"); // outside 5-30: not kept
        phone.tap("cb_voice_report"); // off
        phone.tap("btn_clear_traffic_info");
        assertTrue(phone.shows("总流量:0 B"));
        phone.back();

        OrderPreferenceModel kept = SPUtils.getOrderPreferences();
        assertFalse(kept.immediateOrderPromptEnabled);
        assertEquals(20, (int) kept.reservedServicePromptDistanceLimit);
        assertEquals(59, (int) kept.reservedOrderEndMinute);
        // The rejected 3 left the countdown at 30, while 12, inside the range, is kept further
        // down.
        assertEquals(30, (int) SPUtils.getMemberInfo().voiceReportCountDown);
        assertFalse(SpeakOrderUtils.getInstance().playEnabled());
        fromMenu("rl_order_prefernce", OrderPreferencesActivity.class);
        // Reopening the screen shows the stored values in their fields.
        assertTrue(phone.screen(), phone.shows("\"30\"") && phone.shows("\"20\""));
        phone.type("et_order_countdown", "12");
        phone.back();
        assertEquals(12, (int) SPUtils.getMemberInfo().voiceReportCountDown);

        phone.tap("bt_special_driver_go_work");
        assertTrue(phone.waitFor(5000, TailoredDriverTakeOrderActivity.class));
        admin("do=new_order&phone=13900000008"); // immediate: not prompted
        admin("do=new_order&isPlan=1&phone=13900000009");
        OrderInfoReceiveNHandleController orders = OrderInfoReceiveNHandleController.getInstance();
        assertTrue(phone.until(5000, () -> prompted(orders, "13900000009")));
        // The extra 500 ms gives the immediate order time to arrive before the check that it was
        // not prompted.
        phone.run(500);
        assertFalse(prompted(orders, "13900000008"));
    }

    @Test
    public void voiceAppIsDownloadedAndInstalledThenSpeaksATestLine() {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        fromMenu("rl_order_prefernce", OrderPreferencesActivity.class);
        File apk = new File(AppContext.xunfeiDownloadHttpUri);
        assertTrue(phone.until(5000, () -> apk.exists())); // fetched after login
        phone.run(500);
        apk.delete(); // the package file is gone: the button searches and downloads it again
        // Only intents sent after this point count, so an earlier install request is not mistaken
        // for this one.
        int before = phone.outside.size();
        phone.tap("btn_install_xunfei");
        assertTrue(phone.shows("正在下载"));
        // the system's DOWNLOAD_COMPLETE reaches the screen, which asks to install the file
        assertTrue(phone.until(5000, () -> phone.outside.subList(before, phone.outside.size()).stream().anyMatch(
                i -> Intent.ACTION_VIEW.equals(i.getAction()) && apk.equals(new File(i.getData().getPath())))));
        assertTrue(apk.exists());
        DownloadManager dm = (DownloadManager) phone.app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https", shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).getUri().getScheme());

        // With the package installed, the same button speaks a test line instead of downloading.
        installVoiceApp();
        phone.back();
        fromMenu("rl_order_prefernce", OrderPreferencesActivity.class);
        phone.tap("btn_install_xunfei");
        assertEquals("语音功能测试", SpeechSynthesizer.lastSpokenText);
        assertTrue(phone.until(3000, () -> phone.shows("测试语音功能")));
    }
}
