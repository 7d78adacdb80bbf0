/*
 * Holds the order number, member id, order id and total fee from JSON; the nested Wrapper carries
 * one of these as the extra field of a reply.
 */
package com.teldenor.yidi.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class ChargeDepositInfo extends MinaBase {
    @JsonProperty
    public String orderNo;
    @JsonProperty
    public String mid;
    @JsonProperty
    public String orderId;
    @JsonProperty
    public String total_fee;

    public static class Wrapper extends MinaBase {
        public ChargeDepositInfo extra;
    }

}
