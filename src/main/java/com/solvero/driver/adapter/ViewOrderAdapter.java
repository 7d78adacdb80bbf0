/*
 * Binds order-history rows. getView reuses or inflates a row, injects its views into the adapter
 * fields, resets the pay-status view, fills the row by status, and then sets the rent model name
 * and phone for every status. Any exception during binding is printed, and the partly filled row
 * is still returned. removeall empties the data, and payOrderListner receives cash-pay taps on
 * unpaid completed orders.
 */
package com.solvero.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldenor.yidi.model.OrderInfo;
import com.solvero.driver.activity.R;
import com.solvero.mobile.adapter.BasicAdapter;
import com.solvero.mobile.util.StringUtil;
import com.solvero.mobile.util.TimeUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * History list of orders. Status 3 shows completed-trip details and payment, 4 shows the
 * order's time and places and marks it cancelled, and any other status shows an unfinished order.
 */
public class ViewOrderAdapter extends BasicAdapter<OrderInfo> {


	@ViewInject(R.id.order_datetime)
	TextView order_datetime;
	@ViewInject(R.id.txt_order_status)
	TextView txt_order_type;
	@ViewInject(R.id.txt_user_name)
	TextView txt_user_name;
	@ViewInject(R.id.txt_end_address)
	TextView tx_order_end_location;
	@ViewInject(R.id.txt_start_address)
	TextView tx_order_start_location;
	@ViewInject(R.id.txt_order_priceAll)
	TextView txt_order_priceAll;
	@ViewInject(R.id.txt_order_pay_status)
	TextView txt_order_pay_status;






	public ViewOrderAdapter(Context context) {
		super(context);
		
		
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{
		try
		{
			
			if(view == null)
			{
				  view = (LayoutInflater.from(context)).inflate(R.layout.history_trip_item, null);
			}
			
			
			final OrderInfo order = data.get(position);
			ViewUtils.inject(this, view);
			
			
			// Restores the default pay-status look and drops the cash-payment tap, since a
			// recycled row may carry the white-on-button style and the listener from an unpaid
			// order.
			txt_order_pay_status.setTextColor(context.getResources().getColor(com.teldenor.yidi.R.color.app_theme));
			txt_order_pay_status.setBackgroundDrawable(null);
			txt_order_pay_status.setOnClickListener(null);
			txt_order_pay_status.setClickable(false);
			
			switch (order.status) {
				default:{

					// A non-numeric order_time throws here; the outer catch then leaves the rest
					// of the row unset, including the type and phone set after the switch. Only
					// status 3 catches this locally.
					order_datetime.setText("预约时间:"+ TimeUtil.getChineseDateTimeString(Integer.parseInt(order.order_time)));
					tx_order_start_location.setText(order.start_position);
					tx_order_end_location.setText(order.end_position);
					txt_order_priceAll.setText("联系方式:"+order.phone);
					txt_order_pay_status.setText("订单未完成");
					
					
					break;
				}

				case 3:
				{
					
					try
					{
						order_datetime.setText(TimeUtil.getChineseDateTimeString(Integer.parseInt(order.order_time)));
					}
					catch(Exception e)
					{
						e.printStackTrace();
						order_datetime.setText("N/A");
					}
					
					// These defaults stay when a timestamp string is empty.
					String start_time="没有开始时间";
					String end_time="没有结束时间";

					if(!StringUtil.isStringEmpty(order.start_time)) {
						start_time=TimeUtil.getChineseDateTimeString(Integer.parseInt(order.start_time));
					}
					if(!StringUtil.isStringEmpty(order.end_time)) {
						end_time=TimeUtil.getChineseDateTimeString(Integer.parseInt(order.end_time));
					}
					// %s prints order_amount as given; an amount of 25 shows "费用总额:25元".
					txt_order_priceAll.setText(String.format("费用总额:%s元",order.order_amount));
					tx_order_start_location.setText(start_time+"\n"+order.start_position);
					tx_order_end_location.setText(end_time+"\n"+order.end_position);



					
					// pay_status is compared as text, so null or any value other than "1" counts
					// as unpaid.
					if("1".equals(order.pay_status))
					{
						txt_order_pay_status.setText("已付款");
						txt_order_pay_status.setEnabled(false);
					}
					else
					{
						txt_order_pay_status.setTextColor(Color.WHITE);
						txt_order_pay_status.setBackgroundResource(com.teldenor.yidi.R.drawable.button_corners);
						txt_order_pay_status.setText("点击现金付款");
						txt_order_pay_status.setEnabled(true);
						txt_order_pay_status.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								if(payOrderListner!=null)
								{
									// The order is looked up by position at tap time rather than
									// taken from the captured order.
									payOrderListner.cashPayOrder(data.get(position));
								}
							}
						});
					}
					
					
					
					
					break;
				}
				case 4:
					
					txt_order_pay_status.setText("订单取消");
					// Cleared because a recycled row may still show a previous price or phone.
					txt_order_priceAll.setText("");
					tx_order_start_location.setText(order.start_position);
					tx_order_end_location.setText(order.end_position);
					order_datetime.setText(TimeUtil.getChineseDateTimeString(Integer.parseInt(order.order_time)));
					break;
					
					

			}
			txt_order_type.setText(order.rentmodel_name);
			// Runs for every status after the switch, overwriting the user-name view with the
			// phone.
			txt_user_name.setText("联系方式:"+order.getPhone());
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return view;
	}
	
	
	public  void removeall()
	{
		// remove from the end so no element is skipped
		for(int i=data.size()-1;i>=0;i--)
		{
			data.remove(i);
			
		
		}
		// Notifies once after the loop, so the list redraws a single time.
		this.notifyDataSetChanged();
	}
	
	/**
	 * Checked for null at tap time, so it can be set after rows are bound.
	 */
	public PayOrderListener payOrderListner;
	
	public  interface PayOrderListener
	{
		void cashPayOrder(OrderInfo info);
	}

}
