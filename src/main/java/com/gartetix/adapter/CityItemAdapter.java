package com.gartetix.adapter;

import android.content.Context;

import com.solvero.driver.model.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's city row adapter, built with its cities as gartetix does.
 */
public class CityItemAdapter extends com.solvero.driver.adapter.CityItemAdapter {

    public CityItemAdapter(Context context, List<? extends CityModel> cities) {
        super(context);
        setData(new ArrayList<CityModel>(cities));
    }
}
