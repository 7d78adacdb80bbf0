/*
 * Static navigation helpers for the driver app. Each starts an activity and most finish the
 * caller; helpers that pass an order put it as JSON in the "EXTRA_OBJ" extra.
 * loginSucceedWithMemberInfo stores the driver through AppContext, installs or fetches two helper
 * packages if they are absent, then routes on the login package head. orderAssigned announces a
 * new order by speech and in a dialog whose buttons depend on the current screen.
 */
package com.solvero.driver.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.util.Constants;
import com.teldenor.yidi.util.StringUtil;
import com.solvero.driver.activity.DriverLoginActivity;
import com.solvero.driver.activity.HotLineDriverStandByActivity;
import com.solvero.driver.activity.MapActivity;
import com.solvero.driver.activity.TailoredDriverStandbyActivity;
import com.solvero.driver.activity.TailoredDriverTakeOrderActivity;
import com.solvero.driver.activity.TailoredTaxiDriverPickupActivity;
import com.solvero.driver.activity.TailoredTaxiOrderFeeDetailActivity;
import com.solvero.driver.activity.TailoredTaxiWaitingPayActivity;
import com.solvero.driver.utils.SpeakOrderUtils;
import com.solvero.mobile.util.DroidPackageUtil;
import com.solvero.mobile.util.FileUtils;
import com.solvero.mobile.util.GsonUtil;
import com.google.gson.Gson;

public class UIHelp {
	public static void startLoginActivity(Activity ac) {
		Intent intent = new Intent(ac, DriverLoginActivity.class);
		ac.startActivity(intent);
		ac.finish();
	}

	/**
	 * 登陆成功
	 * 
	 * @param context
	 */
	public static void loginSucceedWithMemberInfo(Activity context, MemberInfo driver_info) {
		// Saved before any routing, so the next screen can read the driver from preferences
		// through AppContext.getDriver_Info.
		AppContext.getInstance().setDriver_Info(driver_info);
		
		if (!DroidPackageUtil.isPackageInstalled(AppContext.getInstance(),
				"com.iflytek.speechcloud")) {
			// Checks the plain path from AppContext, while downloadApp targets the "file:" form of
			// the same path. If a previous download already left the APK there, the installer
			// opens instead of downloading again.
			if (FileUtils.checkFileExists(AppContext.xunfeiDownloadHttpUri)) {
				DroidPackageUtil.installFileWithActivity(AppContext.getInstance(),
						AppContext.xunfeiDownloadHttpUri);
			} else {
				AppContext.getInstance().downloadXunfei();
			}

		} 

		// Runs independently of the check above, so on a device missing both packages two
		// downloads can be queued at once.
		if (!DroidPackageUtil.isPackageInstalled(AppContext.getInstance(),
				"com.baidu.BaiduMap")) {
			if (FileUtils.checkFileExists(AppContext.baiduDownloadHttpUri)) {
				DroidPackageUtil.installFileWithActivity(AppContext.getInstance(),
						AppContext.baiduDownloadHttpUri);
			} else {
				AppContext.getInstance().downloadBaiduMap();
			}
			
		} 
		// A package_head that matches neither case leaves the caller on screen, although the
		// driver has already been saved and the package checks have run.
		switch (driver_info.package_head) {
		case Constants.SOCKET_CODE.SPECIAL_USER_LOGIN:
			startSpecialActivity(context);
			break;
		case Constants.SOCKET_CODE.HOT_LINE_DRIVER_LOGIN:
			startHotRouteActivity(context);
			break;
		}

	}

	public static void startMainActivity(Activity ac) {
		Intent intent = new Intent(ac, MapActivity.class);
		ac.startActivity(intent);
		ac.finish();
	}

	public static void startSpecialActivity(Activity ac) {
		Intent intent = new Intent(ac, TailoredDriverStandbyActivity.class);
		ac.startActivity(intent);
		ac.finish();
	}

	public static void startHotRouteActivity(Activity ac) {
		Intent intent = new Intent(ac, HotLineDriverStandByActivity.class);
		ac.startActivity(intent);
		ac.finish();

	}

	public static void startTellPhone(Activity ac, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phone));
		ac.startActivity(intent);
	}

	/**
	 * 跳转到抢单页面
	 */
	public static void startGrabActivity(Activity ac) {
		Intent intent = new Intent(ac, TailoredDriverTakeOrderActivity.class);
		// With CLEAR_TOP, if the grab screen is already in the task, the activities above it are
		// closed so it is not stacked twice.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ac.startActivity(intent);

	}

	public static void startWaitingPayActivity(Activity ac, OrderInfo order) {
		Intent intent = new Intent(ac, TailoredTaxiWaitingPayActivity.class);
		intent.putExtra("EXTRA_OBJ", new Gson().toJson(order));
		// Here finish() comes before startActivity. The launch still happens, because finishing
		// only takes effect after the current call returns.
		ac.finish();
		ac.startActivity(intent);
	}

	public static void startTailoredTaxiOrderTrip(Activity ac,
			OrderInfo grab_order) {
		Intent intent = new Intent(ac, TailoredTaxiDriverPickupActivity.class);
		intent.putExtra("EXTRA_OBJ", GsonUtil.obj2Str(grab_order));

		ac.startActivity(intent);
		ac.finish();

	}

	public static void startOrderTripInfo(final Activity ac,
			final OrderInfo model) {

		Intent intent = new Intent(ac, TailoredTaxiOrderFeeDetailActivity.class);
		intent.putExtra("EXTRA_OBJ", GsonUtil.obj2Str(model));
		ac.startActivity(intent);
	}

	/**
	 * 跳转到无线网络设置页面
	 * 
	 * @param ac
	 */
	public static void startSelectNetUI(Activity ac) {
		// The caller is not finished, so Back from the settings screen returns to it.
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		ac.startActivity(intent);

	}
	

	public static void orderAssigned(final OrderInfo oi,Activity ac){
		// Only when the caller is the grab screen does the dialog offer a button that opens the
		// order.
		boolean allowOpenOrder = ac instanceof TailoredDriverTakeOrderActivity;
		orderAssigned(oi, allowOpenOrder, ac);
	}

	public static void orderAssigned(final OrderInfo oi, boolean allowOpenOrder, final Activity ac) {
		
		String content;
		// Only the string "1" produces the message with the start time from StringUtil. Any other
		// value, null included, gives the message without a time.
		if ("1".equals(oi.isPlan)) {
			content = String.format("您有一个新指派预约订单,%s", StringUtil.getStartTimeStr(oi));
		} else {
			content = String.format("您有一个新指派实时订单");
		}

		// The same text is spoken and then shown. Speech starts before the dialog appears.
		SpeakOrderUtils.getInstance().startPlay(content, null);
		
		SweetAlertDialog dialog = new SweetAlertDialog(ac,
				SweetAlertDialog.NORMAL_TYPE).setTitleText("新订单")
				.setContentText(content);
		
		if(allowOpenOrder)
		{
			dialog.setConfirmText("查看").setCancelText("确定")
			.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sDialog) {
					// Starts the pickup screen with this order and finishes the activity that
					// showed the dialog.
					startTailoredTaxiOrderTrip(ac, oi);
				}
			}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
				}
			});
		}else{
			// Single-button variant: confirming only dismisses the dialog.
			dialog.setConfirmText("确定").setCancelText(null)
			.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
				}
			});
		}
		
		dialog.show();
		
	}

}
