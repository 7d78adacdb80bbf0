/*
 * Adds the balance payload, read from the JSON extra field, to the common MinaBaseModel reply.
 */
package com.teldenor.yidi.model;

import com.teldenor.network.model.MinaBaseModel;

import org.codehaus.jackson.annotate.JsonProperty;

public class BalanceDepositResult extends MinaBaseModel {
    @JsonProperty
    public BalanceDeposit extra;
}
