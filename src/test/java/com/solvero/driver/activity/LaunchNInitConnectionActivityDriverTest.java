/*
 * Checks the start-up path: a saved session logs the driver straight back in when the app is
 * launched again. With no network, the splash shows its no-network dialog.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.solvero.driver.DriverTestBase;
import com.solvero.driver.network.tcp.MinaClient;

public class LaunchNInitConnectionActivityDriverTest extends DriverTestBase {

    @Test
    public void savedSessionLogsInAgainAtStart() {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        phone.close();
        // Drops the TCP link and its timers so the relaunch has to open a new connection.
        MinaClient.getInstance().disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation();
        phone.launch();
        // Waits for either screen and then asserts standby, so a fall back to login fails at once
        // instead of timing out.
        assertTrue(phone.until(10000, () -> phone.top() instanceof TailoredDriverStandbyActivity
                || phone.top() instanceof DriverLoginActivity));
        assertTrue(phone.top() instanceof TailoredDriverStandbyActivity);
        assertTrue(MinaClient.getInstance().isConnected());
    }

    @Test
    public void noNetworkShowsItsDialogOnTheSplash() {
        phone.launch();
        phone.network(false);
        // shown by the splash, which may have made way for the login screen meanwhile
        assertEquals("无网络连接", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }
}
