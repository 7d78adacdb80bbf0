package com.teldenor.yidi.model;

/**
 * The driver (member): login reply, profile, 5011 statistics, hot line and map positions. Field
 * names are the JSON keys; the whole object is stored by mobile.util.SPUtils.
 */
public class MemberInfo extends MinaBase {
    public String id;
    public String driver_id;
    public String mid;
    public String username;
    public String password;// MD5 of the typed password
    public String realname;
    public String balance;
    public String grade;
    public String integral;
    public String online_length;// seconds
    public String todayOrderCount;
    public String company;
    public String lat;
    public String lng;
    public float orientation;
    public Boolean enableVoiceReport;
    public Integer voiceReportCountDown;
    public boolean isConnected;
    // hot line
    public String startCity;
    public String endCity;
    public int beginArea;
    public int endArea;

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getCompany() {
        return company;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public int getBeginArea() {
        return beginArea;
    }

    public void setBeginArea(int beginArea) {
        this.beginArea = beginArea;
    }

    public int getEndArea() {
        return endArea;
    }

    public void setEndArea(int endArea) {
        this.endArea = endArea;
    }
}
