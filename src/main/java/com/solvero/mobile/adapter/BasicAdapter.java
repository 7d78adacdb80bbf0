package com.solvero.mobile.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a live list: getData() and setData() hand the list itself, not a copy. Callers
 * call notifyDataSetChanged after changing it. setData(null) gives an empty list.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data = new ArrayList<T>();

    public BasicAdapter(Context context) {
        this.context = context;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    /**
     * Appends the items not in the list yet (by equals).
     */
    public void appendDataExclusively(List<T> items) {
        for (T item : items) {
            if (!data.contains(item)) {
                data.add(item);
            }
        }
    }

    /**
     * Puts the item first unless the list already holds it.
     */
    public void prependDataExclusively(T item) {
        if (!data.contains(item)) {
            data.add(0, item);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
