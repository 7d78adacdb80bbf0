/*
 * Keeps an ordered list of city models, with at most one per city id when filled through addTask;
 * lookups match by id, not by identity.
 */
package com.solvero.driver.page;

import com.solvero.driver.model.CityModel;

import java.util.ArrayList;
import java.util.List;

public class TaskQueue {

    private List<CityModel> queue;

    public TaskQueue() {
        queue = new ArrayList<CityModel>();
    }

    public CityModel getTaskByIndex(int index) {
        return queue.get(index);
    }

    public CityModel getTaskHead() {
        return (queue.size() != 0) ? queue.get(0) : null;
    }

    public CityModel getTagerTask(CityModel city_Model) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getCity_id() == city_Model.getCity_id()) {
                return queue.get(i);
            }
        }
        // Returns the passed model itself when no entry has its id.
        return city_Model;
    }

    public boolean removeTargetTask(CityModel city_Model) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getCity_id() == city_Model.getCity_id()) {
                // Removal uses the passed object's equals, not the matched entry, so a different
                // model with the same id is removed only if CityModel.equals treats the two as
                // equal.
                return queue.remove(city_Model);
            }
        }
        return false;
    }

    public boolean addTask(CityModel city_Model) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getCity_id() == city_Model.getCity_id()) {
                return false;
            }
        }
        return queue.add(city_Model);
    }

    public int getTaskSize() {
        return queue.size();
    }

}
