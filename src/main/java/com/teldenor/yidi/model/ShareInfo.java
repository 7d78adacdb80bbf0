/*
 * Serializable share payload of text content, link url, image url and title, each mapped by
 * Jackson.
 */
package com.teldenor.yidi.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ShareInfo implements Serializable {

    @JsonProperty
    public String content;

    @JsonProperty
    public String url;

    @JsonProperty
    public String imgurl;// 图片的网络地址

    @JsonProperty
    public String title;

}
