// Stand-in for the Baidu map SDK's BaiduMap: keeps overlays, map status and my-location data.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nothing is drawn, unlike the SDK: overlays, status and location data are only held.
 */
public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12); // the SDK opens on Beijing
    private MyLocationData locationData;
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener statusListener;

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void clear() {
        for (Overlay o : overlays) {
            removeOverlay(o);
        }
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** Moves at once; the change listener hears start, change and finish. */
    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = new MapStatus(update.target != null ? update.target : mapStatus.target,
                Float.isNaN(update.zoom) ? mapStatus.zoom : update.zoom);
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            l.onMapStatusChangeStart(mapStatus);
            l.onMapStatusChange(mapStatus);
            l.onMapStatusChangeFinish(mapStatus);
        }
    }

    /**
     * No animation, unlike the SDK: the move applies at once, all three callbacks before this
     * returns.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Ignored in this stub; the SDK uses the configuration to style the location marker.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Markers on a plain view are never dragged, so the listener is never called. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }
}
