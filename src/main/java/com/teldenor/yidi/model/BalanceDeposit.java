/*
 * Holds a balance value from JSON as an unparsed string.
 */
package com.teldenor.yidi.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class BalanceDeposit {
    @JsonProperty
    public String balance;
}
