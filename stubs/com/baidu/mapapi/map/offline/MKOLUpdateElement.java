// Stand-in for the Baidu map SDK's MKOLUpdateElement: a downloaded or downloading city map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    /** Percent done, 0 to 100. */
    public int ratio;
    public int status;
    public int serversize;
    /** True when a newer map is offered; the stand-in never offers one. */
    public boolean update;
}
