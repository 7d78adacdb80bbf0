package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.network.tcp.MinaClient;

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
}
