/*
 * Response wrapper whose private extra holds a single OrderInfo, reached through its getter and
 * setter.
 */
package com.teldenor.yidi.model;

/**
 * 承载订单查询结果
 * 
 */
public class OrderInfoExtraWrapper extends VBaseModel {

    private OrderInfo extra;

    public OrderInfo getExtra() {
        return extra;
    }

    public void setExtra(OrderInfo extra) {
        this.extra = extra;
    }
}
