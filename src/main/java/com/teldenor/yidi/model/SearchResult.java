/*
 * Jackson-mapped map search response: status, message, total count and a list of GeoCoder results,
 * the same type LineOrderInfo uses for its positions.
 */
package com.teldenor.yidi.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 地图搜索返回的数据包装类
 * 
 */
public class SearchResult {

    @JsonProperty
    public String message;

    @JsonProperty
    public Integer status;

    @JsonProperty
    public Integer total;

    @JsonProperty
    public List<GeoCoder.Result> results;
}
