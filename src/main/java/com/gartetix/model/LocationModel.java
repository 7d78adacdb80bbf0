/*
 * Holds one location record: ids, city name, coordinates and address.
 */
package com.gartetix.model;

public class LocationModel {
    private int id;
    // name of the city
    private String city_name;
    private int city_id;
    private double lng;
    private double lat;
    private String address;
}
