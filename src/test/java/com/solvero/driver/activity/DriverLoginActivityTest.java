/*
 * Walks the login screen through its checks: the version label, an empty account, an empty
 * password, and a wrong password that keeps the screen open. It then logs in a hot-line driver.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;

public class DriverLoginActivityTest extends DriverTestBase {

    @Test
    public void emptyFieldsAndWrongPasswordStayThenHotLineDriverLogsIn() {
        phone.launch();
        assertTrue(phone.waitFor(5000, DriverLoginActivity.class));
        assertTrue(phone.shows("V" + BuildConfig.VERSION_NAME + " Build " + BuildConfig.VERSION_CODE));
        phone.tap("login_login");
        assertTrue(phone.shows("账号不能为空"));
        phone.type("login_phone", HOT_LINE);
        phone.tap("login_login");
        assertTrue(phone.shows("密码不能为空"));
        phone.type("login_pwd", "654321");
        // Picks the hot-line driver type before submitting, so a successful login lands on the
        // hot-line standby screen.
        phone.tap("driver_hotroute");
        phone.tap("login_login");
        assertTrue(phone.until(5000, () -> phone.shows("用户名或密码错误")));
        assertTrue(phone.top() instanceof DriverLoginActivity);
        phone.type("login_pwd", PASSWORD);
        phone.tap("login_login");
        assertTrue(phone.waitFor(10000, HotLineDriverStandByActivity.class));
        // The member info stored after login holds 1010 as its package head.
        assertEquals(1010, (int) com.solvero.driver.utils.SPUtils.getMemberInfo().package_head);
    }
}
