/*
 * Drives the info panel and the action panel for one special-bus order, given as two view groups.
 * Their child views are looked up once, in the constructor. showCustomerInfo either fills in
 * start, destination and passenger contact from an OrderInfo and makes three action buttons
 * clickable, or sets all three texts to one string resource and makes those buttons unclickable.
 * setGoDriverUser and setGoDriverUnUser switch only the boarding button between a clickable themed
 * look and an unclickable red one.
 */
package com.solvero.driver.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldenor.yidi.model.OrderInfo;
import com.solvero.driver.activity.R;
import com.solvero.mobile.util.StringUtil;

public class SpecialCustomerHandle {
	private Button bt_order_customergodriver;// 乘客已登车
	private Button bt_order_recive_customer;// 接待乘客
	private Button bt_arrive_destination;// 到达目的地的点击
	private Button hotroute_customer_order;// 导航乘客乘车到达目的地
	private Button bt_order_tellphone;// 联系乘客
	private TextView tx_order_start_location;// 起始地点
	private TextView tx_order_end_location;// 到达目标点
	private TextView tx_customer_phone;// 乘客电话
	private ViewGroup parent_info;
	private ViewGroup parent_handle;

	/**
	 * Both groups must already contain the looked-up ids. A missing id leaves its field null, and
	 * later calls that use that field fail.
	 */
	public SpecialCustomerHandle(ViewGroup parent_info, ViewGroup parent_handle) {
		this.parent_info = parent_info;
		this.parent_handle = parent_handle;
		init_View();
	}

	public void init_View() {
		tx_order_start_location = (TextView) parent_info
				.findViewById(R.id.tx_order_start_location);
		tx_order_end_location = (TextView) parent_info
				.findViewById(R.id.tx_order_end_location);
		tx_customer_phone = (TextView) parent_info
				.findViewById(R.id.tx_customer_phone);
		hotroute_customer_order = (Button) parent_info
				.findViewById(R.id.btn_navigate);
		bt_order_customergodriver = (Button) parent_handle
				.findViewById(R.id.bt_order_customer_get_on_board);
		bt_arrive_destination = (Button) parent_handle
				.findViewById(R.id.bt_arrive_destination);
		bt_order_tellphone = (Button) parent_handle
				.findViewById(R.id.bt_order_tellphone);
		bt_order_recive_customer = (Button) parent_handle
				.findViewById(R.id.bt_order_start_service);
	}

	/**
	 * 主要是用来控制客户显示，true是在司机点击了接单
	 * 
	 * @param isShowInfo
	 */
	public void showCustomerInfo(boolean isShowInfo, OrderInfo specialOrder) {
		// When isShowInfo is true, specialOrder must be non-null. When it is false, the order is
		// ignored.
		if (isShowInfo) {
			showSpecialCustomerInfo(specialOrder);
		} else {
			bt_order_customergodriver.setClickable(false);
			bt_arrive_destination.setClickable(false);
			bt_order_tellphone.setClickable(false);
			tx_order_start_location.setText(R.string.company);
			tx_order_end_location.setText(R.string.company);
			tx_customer_phone.setText(R.string.company);
		}
	}

	/**
	 * 设置乘客乘车状态,未乘车状态
	 */

	public void setGoDriverUnUser() {
		Context context = parent_info.getContext();
		// setClickable only blocks clicks. The red background is the visible cue, and
		// setGoDriverUser replaces it again.
		bt_order_customergodriver.setClickable(false);
		bt_order_customergodriver.setBackgroundColor(context.getResources()
				.getColor(com.teldenor.yidi.R.color.red));
	}

	/**
	 * 设置乘客乘车状态，点击状态
	 */
	public void setGoDriverUser() {
		Context context = parent_info.getContext();
		bt_order_customergodriver.setClickable(true);
		// Restores the themed drawable in place of the red color set by setGoDriverUnUser.
		bt_order_customergodriver.setBackgroundDrawable(context.getResources()
				.getDrawable(
						com.teldenor.yidi.R.drawable.app_theme_button_background));
	}

	/**
	 * 显示顾客信息，并且按钮设置可点击状态
	 * 
	 * @param order
	 */
	public void showSpecialCustomerInfo(OrderInfo order) {
		// The boarding button becomes clickable here, but its background stays as setGoDriverUser
		// or setGoDriverUnUser last left it.
		bt_order_customergodriver.setClickable(true);
		bt_arrive_destination.setClickable(true);
		bt_order_tellphone.setClickable(true);
		tx_order_start_location.setText(order.getStart_position());
		// An empty end position shows 详询乘客 instead. What counts as empty is decided by
		// StringUtil.isStringEmpty.
		if (StringUtil.isStringEmpty(order.getEnd_position())) {
			tx_order_end_location.setText("详询乘客");
		} else {
			tx_order_end_location.setText(order.getEnd_position());
		}
		// For name A and phone 123 this reads 乘客姓名：A 联系电话:123. A null name or phone appears as the
		// text null.
		tx_customer_phone.setText("乘客姓名：" + order.getName() + " 联系电话:"
				+ order.getPhone());
	}

}
