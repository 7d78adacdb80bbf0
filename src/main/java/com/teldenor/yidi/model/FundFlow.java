/*
 * Holds one fund flow entry from JSON, with its source, description, income or expense value, time
 * and title; FundFlowWrapResult carries an array of these entries as the extra field of a reply.
 */
package com.teldenor.yidi.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class FundFlow extends MinaBase {

    @JsonProperty
    public String source;
    @JsonProperty
	public String source_desc;
    @JsonProperty
	public String income_expenses;
	@JsonProperty
	public String add_time;
	@JsonProperty
	public String title;

	public static class FundFlowWrapResult extends ResultWrapper<FundFlow[]> {

	}

}
