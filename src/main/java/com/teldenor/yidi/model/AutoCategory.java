/*
 * Holds one category from JSON, with its name, per-kilometre and per-minute charges, seats and
 * picture; every value is kept as a string for callers to parse.
 */
package com.teldenor.yidi.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class AutoCategory {
    @JsonProperty
    public String c_id;
    @JsonProperty
    public String c_name;
    @JsonProperty
    public String c_charge_per_kilometer;
    @JsonProperty
    public String c_charge_per_minute;
    @JsonProperty
    public String c_brand_list;
    @JsonProperty
    public String c_pic;
    @JsonProperty
    public String c_seats;
    @JsonProperty
    public String c_on_hire;
}
