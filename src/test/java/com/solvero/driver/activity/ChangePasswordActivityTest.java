/*
 * Drives a logged-in tailored driver through the change-password checks in order: a too-short new
 * password, mismatched repeats, a wrong old password, then the right one, after which standby
 * returns. It then logs out and back in with the new password, which shows the server kept the
 * change.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;

public class ChangePasswordActivityTest extends DriverTestBase {

    /**
     * Fills the old, new and repeated password fields, then submits.
     */
    private void change(String old, String pwd, String again) {
        phone.type("et_old_pwd", old);
        phone.type("et_new_pwd", pwd);
        phone.type("et_renew_pwd", again);
        phone.tap("btn_change_pwd");
    }

    @Test
    public void checksThenChangesAndTheNewPasswordLogsIn() {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        fromMenu("menu_setting", ChangePasswordActivity.class);
        change("123456", "abc", "abc");
        assertTrue(phone.shows("新密码格式不正确"));
        change("123456", "abcdef", "abcdeg");
        assertTrue(phone.shows("新密码不一致"));
        change("654321", "abcdef", "abcdef");
        // Only the wrong old password needs a wait, since the server answers it; the first two
        // checks show their text at once.
        assertTrue(phone.until(5000, () -> phone.shows("原密码错误")));
        change(PASSWORD, "abcdef", "abcdef");
        assertTrue(phone.waitFor(5000, TailoredDriverStandbyActivity.class));

        phone.tap("iv_left_btn");
        phone.tap("btn_logout");
        phone.tap("confirm_button");
        assertTrue(phone.waitFor(5000, DriverLoginActivity.class));
        phone.type("login_phone", TAILORED);
        phone.type("login_pwd", "abcdef");
        phone.tap("login_login");
        assertTrue(phone.waitFor(10000, TailoredDriverStandbyActivity.class));
    }
}
