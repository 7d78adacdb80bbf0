/*
 * Lists fund flow records, one row per FundFlow, showing its time, title and signed amount. xUtils
 * injects the row's views into fields of the adapter itself on every getView call, so those fields
 * only ever point at the row being bound. Any exception is printed, and the row is returned as far
 * as it was filled.
 */
package com.solvero.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldenor.yidi.model.FundFlow;
import com.solvero.driver.activity.R;
import com.solvero.mobile.adapter.BasicAdapter;
import com.solvero.mobile.util.StringUtil;
import com.solvero.mobile.util.TimeUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FundFlowAdapter extends BasicAdapter<FundFlow> {
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	@ViewInject(R.id.tv_amount)
	TextView tv_amount;
	@ViewInject(R.id.tv_fund_flow_desc)
	TextView tv_fund_flow_desc;

	public FundFlowAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.fund_flow_item_layout, null);
			}
			FundFlow flow = data.get(position);
			// This must run after the row exists and before the fields are used. Without it, the
			// fields would still point at the previously bound row.
			ViewUtils.inject(this, convertView);

			// add_time is parsed as a whole number. A null or non-numeric value throws into the
			// catch below, which leaves the title and amount as the recycled row had them.
			tv_time.setText(TimeUtil.getChineseDateTimeString(Integer.parseInt(flow.add_time)));

			tv_fund_flow_desc.setText(flow.title);

			// A leading "+" shows orange and a leading "-" shows green. Any other sign keeps
			// whatever color the recycled view had; an empty amount shows none.
			if (!StringUtil.isStringEmpty(flow.income_expenses)) {
				if(flow.income_expenses.startsWith("+")){
					tv_amount.setTextColor(context.getResources().getColor(com.teldenor.yidi.R.color.color_orange));
				}else if(flow.income_expenses.startsWith("-")){
					tv_amount.setTextColor(context.getResources().getColor(com.teldenor.yidi.R.color.color_green));
				}
				tv_amount.setText(flow.income_expenses);
			} else tv_amount.setText("");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
