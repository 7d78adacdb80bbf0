// Stand-in for the Baidu map SDK's MKOLSearchRecord: a city or province offered for download.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /** Download size in bytes. */
    public int size;
    /** 1 province, 2 city. */
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities = new ArrayList<MKOLSearchRecord>();
}
