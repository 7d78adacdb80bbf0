package com.teldenor.yidi.model;

/**
 * Heartbeat (1001): the driver's latest fix. The server echoes time, which is the GeoCoderWrapper
 * key of the fix.
 */
public class SpecialHeartPackage extends MinaBase {
    private int driver_id;
    public double lat;
    public double lng;
    public float orientation;
    public String locType;// "G" gps, "W" wifi, "C" cell, "" other
    public String time;// epoch seconds

    public static SpecialHeartPackage getHeartBeatPackage(double lat, double lng, float orientation, String locType, String time) {
        SpecialHeartPackage shp = new SpecialHeartPackage();
        shp.setPackage_head(1001);
        shp.setPackage_tail(1001);
        shp.lat = lat;
        shp.lng = lng;
        shp.orientation = orientation;
        shp.locType = locType;
        shp.time = time;
        return shp;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }
}
