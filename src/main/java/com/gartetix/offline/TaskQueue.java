/*
 * Keeps the cities queued for download in insertion order, with no two sharing a city id. addTask
 * rejects an id that is already present, and the other methods look entries up by id, by index or
 * at the head.
 */
package com.gartetix.offline;

import com.gartetix.model.City_Model;

import java.util.ArrayList;
import java.util.List;

public class TaskQueue {
    private List<City_Model> queue;

    public TaskQueue() {
        queue = new ArrayList<City_Model>();
    }

    /**
     * Returns null when the queue is empty.
     */
    public City_Model getTaskHead() {
        City_Model model = null;
        if (queue.size() != 0) {
            model = queue.get(0);
        }
        return model;
    }

    /**
     * Returns the stored entry with the same city id, or the argument itself when none matches.
     */
    public City_Model getTagerTask(City_Model model) {
        City_Model target = model;
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getCity_id() == model.getCity_id()) {
                target = queue.get(i);
                break;
            }
        }
        return target;
    }

    /**
     * The entry is found by id, but removal goes through List.remove(Object) with the argument, so
     * City_Model.equals decides the result.
     */
    public boolean removeTargetTask(City_Model model) {
        boolean ret = false;
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getCity_id() == model.getCity_id()) {
                ret = queue.remove(model);
                break;
            }
        }
        return ret;
    }

    public boolean addTask(City_Model model) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getCity_id() == model.getCity_id()) {
                return false;
            }
        }
        return queue.add(model);
    }

    public int getTaskSize() {
        return queue.size();
    }

    public City_Model getTaskByIndex(int i) {
        return queue.get(i);
    }
}
