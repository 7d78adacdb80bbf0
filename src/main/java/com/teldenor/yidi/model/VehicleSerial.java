/*
 * Jackson-mapped vehicle listing on a route: route id, price, seat and remaining seat counts,
 * plate, pickup and destination, driver contact and names, plus the nested Line. LineOrderInfo
 * reads beginArea and endArea from that Line.
 */
package com.teldenor.yidi.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 
 * 此类用于封装车辆实时状态信息，从服务器上获取此信息。
 *
 */
public class VehicleSerial {

    @JsonProperty
    public String id; // id

    @JsonProperty
    public String hot_id; // hot路线ID

    /**
     * Price and seat counts arrive as strings, so any arithmetic on them needs parsing first.
     */
    @JsonProperty
    public String hot_price; // 票价

    @JsonProperty
    public String hot_seats; // 座位数

    @JsonProperty
    public String surplus; // 剩余座位数

    @JsonProperty
    public String license; // 车牌号

    @JsonProperty
    public String begin; // 乘车地点

    @JsonProperty
    public String end; // 目的地

    @JsonProperty
    public String mobilephone; // 电话号码

    @JsonProperty
    public String realname; // 真实姓名

    @JsonProperty
    public String nicname; // 昵称

    // 线路信息
    @JsonProperty
    public Line line;

    @JsonProperty
    public String text;

}
