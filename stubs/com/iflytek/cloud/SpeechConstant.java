// Stand-in for the iFlytek speech SDK's SpeechConstant.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid";
}
