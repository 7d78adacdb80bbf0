/*
 * Describes a city from JSON and stores part of it with OrmLite, keyed by CitySort. Pinyin carries
 * only the database annotation, while the plate prefix, coordinates and province name carry only
 * the JSON annotation.
 */
package com.teldenor.yidi.model;

import com.j256.ormlite.field.DatabaseField;

import org.codehaus.jackson.annotate.JsonProperty;

//城市类
public class City {
		
	@JsonProperty
	@DatabaseField
    public String CityName;
	@JsonProperty
	@DatabaseField(id = true)
    public Integer CitySort;
	
	@DatabaseField
	public String Pinyin;
	@JsonProperty
    public String CityPlatePrefix;
	@JsonProperty
	@DatabaseField
    public Integer ProID;
    @JsonProperty
    public String Lat;
    @JsonProperty
    public String Lng;
    @JsonProperty
    public String ProvinceName;
}
