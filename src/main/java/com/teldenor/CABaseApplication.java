/*
 * Application entry point that, after the base class setup, initialises the preference and toast
 * helpers with this application as their context.
 */
package com.teldenor;

import com.solvero.mobile.app.ClcwBaseApplication;
import com.solvero.mobile.util.SPUtils;
import com.solvero.mobile.util.ToastUtils;
import com.umeng.update.UmengUpdateAgent;

public class CABaseApplication extends ClcwBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        SPUtils.init(this);
        ToastUtils.init(this);
        //自动更新提示不限于WiFi
        UmengUpdateAgent.setUpdateOnlyWifi(false);
    }
}
