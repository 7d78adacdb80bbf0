package com.solvero.driver;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.solvero.driver.activity.DriverLoginActivity;
import com.solvero.driver.db.LocationDao;
import com.solvero.driver.network.tcp.MinaClient;
import com.teldenor.yidi.maputil.BaidumapLocationClientUtil;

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
    public void stopAll() throws Exception {
        phone.close();
        if (MinaClient.minaClient != null) {
            MinaClient.minaClient.disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation();
            MinaClient.minaClient = null;
        }
        server.stop();
        // singletons bound to this test's app (location service, database, local broadcasts): the next app starts without
        BaidumapLocationClientUtil.locationUtil = null;
        OpenHelperManager.setHelper(null);
        forget(LocationDao.class, "instance");
        forget(LocalBroadcastManager.class, "mInstance");
    }

    private static void forget(Class<?> type, String staticField) throws Exception {
        Field f = type.getDeclaredField(staticField);
        f.setAccessible(true);
        f.set(null, null);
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

    /** Opens the side menu with the title bar's left button unless open, taps the entry and waits for its screen. */
    protected Activity fromMenu(String entry, Class<? extends Activity> screen) {
        if (!phone.view(entry).isShown()) {
            phone.tap("iv_left_btn"); // the menu stays open on return from its screens
        }
        phone.tap(entry);
        assertTrue("no " + screen.getSimpleName() + ":\n" + phone.screen(), phone.waitFor(5000, screen));
        return phone.top();
    }

    protected String text(String idName) {
        return ((TextView) phone.view(idName)).getText().toString();
    }

    /** The last intent the app sent outside itself. */
    protected Intent lastOutside() {
        return phone.outside.get(phone.outside.size() - 1);
    }

    protected String admin(String query) throws Exception {
        return AppShell.admin(query);
    }
}
