/*
 * Base model adding an int arg and an Integer tag to MinaBaseModel, both Jackson-mapped public
 * fields also reachable through getters and setters. An unset arg reads as 0, while an unset tag
 * stays null.
 */
package com.teldenor.yidi.model;

import com.teldenor.network.model.MinaBaseModel;

import org.codehaus.jackson.annotate.JsonProperty;

public class VBaseModel extends MinaBaseModel {
	@JsonProperty
	public int arg;
	@JsonProperty
	public Integer tag;
	public Integer getTag() {
		return tag;
	}
	public void setTag(Integer tag) {
		this.tag = tag;
	}
	public int getArg() {
		return arg;
	}
	public void setArg(int arg) {
		this.arg = arg;
	}

}
