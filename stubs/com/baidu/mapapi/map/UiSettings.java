// Stand-in for the Baidu map SDK's UiSettings: a plain view has no gestures or compass to set.
package com.baidu.mapapi.map;

public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
