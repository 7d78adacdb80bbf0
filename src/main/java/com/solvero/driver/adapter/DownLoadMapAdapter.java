/*
 * Shows city map downloads, one row per CityModel in the list passed in, with the city's name,
 * size and download progress. The adapter keeps the caller's list reference, so changes to that
 * list appear when the list view next redraws. Rows are reused through a ViewHolder stored in each
 * view's tag, which avoids inflating the layout and looking up views again.
 */
package com.solvero.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldenor.yidi.R;
import com.solvero.driver.model.CityModel;
import com.solvero.driver.utils.FileUtil;

import java.util.List;

public class DownLoadMapAdapter extends BaseAdapter {
    private Context context;
    private List<CityModel> lists;

    public DownLoadMapAdapter(Context context, List<CityModel> lists) {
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
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityModel cityModel = lists.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.map_download_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tx_name.setText(cityModel.getName());
        viewHolder.tx_size.setText(FileUtil.getSizeStr(cityModel.getCity_size()));
        // FINISH and DOWNLOADING both show the progress in green, e.g. "45%". Any other flag shows
        // red text with the pause prefix, e.g. "暂停中45%".
        if (cityModel.getFlag()== CityModel.Flag.FINISH) {
            viewHolder.tx_process.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.tx_process.setText(cityModel.getProcess() + "%");
        } else if(cityModel.getFlag()== CityModel.Flag.DOWNLOADING){
            viewHolder.tx_process.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.tx_process.setText(cityModel.getProcess() + "%");
        }else {

            viewHolder.tx_process.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.tx_process.setText("暂停中"  + cityModel.getProcess() + "%");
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
