// Stand-in replacement for the PinnedHeaderListView library's SectionedBaseAdapter: each section maps onto list rows as one header row followed by its item rows.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += getCountForSection(s) + 1;
        }
        return count;
    }

    /** {section, position in section}; the position is -1 for the section's header row. */
    private int[] locate(int row) {
        for (int s = 0; s < getSectionCount(); s++) {
            int rows = getCountForSection(s) + 1;
            if (row < rows) {
                return new int[] { s, row - 1 };
            }
            row -= rows;
        }
        return new int[] { -1, -1 };
    }

    public int getSectionForPosition(int row) {
        return locate(row)[0];
    }

    public int getPositionInSectionForPosition(int row) {
        return locate(row)[1];
    }

    public boolean isSectionHeader(int row) {
        return locate(row)[1] < 0;
    }

    @Override
    public Object getItem(int row) {
        int[] at = locate(row);
        return at[1] < 0 ? null : getItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int row) {
        int[] at = locate(row);
        return at[1] < 0 ? -1 : getItemId(at[0], at[1]);
    }

    @Override
    public int getViewTypeCount() {
        // This stub always reports exactly two view types, one for headers and one for items. The
        // library's adapter instead adds together the item and header view type counts that a
        // subclass may override.
        return 2;
    }

    @Override
    public int getItemViewType(int row) {
        return isSectionHeader(row) ? 0 : 1;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        int[] at = locate(row);
        return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
                : getItemView(at[0], at[1], convertView, parent);
    }
}
