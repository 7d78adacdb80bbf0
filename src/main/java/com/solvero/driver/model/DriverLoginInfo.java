/*
 * Login message for a driver, built by one of two factories that differ in service type and socket
 * code. Both factories mark the sender as a driver, stamp the time in epoch seconds and attach the
 * app's version name.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.util.Constants;
import com.solvero.driver.app.AppContext;
import com.solvero.mobile.util.DroidPackageUtil;
import com.solvero.mobile.util.SystemUtil;

public class DriverLoginInfo extends MinaBase {
    // username
    private String username;
    // password
    private String password;
    // 是否是司机端发来的指令  0 不是  1 是
    private int isdriver;
    /**
     * 0 顺风车司机
     * 1 专车 司机
     */
    private int serviceType;
    /**
     * Holds seconds since the epoch, not milliseconds. Both factories divide currentTimeMillis by
     * 1000, so 1700000000999 ms gives 1700000000.
     */
    private long time;

    public String client_version;

    public String deviceId; // Android 系统的Android ID

    /**
     * Builds the login for serviceType 1, sending SPECIAL_USER_LOGIN as both head and tail. It is
     * the only one of the two factories that also sets deviceId from the Android ID.
     */
    public static DriverLoginInfo SpecialDriverLogin(String username,String password){
        DriverLoginInfo loginInfo = new DriverLoginInfo();
        loginInfo.setIsdriver(1);
        loginInfo.setServiceType(1);
        loginInfo.setUsername(username);
        loginInfo.setPassword(password);
        loginInfo.setPackage_head(Constants.SOCKET_CODE.SPECIAL_USER_LOGIN);
        loginInfo.setPackage_tail(Constants.SOCKET_CODE.SPECIAL_USER_LOGIN);
        loginInfo.setTime(System.currentTimeMillis() / 1000);
        loginInfo.deviceId = SystemUtil.getAndroidId(AppContext.getInstance());
        loginInfo.client_version = DroidPackageUtil.getPackageVersionName(AppContext.getInstance());
        return loginInfo;
    }

    /**
     * Builds the login for serviceType 0, with HOT_LINE_DRIVER_LOGIN as both head and tail.
     * deviceId is not set here and stays null.
     */
    public static DriverLoginInfo HotRouteDriverLogin(String username, String password) {
        DriverLoginInfo loginInfo = new DriverLoginInfo();
        loginInfo.setIsdriver(1);
        loginInfo.setServiceType(0);
        loginInfo.setUsername(username);
        loginInfo.setPassword(password);
        loginInfo.setPackage_head(Constants.SOCKET_CODE.HOT_LINE_DRIVER_LOGIN);
        loginInfo.setPackage_tail(Constants.SOCKET_CODE.HOT_LINE_DRIVER_LOGIN);
        loginInfo.setTime((System.currentTimeMillis() / 1000));
        loginInfo.client_version = DroidPackageUtil.getPackageVersionName(AppContext.getInstance());
        return loginInfo;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsdriver() {
        return isdriver;
    }

    public void setIsdriver(int isdriver) {
        this.isdriver = isdriver;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
}
