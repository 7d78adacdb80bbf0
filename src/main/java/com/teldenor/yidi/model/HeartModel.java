/*
 * Builds a heartbeat package with head and tail code 1001 that carries a member's position as
 * floats and its mid.
 */
package com.teldenor.yidi.model;

/**
 * Heartbeat (1001) carrying a member's position.
 */
public class HeartModel extends MinaBase {
    public float lat;
    public float lng;
    public String mid;

    public static HeartModel getHeartModel(float lat, float lng, String mid) {
        HeartModel hm = new HeartModel();
        hm.setPackage_head(1001);
        hm.setPackage_tail(1001);
        hm.lat = lat;
        hm.lng = lng;
        hm.mid = mid;
        return hm;
    }
}
