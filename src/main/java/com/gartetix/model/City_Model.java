package com.gartetix.model;

import com.solvero.driver.model.CityModel;

/**
 * The gartetix name of the driver's CityModel.
 */
public class City_Model extends CityModel {
}
