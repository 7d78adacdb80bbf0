package com.solvero.driver.activity;

public final class BuildConfig {
    public static final String SERVER_IP = System.getProperty("server.ip", "203.0.113.10");
    public static final Integer SERVER_PORT = 9999;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.yidi.driverclient.driver95128";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "driver95128";
    public static final int VERSION_CODE = 1178;
    public static final String VERSION_NAME = "1.1.7";
    public static final String HUAWEI_PACKAGE = "com.yidi.driverclient.huawei";
}
