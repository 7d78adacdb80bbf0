/*
 * Opens the driver guide from the menu and checks its title and that the web view loaded a page on
 * the test server's host. It then downloads that same URL to confirm the server serves the
 * agreement text.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;

/** The driver guide from the menu (the order map from the standby screen: TailoredDriverStandbyActivityTest). */
public class WebActivityTest extends DriverTestBase {

    @Test
    public void driverGuideLoadsTheServersPage() throws Exception {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        fromMenu("rl_driver_guide", WebActivity.class);
        assertTrue(phone.shows("司机指南"));
        // The URL is read from the Robolectric shadow, which records what the web view was asked
        // to load.
        String url = shadowOf(((WebActivity) phone.top()).webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://" + System.getProperty("server.ip", "127.0.0.1") + "/"));
        // The page is fetched over plain HTTP to check its content directly.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("司机服务协议"));
        }
    }
}
