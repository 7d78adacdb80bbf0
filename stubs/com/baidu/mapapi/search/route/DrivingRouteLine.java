// Stand-in for the Baidu map SDK's DrivingRouteLine: one driving route and its length in metres.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
    int distance;

    public int getDistance() {
        return distance;
    }
}
