/*
 * Jackson-mapped result of an order list query: message, resultCode, the orders in extra, and an
 * unannotated Page.
 */
package com.teldenor.yidi.model;

import com.teldenor.network.model.Page;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class OrderListSearchResult {

    @JsonProperty
    public String message;

    @JsonProperty
    public int resultCode; // 0-Success 1-Failure

    @JsonProperty
    public List<OrderInfo> extra;

    public Page page;
}
