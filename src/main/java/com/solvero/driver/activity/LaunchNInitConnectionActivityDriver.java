/*
 * Launch screen that shows an animated spinner and, after a one-second delay on a background
 * thread, logs in again with the member info saved through SPUtils. A saved non-empty session id
 * selects the hot-line or the special login by the saved package head; without one, the login
 * screen opens. Login success saves the member info and hands it to UIHelp. Login failure and the
 * "ERROR_OCCURED" and "-1" broadcasts disconnect the client and return to the login screen.
 * EventBus network events of type -1 show a dialog that either opens network settings or quits the
 * app.
 */
package com.solvero.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.util.Constants;
import com.solvero.driver.R;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.app.UIHelp;
import com.solvero.driver.eventmodel.NetWorkEvent;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.utils.SPUtils;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.util.StringUtil;

import de.greenrobot.event.EventBus;

public class LaunchNInitConnectionActivityDriver extends DriverBaseActivity {

    AnimationDrawable spinner;
    MemberInfo mi;
    private SweetAlertDialog noNetWorkDialog;
    @Override
    public void initData() {

        // Registered here and unregistered in onDestroy, so onEvent only receives NetWorkEvent
        // posts while this screen exists.
        EventBus.getDefault().register(this);
        /** 启动画面中启动一个线程，1秒之后检查本地保存的登录信息 */
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the catch only logs, so neither a login nor the
                    // login screen follows.
                    Thread.sleep(1000);
                    MemberInfo mi = SPUtils.getMemberInfo();
                    if (mi != null && !StringUtil.isStringEmpty(mi.session_id)) {
                        // Stored in the field before the login call so that loginSucceeded can
                        // copy the credentials from it; the local variable shadows the field. When
                        // package_head matches neither constant, no login is sent.
                        LaunchNInitConnectionActivityDriver.this.mi = mi;
                        /** 根据包头选择登录方式 */
                        if (mi.package_head == Constants.SOCKET_CODE.HOT_LINE_DRIVER_LOGIN) {
                            MinaClient.getInstance().hotLineLogin(mi.username, mi.password);
                        } else if (mi.package_head == Constants.SOCKET_CODE.SPECIAL_USER_LOGIN) {
                            MinaClient.getInstance().specialLogin(mi.username, mi.password);
                        }
                    } else {
                        UIHelp.startLoginActivity(LaunchNInitConnectionActivityDriver.this);

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        spinner = (AnimationDrawable) findViewById(R.id.iv_launch_spinner).getBackground();
        spinner.start();
    }

    @Override
    protected void initBroadcast() {
        super.initBroadcast();
        addBroadcastReceiver("ERROR_OCCURED", new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                jump2LoginActivity();
            }
        });

        addBroadcastReceiver("-1", new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                jump2LoginActivity();
            }
        });
    }

    /**
     * Both error receivers use this path, the same teardown and return to the login screen that
     * loginFailed performs.
     */
    private void jump2LoginActivity() {
        MinaClient.getInstance().disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation();
        UIHelp.startLoginActivity(this);
    }

    @Override
    public void netError() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /** 登陆失败的时候就返回登陆界面 */

    @Override
    protected void loginFailed(String reason) {
        MinaClient.getInstance().disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation();
        UIHelp.startLoginActivity(this);

    }

    @Override
    protected void loginSucceeded() {
        // Copies the saved username and password from mi onto driver_info before settings are
        // initialised and the info is saved, so the next launch can read them back for the
        // automatic login.
        driver_info.username = mi.username;
        driver_info.password = mi.password;
        SPUtils.initSettings(driver_info);
        SPUtils.saveMemberInfo(driver_info);
        UIHelp.loginSucceedWithMemberInfo(this, driver_info);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.animation_activity;
    }

    public void onEvent(NetWorkEvent event) {
        // For type -1 the spinner is hidden and the dialog is built once and kept. On later events
        // it is shown again only if it is not already showing. Confirm opens the network selection
        // screen, and cancel finishes every activity through AppContext.
        if (event.getType() == -1) {
            if (noNetWorkDialog == null) {
                spinner.setVisible(false, false);
                noNetWorkDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText("无网络连接")
                    .setContentText("去开启网络?").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            UIHelp.startSelectNetUI(LaunchNInitConnectionActivityDriver.this);
                        }
                    }).setCancelText("退出应用").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            AppContext.getInstance().finishAllActivities();
                        }
                    });
                noNetWorkDialog.show();
            }
            if(!noNetWorkDialog.isShowing()){
                noNetWorkDialog.show();
            }
        }else if(event.getType() == 1){

        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
