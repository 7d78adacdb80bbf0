/*
 * Fills the city list rows from the CityModel items held by BasicAdapter. Each row shows the
 * city's name, its id and its size as readable text, and the status label is hidden. Each inflated
 * row keeps its ViewHolder in the view tag, so a recycled row skips both inflation and the
 * findViewById lookups.
 */
package com.solvero.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldenor.yidi.R;
import com.solvero.driver.model.CityModel;
import com.solvero.driver.utils.FileUtil;
import com.solvero.mobile.adapter.BasicAdapter;

public class CityItemAdapter extends BasicAdapter<CityModel> {

    public CityItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // data is the list kept by BasicAdapter, and position must fall within it.
        CityModel cityModel = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.map_citylist_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tx_cicy_name.setText(cityModel.getName());
        // Appending an empty string turns the id into text, so setText gets a string rather than a
        // number.
        viewHolder.tx_id.setText(cityModel.getCity_id()+"");
        viewHolder.tx_cicy_size.setText(FileUtil.getSizeStr(cityModel.getCity_size()));
        // INVISIBLE hides the status label but keeps its space, so every row keeps the same
        // layout.
        viewHolder.tx_cicy_status.setVisibility(View.INVISIBLE);

        return convertView;
    }


    private class ViewHolder {

        private ImageView iv_cicy_image;
        //城市的名称
        private TextView tx_cicy_name;
        private TextView tx_id;
        //城市的状态
        private TextView tx_cicy_status;
        //城市的大小
        private TextView tx_cicy_size;

        public ViewHolder(View view) {
            tx_cicy_name = (TextView) view.findViewById(R.id.city_name);
            tx_id=(TextView)view.findViewById(R.id.city_id);
            tx_cicy_status = (TextView) view.findViewById(R.id.city_status);
            tx_cicy_size = (TextView) view.findViewById(R.id.city_size);
            iv_cicy_image = (ImageView) view.findViewById(R.id.city_download_status);
        }
    }
}
