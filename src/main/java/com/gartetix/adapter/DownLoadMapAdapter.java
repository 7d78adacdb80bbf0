/*
 * Feeds a list of city map downloads into a list view, one row per City_Model with name, formatted
 * size and a progress label. Rows are recycled: a ViewHolder caches the three text views on the
 * row's tag, and getView refills them from the model at that position each time.
 */
package com.gartetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetix.logic.R;
import com.gartetix.model.City_Model;
import com.gartetix.utils.FileUtil;

import java.util.List;

public class DownLoadMapAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so changes to it show once the owner notifies the adapter; getCount and
	 * getItem read it directly.
	 */
	private List<City_Model> lists;

	/**
	 * 初始化上下文以及数据
	 * 
	 * @param context
	 * @param lists
	 */
	public DownLoadMapAdapter(Context context,List<City_Model> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, not tied to the city.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		City_Model model=lists.get(position);
		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in its tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.map_download_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tx_name.setText(model.getName());
		viewHolder.tx_size.setText(FileUtil.getSizeStr(model.getCity_size()));
		// Finished and downloading rows both show a green percent, e.g. process 45 gives "45%";
		// paused rows show red with a paused prefix before the percent.
		if(model.getFlag()==City_Model.Flag.FINISH){
			viewHolder.tx_process.setTextColor(context.getResources().getColor(R.color.green));
			viewHolder.tx_process.setText(model.getProcess()+"%");
		}else if(model.getFlag()==City_Model.Flag.DOWNLOADING){
			viewHolder.tx_process.setTextColor(context.getResources().getColor(R.color.green));
			viewHolder.tx_process.setText(model.getProcess()+"%");
		}else if(model.getFlag()==City_Model.Flag.PAUSE){
			viewHolder.tx_process.setTextColor(context.getResources().getColor(R.color.red));
			viewHolder.tx_process.setText("暂停中"+model.getProcess()+"%");
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tx_name;
		private TextView tx_process;
		private TextView tx_size;

		public ViewHolder(View view) {
			tx_name = (TextView) view.findViewById(R.id.city_name);
			tx_process = (TextView) view.findViewById(R.id.city_down_status);
			tx_size = (TextView) view.findViewById(R.id.city_size);
		}
	}
}
