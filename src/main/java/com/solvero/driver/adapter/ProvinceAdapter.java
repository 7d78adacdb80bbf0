/*
 * Backs an expandable province list with CityItemAdapter instances: one for the group rows and one
 * per province for its child rows. Counts, items and views are all delegated to them. Group i is
 * served by the i-th child adapter, so the two constructor lists must match in length and order. A
 * null province list gives no groups, and a null city list gives no child adapters.
 */
package com.solvero.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.teldenor.yidi.R;
import com.solvero.driver.model.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces as groups and their cities as children; the two lists are parallel. Both kinds of
 * row are the city rows of CityItemAdapter, and a province row shows an arrow for its state.
 */
public class ProvinceAdapter extends BaseExpandableListAdapter {
    private CityItemAdapter groups;
    private List<CityItemAdapter> children = new ArrayList<CityItemAdapter>();

    public ProvinceAdapter(Context context, List<? extends CityModel> provinces,
                           List<? extends List<? extends CityModel>> cities) {
        // setData turns a null province list into an empty one, so getGroupCount is then 0 rather
        // than failing.
        groups = new CityItemAdapter(context);
        groups.setData(provinces != null ? new ArrayList<CityModel>(provinces) : null);
        // A null cities argument is swapped for an empty list, so the loop runs zero times and
        // children stays empty.
        for (List<? extends CityModel> list : cities != null ? cities : new ArrayList<List<CityModel>>()) {
            CityItemAdapter adapter = new CityItemAdapter(context);
            adapter.setData(new ArrayList<CityModel>(list));
            children.add(adapter);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.getCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // children is indexed by group position, so every group needs a city list at the same
        // index in the constructor's cities argument.
        return children.get(groupPosition).getCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.getItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).getItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so an id names a row only until the
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is unique only within its own group; children of different provinces share
        // ids 0, 1, 2 and so on.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = groups.getView(groupPosition, convertView, parent);
        // The group row is a city row, so its download-status view is reused to show the expand
        // arrow: up when the group is open, down when it is closed.
        view.findViewById(R.id.city_download_status)
                .setBackgroundResource(isExpanded ? R.drawable.arrow_up : R.drawable.arrow_down);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return children.get(groupPosition).getView(childPosition, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
