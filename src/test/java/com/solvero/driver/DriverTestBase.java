package com.solvero.driver;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solvero.driver.activity.DriverLoginActivity;
import com.solvero.driver.network.tcp.MinaClient;

import stubserver.DispatchServer;

/**
 * Runs each test against a fresh replacement server, with the app started as the phone starts it. Not a test
 * itself.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DriverTestBase {
    public static final String TAILORED = "13800000001";
    public static final String HOT_LINE = "13800000002";
    public static final String PASSWORD = "123456";

    protected DispatchServer server;
    protected final Phone phone = new Phone();

    @Before
    public void startServer() throws Exception {
        server = DispatchServer.start(9999, 80);
    }

    @After
    public void stopAll() {
        phone.close();
        if (MinaClient.minaClient != null) {
            MinaClient.minaClient.disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation();
            MinaClient.minaClient = null;
        }
        server.stop();
    }

    /** Starts the app, logs in from the login screen and waits for the given standby screen. */
    protected Activity login(String user, Class<? extends Activity> standby) {
        phone.launch();
        assertTrue(phone.waitFor(5000, DriverLoginActivity.class));
        phone.type("login_phone", user);
        phone.type("login_pwd", PASSWORD);
        phone.tap(user.equals(HOT_LINE) ? "driver_hotroute" : "driver_tailored_taxi");
        phone.tap("login_login");
        assertTrue("no " + standby.getSimpleName() + ":\n" + phone.screen(), phone.waitFor(10000, standby));
        return phone.top();
    }

    protected String admin(String query) throws Exception {
        return AppShell.admin(query);
    }
}
