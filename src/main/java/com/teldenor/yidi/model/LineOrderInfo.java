/*
 * Holds a line booking request as Jackson-mapped strings, plus two geocoder results and a
 * VehicleSerial that carry no JsonProperty annotation and only feed those strings. A caller sets
 * startPosition, endPosition and line, then calls assignRequestParams to copy names, printable
 * names, coordinates and area names into the customer_* fields before the request is built.
 */
package com.teldenor.yidi.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 线路实时预约模型，供用户点击立即预约时调用数据生成
 * 
 */
public class LineOrderInfo {
    @JsonProperty
    public String driver_id;// 司机id
    @JsonProperty
    public String hot_id;// 线路id
    @JsonProperty
    public String customer_begin;// 始发地名称

    @JsonProperty
    public String customer_end;// 目的地名称

    @JsonProperty
    public String customer_begin_position;// 上车点名称

    @JsonProperty
    public String customer_begin_lat;// 上车纬度

    @JsonProperty
    public String customer_begin_lng;// 上车经度

    @JsonProperty
    public String customer_end_position;// 下车点名称

    @JsonProperty
    public String customer_end_lat;// 下车纬度

    @JsonProperty
    public String customer_end_lng;// 下车经度

    @JsonProperty
    public String customer_phone;// 手机号码

    @JsonProperty
    public String customer_name;// 联系人

    @JsonProperty
    public String customer_seats;// 座位数

    // 此动态数据用于生成订单提交所需的数据
    public GeoCoder.Result startPosition;//起点
    public GeoCoder.Result endPosition;//终点

    @JsonProperty
    public String customer_begin_addr; // 上车地点名称

    @JsonProperty
    public String customer_end_addr; // 下车地点名称

    @JsonProperty
    public String customer_addtime; // 预约时间

    @JsonProperty
    public String customer_remark; // 订单备注

    @JsonProperty
    public String customer_break_reason; // 退订原因

    // 将动态数据转化为提交服务器所需的格式
    public void assignRequestParams() {
        // Each side is copied only when its position is set, so a null position leaves whatever
        // strings were already in those fields.
        if (endPosition != null) {
            customer_end_position = endPosition.name;
            customer_end_addr = endPosition.getPrintableName();
            // Coordinates become text by concatenation with an empty string, giving the string
            // form of the location's lat and lng values.
            customer_end_lat = endPosition.location.lat + "";
            customer_end_lng = endPosition.location.lng + "";
        }
        if (startPosition != null) {
            customer_begin_position = startPosition.name;
            customer_begin_addr = startPosition.getPrintableName();
            customer_begin_lat = startPosition.location.lat + "";
            customer_begin_lng = startPosition.location.lng + "";
        }

        // Area names come from the Line nested in the VehicleSerial, so a line set here is
        // expected to carry its inner line object.
        if (this.line != null) {
            customer_begin = line.line.beginArea;
            customer_end = line.line.endArea;
        }

    }

    // 线路数据全部集中在此
    public VehicleSerial line;
}
