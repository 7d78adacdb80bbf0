/*
 * Holds an order list read from the order_list JSON key, on top of the MinaBase fields.
 */
package com.teldenor.yidi.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 表示列表查询结果
 * 
 * 
 */
public class OrderListWrapper extends MinaBase {

    @JsonProperty
    public List<OrderInfo> order_list;
}
