/*
 * Checks the side menu on the tailored standby screen. The header must show the driver's profile
 * figures, and each entry must open its screen and return to standby on back. The update check
 * shows its message. Logout must clear the stored session and the socket connection, so a fresh
 * launch stops at login.
 */
package com.solvero.driver.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;
import com.solvero.driver.activity.ChangePasswordActivity;
import com.solvero.driver.activity.DepositNFundFlowActivity;
import com.solvero.driver.activity.DriverLoginActivity;
import com.solvero.driver.activity.OrderListActivity;
import com.solvero.driver.activity.OrderPreferencesActivity;
import com.solvero.driver.activity.TailoredDriverStandbyActivity;
import com.solvero.driver.activity.WebActivity;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.utils.SPUtils;
import com.teldenor.yidi.activity.AboutUsActivity;
import com.teldenor.yidi.activity.FeedbackActivity;
import com.teldenor.yidi.activity.OfflineMapManageActivity;
import com.teldenor.yidi.activity.QRCodeActivity;

public class SlidingMenuFragmentTest extends DriverTestBase {

    @Test
    public void menuShowsTheDriverAndOpensEveryEntry() {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        phone.tap("iv_left_btn");
        // The profile figures are waited for, since they are not shown the moment the menu opens.
        assertTrue(phone.screen(), phone.until(3000, () -> phone.shows("您好,张师傅!") && phone.shows("余额:220.70元")
                && phone.shows("评分:4.8") && phone.shows("积分:100分") && phone.shows("在线时长:1小时")));
        // Entries alternate: a view id, then the screen class it must open.
        Object[] entries = {"menu_trip", OrderListActivity.class, "menu_fund_flow", DepositNFundFlowActivity.class,
            "rl_order_prefernce", OrderPreferencesActivity.class, "menu_setting", ChangePasswordActivity.class,
            "rl_driver_guide", WebActivity.class, "rl_driver_shareing_qrcode", QRCodeActivity.class,
            "rl_compose_feedback", FeedbackActivity.class, "offline_map_management", OfflineMapManageActivity.class,
            "rl_about_us", AboutUsActivity.class};
        // The step of 2 walks the pairs, and back after each one means every entry is tapped from
        // the standby screen.
        for (int i = 0; i < entries.length; i += 2) {
            // The array holds Object, so the class half needs an unchecked cast.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) entries[i + 1];
            phone.tap((String) entries[i]);
            // On failure, the message names the entry and the screen actually on top.
            assertTrue(entries[i] + " opened " + phone.top(), phone.waitFor(3000, screen));
            phone.back();
            assertTrue(phone.waitFor(3000, TailoredDriverStandbyActivity.class));
        }
        phone.tap("rl_check_update");
        // The update check answers with the up-to-date message.
        assertTrue(phone.until(3000, () -> phone.shows("您的应用已是最新版本")));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        phone.tap("iv_left_btn");
        phone.tap("btn_logout");
        assertTrue(phone.shows("确定要退出登录吗？"));
        phone.tap("confirm_button");
        assertTrue(phone.waitFor(3000, DriverLoginActivity.class));
        // The session id kept in preferences is null after logout.
        assertNull(SPUtils.getMemberInfo().session_id);
        // Logout also drops the socket connection.
        assertFalse(MinaClient.getInstance().isConnected());
        // Relaunching after logout must land on login again, not resume the old session.
        phone.launch();
        assertTrue(phone.waitFor(5000, DriverLoginActivity.class));
    }
}
