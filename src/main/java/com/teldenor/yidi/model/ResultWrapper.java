/*
 * Generic response wrapper whose Jackson-mapped extra holds a payload of type T, so one class
 * serves any result shape.
 */
package com.teldenor.yidi.model;

import com.teldenor.network.model.MinaBaseModel;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResultWrapper<T> extends MinaBaseModel{
    @JsonProperty
    public T extra;

    public T getExtra() {
        return extra;
    }

    public void setExtra(T extra) {
        this.extra = extra;
    }

}
