/*
 * Shared string keys for a city's id, name, latitude, longitude and address values.
 */
package com.gartetix.utils;

public interface Constant {

    public static String CITY_ID="city_id";
    public static String CITY_NAME="city_name";
    public static String LAT="lat";
    public static String LNG="lng";
    public static String ADDRESS="address";
}
