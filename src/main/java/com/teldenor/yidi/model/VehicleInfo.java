/*
 * Vehicle record on top of MinaBase whose fields are all Jackson-mapped strings: several ids, the
 * plate, seat count, brands, colour and names. Being a MinaBase, it also carries arg and tag from
 * VBaseModel.
 */
package com.teldenor.yidi.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 承载车辆信息
 * 
 */
public class VehicleInfo extends MinaBase {

    @JsonProperty
    public String v_id;
    @JsonProperty
    public String c_id;
    @JsonProperty
    public String p_id;
    @JsonProperty
    public String mid;
    @JsonProperty
    public String p_license; // 车牌
    @JsonProperty
    public String p_seats; // 座位数
    @JsonProperty
    public String p_brand; // 品牌
    @JsonProperty
    public String p_topbrand; // 汽车品牌
    @JsonProperty
    public String p_color; // 颜色
    @JsonProperty
    public String p_allname;
    @JsonProperty
    public String p_name;

}
