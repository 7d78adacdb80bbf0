/*
 * Plain holder for one offline-map city: id, name, size, download progress and a state Flag for
 * paused, downloading or finished. No setter checks its value.
 */
package com.solvero.driver.model;

/**
 * A city of the offline map list and its download state.
 */
public class CityModel {
    public enum Flag { PAUSE, DOWNLOADING, FINISH }

    private int city_id;
    private String name;
    private int city_size;// bytes
    private int process;// percent downloaded
    /**
     * Stays null until setFlag is called, so a city may have no download state at all.
     */
    private Flag flag;

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCity_size() {
        return city_size;
    }

    public void setCity_size(int city_size) {
        this.city_size = city_size;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public Flag getFlag() {
        return flag;
    }

    public void setFlag(Flag flag) {
        this.flag = flag;
    }
}
