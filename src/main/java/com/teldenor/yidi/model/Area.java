/*
 * Describes an area record read from JSON. Only the fields marked with DatabaseField are stored in
 * the OrmLite table keyed by id, so tel, level, children and operationTime are not persisted.
 */
package com.teldenor.yidi.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Area {
	@DatabaseField(id = true)
	@JsonProperty
	public String id;
	@DatabaseField
	@JsonProperty
	public String parentid;
	@DatabaseField
	@JsonProperty
	public String code;
	@DatabaseField
	@JsonProperty
	public String name;
	@DatabaseField
	@JsonProperty
	public String letter;
	@DatabaseField
	@JsonProperty
	public String orderid;
	@DatabaseField
	@JsonProperty
	public String isrecom;
	@JsonProperty
	public String tel;
	@DatabaseField
	@JsonProperty
	public String status;
	@JsonProperty
	public String level;
	@DatabaseField
	@JsonProperty
	public String PNPrefix;
	public List<Area> children;
	@JsonProperty
	public long operationTime;

	/**
	 * Wraps a single Area as the extra field of a ResultWrapper reply.
	 */
	public static class AreaWrapper extends ResultWrapper<Area> {
	}


}
