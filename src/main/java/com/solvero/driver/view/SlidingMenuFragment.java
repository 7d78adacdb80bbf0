/*
 * Side menu fragment that shows the driver's name, balance, grade, points and online hours. It
 * also has rows that open other screens and a logout button. onCreateView inflates the layout,
 * xUtils injects the annotated views and binds the click handlers, and the stored member info
 * fills the labels. A receiver registered under key "5011" in onCreate refills the same labels
 * from any MemberInfo broadcast later. Most rows start an activity through the context captured in
 * onCreateView.
 */
package com.solvero.driver.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.teldenor.network.util.IntentUtil;
import com.teldenor.util.UmengCheckUpdateUtil;
import com.teldenor.yidi.activity.AboutUsActivity;
import com.teldenor.yidi.activity.FeedbackActivity;
import com.teldenor.yidi.activity.OfflineMapManageActivity;
import com.teldenor.yidi.activity.QRCodeActivity;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.model.MemberInfo;
import com.solvero.driver.activity.ChangePasswordActivity;
import com.solvero.driver.activity.DepositNFundFlowActivity;
import com.solvero.driver.activity.DriverBaseActivity;
import com.solvero.driver.activity.OrderListActivity;
import com.solvero.driver.activity.OrderPreferencesActivity;
import com.solvero.driver.activity.R;
import com.solvero.driver.activity.WebActivity;
import com.solvero.driver.utils.SPUtils;
import com.solvero.mobile.app.ClcwBaseFragment;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.util.TogglableLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 该类是对司机端左右滑动的
 * 
 */
public class SlidingMenuFragment extends ClcwBaseFragment {

	@ViewInject(R.id.tv_user_name)
	private TextView tv_user_name;
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.tv_grade)
	private TextView tv_grade;
	@ViewInject(R.id.tv_integral)
	private TextView tv_integral;
	@ViewInject(R.id.tv_online_length)
	private TextView tv_online_length;
	@ViewInject(R.id.btn_logout)
	private View btn_logout;
	@ViewInject(R.id.menu_trip)
	public View menu_trip;// 行程
	private View menu_setting;// 设置
	@ViewInject(R.id.rl_compose_feedback)
	private RelativeLayout rl_compose_feedback;// 意见反馈
	@ViewInject(R.id.offline_map_management)
	private RelativeLayout offline_map_management;
	/**
	 * Set in onCreateView. The click handlers below rely on it being non-null.
	 */
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sliding_menu_layout, container, false);
		context = this.getActivity();
		init_View(view);
		return view;
	}

	public void init_View(View view) {
		// Must run before the setText calls, because it fills the @ViewInject fields and binds the
		// @OnClick methods to this view tree.
		ViewUtils.inject(this, view);
		MemberInfo mi = SPUtils.getMemberInfo();
		// For realname X the greeting reads 您好,X!.
		tv_user_name.setText("您好," + mi.realname + "!");
		populateData(mi);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TogglableLog.d("SlidingMenuFragment GET_DRIVER_VARIANT_INFO registering");
		// The receiver is registered before onCreateView injects the labels. A broadcast arriving
		// that early hits null views, and populateData's catch absorbs the failure.
		addBroadcastReceiver("5011", driverVariantBr);
		TogglableLog.d("SlidingMenuFragment GET_DRIVER_VARIANT_INFO registered");
	}

	BroadcastReceiver driverVariantBr = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			TogglableLog.d("SlidingMenuFragment GET_DRIVER_VARIANT_INFO received");
			MemberInfo memberInfo = IntentUtil.parseIntentToObject(intent,
					MemberInfo.class);
			populateData(memberInfo);
		}

	};

	private void populateData(MemberInfo driverInfo) {
		// Any exception, such as a null driverInfo, is printed and stops the remaining labels from
		// updating. Labels already set keep their new text.
		try {
			tv_balance.setText(String.format("余额:%s元", driverInfo.balance));
			tv_grade.setText(String.format("评分:%s", driverInfo.grade));
			tv_integral.setText(String.format("积分:%s分", driverInfo.integral));
			// Online length arrives as a seconds string. For "7200" the label reads 在线时长:2小时, and
			// unparseable text shows -1.
			tv_online_length.setText(""
					+ String.format("在线时长:%s小时",
							getHourBySecond(driverInfo.online_length)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.rl_driver_shareing_qrcode)
	public void rl_driver_shareing_qrcode(View view) {
		context.startActivity(new Intent(context, QRCodeActivity.class));
	}

	@OnClick(R.id.menu_fund_flow)
	public void menu_fund_flow(View view) {
		context.startActivity(new Intent(context,
				DepositNFundFlowActivity.class));
	}

	@OnClick(R.id.rl_about_us)
	public void rl_about_us(View view) {
		context.startActivity(new Intent(context, AboutUsActivity.class));
	}

	@OnClick(R.id.rl_order_prefernce)
	public void rl_order_prefernce(View view) {
		context.startActivity(new Intent(context, OrderPreferencesActivity.class));
	}

	@OnClick(R.id.rl_check_update)
	public void rl_check_update(View view) {
		// Casts the context, which came from getActivity(), to the Activity the update check
		// needs.
		UmengCheckUpdateUtil.manualCheckUpdate((Activity) context);
	}

	@OnClick(R.id.rl_driver_guide)
	public void rl_driver_guide(View view) {
		// Passes the title and guide URL to WebActivity under the extra key EXTRA_OBJ.
		Intent intent = new Intent(getActivity(), WebActivity.class);
		WebActivity.WebViewModel model = new WebActivity.WebViewModel();
		model.title = "司机指南";
		model.url = RequestConstructor.getDriverGuide();
		intent.putExtra("EXTRA_OBJ", model);
		startActivity(intent);
	}

	@OnClick(R.id.offline_map_management)
	public void offline_map_management(View view) {
		Intent intentMap = new Intent(context, OfflineMapManageActivity.class);
		context.startActivity(intentMap);
	}

	@OnClick(R.id.menu_trip)
	public void menu_trip(View view) {
		context.startActivity(new Intent(context, OrderListActivity.class));
	}

	@OnClick(R.id.rl_compose_feedback)
	public void rl_compose_feedback(View view) {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}

	@OnClick(R.id.menu_setting)
	public void menu_setting(View view) {
		context.startActivity(new Intent(context,
				ChangePasswordActivity.class));
	}

	@OnClick(R.id.btn_logout)
	public void btn_logout(View view) {
		driverLogout();

	}
	// 在此方法中做司机退出逻辑
		public void driverLogout() {
			// Asks for confirmation first. Only the confirm button goes on to log out, so the
			// hosting activity must be a DriverBaseActivity. Cancel or a touch outside just closes
			// the dialog.
			SweetAlertDialog dialog = new SweetAlertDialog(getActivity(),
					SweetAlertDialog.NORMAL_TYPE)
					.setTitleText("提示")
					.setContentText(getString(R.string.exit_app))
					.setConfirmText("确定")
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// The dialog is dismissed before the activity's driverLogout
									// is called with null.
									sDialog.dismiss();
									((DriverBaseActivity) getActivity()).driverLogout(null);
								}
							})
					.setCancelText("取消")
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	/**
	 * 将秒数转换为小时
	 * @param seconds 待转换的秒数
	 * @return -1为转换出错
	 */
	private  int getHourBySecond(String seconds){
		// Stays -1 when parsing fails, for example for null or non-numeric text.
		int hour=-1;
		try {
			int second=Integer.parseInt(seconds);
			// Integer division truncates, so 5399 seconds gives 1 hour.
			hour=second/(60*60);
			return hour;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hour;
		
	}
}
