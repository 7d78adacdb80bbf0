/*
 * Holds one route from JSON: its id, the begin and end names, and the area of each.
 */
package com.teldenor.yidi.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class Line {
    @JsonProperty
    public String hot_id;
    @JsonProperty
    public String begin;
    @JsonProperty
    public String beginArea;
    @JsonProperty
    public String end;
    @JsonProperty
    public String endArea;
}
