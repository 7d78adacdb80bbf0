// Stand-in for the Baidu map SDK's DrivingRoutePlanOption: the points of a driving route search.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRoutePlanOption {
    List<PlanNode> passBy;

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy = passBy;
        return this;
    }
}
