/*
 * Jackson-mapped single-order result; resultCode pairs with the SUCCESS (0) and FAILURE (1) codes
 * declared here.
 */
package com.teldenor.yidi.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class OrderSearchResult {

    public static final int FAILURE = 1;// 失败

    public static final int SUCCESS = 0;// 成功

    @JsonProperty
    public int resultCode;

    @JsonProperty
    public String message;

    @JsonProperty
    public OrderInfo extra;
}
