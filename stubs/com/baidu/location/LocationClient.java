// Stand-in for the Baidu location SDK's LocationClient: fixes come from Android's LocationManager
// (GPS and network providers, every scan span, on the main thread) and reach the listeners as
// BDLocation; with address type "all" a fix first gets its address from the reverse geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class LocationClient implements LocationListener {
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : providers()) {
            // The scan span goes straight to Android as the minimum time between updates, so a
            // span of 0 asks for updates without pause. The Baidu client instead locates just once
            // when the span is under 1000.
            manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
        }
        requestLocation();
    }

    public void stop() {
        if (started) {
            manager.removeUpdates(this);
            started = false;
        }
    }

    /** Hands the newest last known fix to the listeners; 0 if asked, 1 if not started. */
    public int requestLocation() {
        // Baidu's client also answers 2 when no listener is registered and 6 when requests come
        // too close together. This stub gives only 1 or 0, and 0 even when no provider has a last
        // fix to hand out.
        if (!started) {
            return 1;
        }
        Location newest = null;
        for (String provider : providers()) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                newest = l;
            }
        }
        if (newest != null) {
            final Location fix = newest;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLocationChanged(fix);
                }
            });
        }
        return 0;
    }

    private List<String> providers() {
        List<String> all = manager.getAllProviders();
        List<String> used = new ArrayList<String>();
        if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
            used.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            used.add(LocationManager.NETWORK_PROVIDER);
        }
        return used;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!started) {
            return;
        }
        BDLocation bd = new BDLocation();
        // Coordinates are copied as Android reports them. The Baidu SDK instead hands out
        // coordinates converted to the system the option's coordinate type names, GCJ-02 unless
        // set.
        bd.setLatitude(location.getLatitude());
        bd.setLongitude(location.getLongitude());
        bd.setDirection(location.getBearing());
        bd.setRadius(location.getAccuracy());
        bd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime())));
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            bd.setLocType(BDLocation.TypeGpsLocation);
        } else {
            bd.setLocType(BDLocation.TypeNetWorkLocation);
            NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            bd.setNetworkLocationType(net != null && net.getType() == ConnectivityManager.TYPE_WIFI ? "wf" : "cl");
        }
        if ("all".equals(option.addrType)) {
            addressThenDeliver(bd);
        } else {
            deliver(bd);
        }
    }

    private void deliver(BDLocation bd) {
        for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
            l.onReceiveLocation(bd);
        }
    }

    /** Asks the reverse geocoder off the main thread; the fix goes out without an address when it fails. */
    private void addressThenDeliver(final BDLocation bd) {
        new Thread() {
            @Override
            public void run() {
                try (Scanner in = new Scanner(new URL("http://api.map.baidu.com/geocoder?location="
                        + bd.getLatitude() + "," + bd.getLongitude() + "&output=json").openStream(), "UTF-8")) {
                    JSONObject r = new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("result");
                    JSONObject c = r.getJSONObject("addressComponent");
                    bd.setAddrStr(r.getString("formatted_address"));
                    bd.setAddr(new Address.Builder().province(c.optString("province")).city(c.optString("city"))
                            .cityCode(r.optString("cityCode")).district(c.optString("district"))
                            .street(c.optString("street")).streetNumber(c.optString("street_number")).build());
                } catch (Exception e) {
                    System.out.println("LocationClient: no address: " + e);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(bd);
                    }
                });
            }
        }.start();
    }
}
