/*
 * Lists reserved hot-line orders as buttons that show only their 1-based position, using the same
 * empty-data placeholder scheme as the passenger button list. When data is empty, one row filling
 * the list's height shows "no passengers"; otherwise each row is inflated anew and numbered.
 */
package com.solvero.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.teldenor.yidi.model.HotRouteOrder;
import com.solvero.driver.activity.R;
import com.solvero.mobile.adapter.BasicAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ReservedHotLineOrderListAdapter extends BasicAdapter<HotRouteOrder> {
	
	@ViewInject(com.teldenor.yidi.R.id.tv_description)
	TextView tv_description;
	@ViewInject(R.id.btn)
	Button btn;



	public ReservedHotLineOrderListAdapter(Context context)
    {
		super(context);
	}

	@Override
	public int getCount() {
		// One row for empty data lets getView show the placeholder.
		return data.size()==0?1:data.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if(data.size()==0)
		{
			view= ((LayoutInflater)viewGroup.getContext().
					getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.teldenor.yidi.R.layout.empty_item_layout, viewGroup, false);
			AbsListView.LayoutParams param=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,viewGroup.getHeight());
			view.setLayoutParams(param);
			ViewUtils.inject(this,view);
			tv_description.setText("暂无乘客");
		}
		else
		{
			// Only the position is used; the order at that position is never read, and recycled
			// views are ignored.
			view= ((LayoutInflater)viewGroup.getContext().
					getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.passenger_list_item_layout, null);
			ViewUtils.inject(this,view);

			btn.setText(""+(position+1));

		}
		return view;
	}

}
