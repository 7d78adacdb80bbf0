package com.teldenor.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;
import com.solvero.driver.activity.DriverLoginActivity;

/** The login screen's version label asks for an update (the menu's entry: SlidingMenuFragmentTest). */
public class UmengCheckUpdateUtilTest extends DriverTestBase {

    @Test
    public void loginVersionLabelFindsNoUpdate() {
        phone.launch();
        assertTrue(phone.waitFor(5000, DriverLoginActivity.class));
        phone.tap("tv_version");
        assertTrue(phone.until(2000, () -> phone.shows("您的应用已是最新版本")));
    }
}
