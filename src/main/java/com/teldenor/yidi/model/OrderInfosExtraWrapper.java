/*
 * Response wrapper whose public extra field holds a list of OrderInfo, also reachable through a
 * getter and setter.
 */
package com.teldenor.yidi.model;

import java.util.List;

/**
 * 承载订单查询列表结果
 * 
 */
public class OrderInfosExtraWrapper extends VBaseModel {
    public List<OrderInfo> extra;

    public List<OrderInfo> getExtra() {
        return extra;
    }

    public void setExtra(List<OrderInfo> extra) {
        this.extra = extra;
    }
}
