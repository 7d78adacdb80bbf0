package com.solvero.driver.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes lists that sit inside a ScrollView to the full height of their rows.
 */
public class Utility {

    /**
     * For an ExpandableListView the rows are the groups and the children of the open groups.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * Called once the group has closed, so the rows already leave its children out.
     */
    public static void setCollapseListViewHeightBasedOnChildren(ExpandableListView listView, int group) {
        setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Called once the group has opened, so the rows already hold its children.
     */
    public static void setExpandedListViewHeightBasedOnChildren(ExpandableListView listView, int group) {
        setListViewHeightBasedOnChildren(listView);
    }
}
