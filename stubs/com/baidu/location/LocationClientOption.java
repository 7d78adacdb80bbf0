// Stand-in for the Baidu location SDK's LocationClientOption: scan span, GPS use and address type
// "all" are honoured; fixes stay in the device's own (WGS84) coordinates whatever the coordinate type.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean openGps;
    String addrType;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setTimeOut(int timeOut) {
    }

    public void setPriority(int priority) {
    }
}
