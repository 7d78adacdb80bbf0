/*
 * Adds a list of HotRouteOrder entries, read from order_list, to a HotRouteOrder.
 */
package com.teldenor.yidi.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class HotLineOrderListWrapper extends HotRouteOrder{
    @JsonProperty
    public List<HotRouteOrder> order_list;
}
