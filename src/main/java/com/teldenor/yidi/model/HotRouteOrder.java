/*
 * Extends an order with route details: begin and end areas, destination city, parent and child
 * order ids, a seat count and a group key. It also has a transient selection flag and a list of
 * grouped orders. Equality and hashing use c_order_id alone.
 */
package com.teldenor.yidi.model;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class HotRouteOrder extends OrderInfo {

    @JsonProperty
    public String beginArea; //出发区域
    @JsonProperty
    public String endArea; //目的区域
    @JsonProperty
    public String endCity; //目的地
    // 父订单
    public int p_order_id;
    // 子订单
    public int c_order_id;

    // 座位预约
    public int hot_seats;

    public String hot_line_group;

    /**
     * transient keeps this flag out of Java serialization and, by default, out of Gson output.
     */
    public transient boolean isSelected;

    public List<HotRouteOrder> groupOrders;

    {
        // Gives each instance an empty list rather than null, including instances built through
        // the no-arg constructor during JSON parsing.
        groupOrders = new ArrayList<HotRouteOrder>();
    }

    public int getP_order_id() {
        return p_order_id;
    }

    public void setP_order_id(int p_order_id) {
        this.p_order_id = p_order_id;
    }

    public int getC_order_id() {
        return c_order_id;
    }

    public void setC_order_id(int c_order_id) {
        this.c_order_id = c_order_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HotRouteOrder that = (HotRouteOrder) o;

        if (c_order_id != that.c_order_id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // c_order_id serves as its own hash, so two orders with the same child id collide and
        // count as equal even when their other fields differ.
        return c_order_id;
    }

    public int getHot_seats() {
        return hot_seats;
    }

    public void setHot_seats(int hot_seats) {
        this.hot_seats = hot_seats;
    }

    public String getBeginArea() {
        return beginArea;
    }

    public void setBeginArea(String beginArea) {
        this.beginArea = beginArea;
    }

    public String getEndArea() {
        return endArea;
    }

    public void setEndArea(String endArea) {
        this.endArea = endArea;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }


}
