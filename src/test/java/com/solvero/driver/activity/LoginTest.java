/*
 * Checks login over the TCP link to the stub server. A tailored driver gets its driver id and a
 * 32-character session. A login tried while the server is down fails with its prompt, and a retry
 * succeeds once the server is back.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.network.tcp.MinaClient;

import stubserver.DispatchServer;

public class LoginTest extends DriverTestBase {

    @Test
    public void tailoredDriverLogsInOverTcpAndGetsASession() {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        assertEquals("7", AppContext.getInstance().getDriver_Info().driver_id);
        assertEquals(32, AppContext.getInstance().getDriver_Info().session_id.length());
        assertTrue(MinaClient.getInstance().isConnected());
        // the first commit's R numbers are the built ids: BaseActivity finds its title bar through them
        assertEquals(com.teldenor.yidi.R.id.tv_title, phone.view("tv_title").getId());
    }

    @Test
    public void loginFailsWhileTheServerIsDownAndTheNextLoginStays() throws Exception {
        server.stop();
        phone.launch();
        assertTrue(phone.waitFor(5000, DriverLoginActivity.class));
        phone.type("login_phone", TAILORED);
        phone.type("login_pwd", PASSWORD);
        phone.tap("login_login");
        assertTrue(phone.until(12000, () -> phone.shows("建立连接失败")));
        // Restarted on the same port the app connects to, so the second tap can reach it.
        server = DispatchServer.start(9999, 80);
        phone.tap("login_login");
        assertTrue(phone.waitFor(10000, TailoredDriverStandbyActivity.class));
        phone.run(11000); // past the connect timeout: the first attempt's timer is gone with it
        // Still connected after the wait, so the failed first attempt's timer did not drop the new
        // link.
        assertTrue(MinaClient.getInstance().isConnected());
    }
}
