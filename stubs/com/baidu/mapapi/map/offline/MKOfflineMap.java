// Stand-in for the Baidu map SDK's MKOfflineMap: a small fixed city list, and downloads kept for
// the process that tick on the main thread (10% every 500 ms) and can be paused and removed.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the SDK, nothing is fetched or saved: each tick only raises ratio, and all instances
 * share the static download state.
 */
public class MKOfflineMap {
    /** Listener types: progress of a download, and a download finished. */
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;

    /** Province:cities, a '*' marks a hot city; sizes follow from the ids. */
    private static final String[] CITIES = {"北京市*", "上海市*", "天津市", "福建省:福州市*,厦门市,泉州市",
            "广东省:广州市*,深圳市*,珠海市", "浙江省:杭州市*,宁波市,温州市"};
    private static final ArrayList<MKOLSearchRecord> TOP = new ArrayList<MKOLSearchRecord>();
    private static final ArrayList<MKOLSearchRecord> ALL = new ArrayList<MKOLSearchRecord>();
    private static final ArrayList<MKOLSearchRecord> HOT = new ArrayList<MKOLSearchRecord>();
    private static final Map<Integer, MKOLUpdateElement> DOWNLOADS = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private static final Map<Integer, Runnable> TICKERS = new HashMap<Integer, Runnable>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static {
        for (String line : CITIES) {
            String[] parts = line.split(":");
            MKOLSearchRecord top = record(parts[0], parts.length > 1 ? 1 : 2);
            TOP.add(top);
            if (parts.length > 1) {
                for (String name : parts[1].split(",")) {
                    MKOLSearchRecord city = record(name, 2);
                    top.childCities.add(city);
                    top.size += city.size;
                }
            }
        }
    }

    private static MKOLSearchRecord record(String name, int type) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityName = name.replace("*", "");
        r.cityType = type;
        r.cityID = ALL.size() + 1;
        // Sizes are made up here, unlike the SDK's server sizes: city 3 gets (8 + 3×3) MiB = 17
        // MiB; a province starts at 0 and the static block adds its cities, so province 4 with
        // cities 5 to 7 gets 23 + 26 + 29 = 78 MiB.
        r.size = type == 2 ? (8 + r.cityID * 3) * 1024 * 1024 : 0;
        ALL.add(r);
        if (name.endsWith("*")) {
            HOT.add(r);
        }
        return r;
    }

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<MKOLSearchRecord>(TOP);
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return new ArrayList<MKOLSearchRecord>(HOT);
    }

    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<MKOLSearchRecord>();
        for (MKOLSearchRecord r : ALL) {
            if (name != null && name.length() > 0 && r.cityName.contains(name)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Null when nothing was downloaded. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return DOWNLOADS.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(DOWNLOADS.values());
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return DOWNLOADS.get(cityID);
    }

    /** Starts or resumes a download, or fetches an offered update; this map's listener hears its progress. */
    public boolean start(final int cityID) {
        MKOLSearchRecord record = cityID > 0 && cityID <= ALL.size() ? ALL.get(cityID - 1) : null;
        MKOLUpdateElement e = DOWNLOADS.get(cityID);
        if (record == null || e != null && e.status == MKOLUpdateElement.FINISHED && !e.update) {
            return false;
        }
        if (e != null && e.update) { // a newer map is offered: it is fetched anew
            e.update = false;
            e.ratio = 0;
        }
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = cityID;
            e.cityName = record.cityName;
            e.serversize = record.size;
            DOWNLOADS.put(cityID, e);
        }
        e.status = MKOLUpdateElement.DOWNLOADING;
        stopTicking(cityID);
        final MKOLUpdateElement element = e;
        final MKOfflineMapListener l = listener;
        Runnable ticker = new Runnable() {
            @Override
            public void run() {
                element.ratio = Math.min(100, element.ratio + 10);
                if (element.ratio == 100) {
                    element.status = MKOLUpdateElement.FINISHED;
                    TICKERS.remove(cityID);
                } else {
                    HANDLER.postDelayed(this, 500);
                }
                if (l != null) {
                    l.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
                    if (element.ratio == 100) {
                        l.onGetOfflineMapState(TYPE_NEW_OFFLINE, cityID);
                    }
                }
            }
        };
        TICKERS.put(cityID, ticker);
        // Ticks start 500 ms out, so a download from 0 finishes after ten ticks, about five
        // seconds.
        HANDLER.postDelayed(ticker, 500);
        return true;
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement e = DOWNLOADS.get(cityID);
        if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) {
            return false;
        }
        stopTicking(cityID);
        e.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    public boolean remove(int cityID) {
        stopTicking(cityID);
        return DOWNLOADS.remove(cityID) != null;
    }

    private static void stopTicking(int cityID) {
        Runnable ticker = TICKERS.remove(cityID);
        if (ticker != null) {
            HANDLER.removeCallbacks(ticker);
        }
    }
}
