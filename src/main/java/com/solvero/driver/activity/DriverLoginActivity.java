/*
 * Driver login screen. It fills in the account and login kind from saved info and checks that
 * account and password are entered. It then sends the password's MD5 to MinaClient, with a
 * package_head chosen by the hot-route radio button. The inherited receivers handle the reply and
 * call loginSucceeded, which hands the member to UIHelp. It also shows an offline notice when
 * started with a MemberInfo whose package_head is GET_OFF_LINE_NOTIFICATION, and it consumes the
 * back key.
 */
package com.solvero.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.teldenor.network.util.IntentUtil;
import com.teldenor.util.UmengCheckUpdateUtil;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.util.Constants;
import com.teldenor.yidi.util.Utilities;
import com.solvero.driver.R;
import com.solvero.driver.app.UIHelp;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.utils.SPUtils;
import com.solvero.mobile.util.DroidPackageUtil;
import com.solvero.mobile.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import java.util.Observable;

public class DriverLoginActivity extends DriverBaseActivity {
	@ViewInject(R.id.login_phone)
	EditText tx_login_account;
	@ViewInject(R.id.login_pwd)
	EditText tx_login_passwrod;
	@ViewInject(R.id.login_login)
	Button bt_login_login;
	@ViewInject(R.id.login_regist)
	Button bt_login_newPhono;
	@ViewInject(R.id.tv_version)
	TextView tv_version;
	@ViewInject(R.id.driver_hotroute)
	RadioButton driver_hotroute;
	@ViewInject(R.id.driver_tailored_taxi)
	RadioButton driver_tailored_taxi;
	@ViewInject(R.id.rg_container)
	View rg_container;
	/**
	 * Raw entered text, kept so loginSucceeded can hash the password again once the reply arrives.
	 */
	private String account;
	private String password;
	/**
	 * Set to this in initData and passed as the Activity for the manual update check.
	 */
	private Context context;
	private int clickCount = 0;

	@Override
	protected void loginSucceeded() {
		// Puts the MD5 of the typed password, the same value that was sent, into driver_info
		// before handing it on.
		driver_info.password = MD5Util.MD5(password);
		UIHelp.loginSucceedWithMemberInfo(this, driver_info);
	}

	@OnClick(R.id.login_login)
	public void deal_Login(View v) {
		account = tx_login_account.getText().toString();
		password = tx_login_passwrod.getText().toString();
		// The empty-account check comes before the empty-password check, so at most one toast
		// shows.
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(DriverLoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(DriverLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			MemberInfo mi = new MemberInfo();
			mi.username = account;
			mi.password = MD5Util.MD5(password);
			// The hot-route button sends the hot-line login kind; otherwise, including when
			// neither button is checked, the special-user kind is sent.
			if (driver_hotroute.isChecked()) {
				mi.package_head = Constants.SOCKET_CODE.HOT_LINE_DRIVER_LOGIN;
			} else {
				mi.package_head = Constants.SOCKET_CODE.SPECIAL_USER_LOGIN;
			}
			// The HUD stays up until a login reply or error broadcast calls judgeNHideProgressHUD
			// in the base class.
			showProgressHUD();
			MinaClient.getInstance().login(mi);
		}
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.login_driver;
	}

	@Override
	public void initData() {
		UmengUpdateAgent.update(this);
		context = this;
		tv_title.setText("司机登录");
		ab_right_btn.setVisibility(View.INVISIBLE);
		iv_left_btn.setVisibility(View.INVISIBLE);
		// When Utilities.handleHuawei runs the given logic, the login-kind selector is hidden and
		// the radio buttons keep their current state.
		Utilities.handleHuawei(new Utilities.Logic() {

			@Override
			public void logic() {
				rg_container.setVisibility(View.GONE);
			}
		}, null);
		PackageInfo pi = DroidPackageUtil.getPackageInfo(this);
		// For example, versionName "2.1" and versionCode 15 give "V2.1 Build 15 Release".
		tv_version.setText(String.format("V%s Build %d %s", pi.versionName,
				pi.versionCode, "Release"));
		MemberInfo savedInfo = SPUtils.getMemberInfo();
		if (savedInfo != null) {
			tx_login_account.setText(savedInfo.username);
			// A package_head matching neither kind leaves the radio buttons as laid out.
			switch (savedInfo.package_head) {
			case Constants.SOCKET_CODE.SPECIAL_USER_LOGIN:
				driver_tailored_taxi.setChecked(true);
				break;
			case Constants.SOCKET_CODE.HOT_LINE_DRIVER_LOGIN:
				driver_hotroute.setChecked(true);
				break;
			}
		}
		// 下线的后台提示
		try {
			// Reads the payload that driverLogout puts on the intent; parse errors are logged and
			// the screen opens normally.
			MemberInfo mi = IntentUtil.parseIntentToObject(getIntent(),
					MemberInfo.class);
			if (mi != null) {
				if (mi.package_head == Constants.SOCKET_CODE.GET_OFF_LINE_NOTIFICATION) {
					new SweetAlertDialog(DriverLoginActivity.this,
							SweetAlertDialog.NORMAL_TYPE).setTitleText("下线提示")
							.setContentText(mi.message).setConfirmText("确定")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							}).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@OnClick(R.id.tv_version)
	public void onClick(View v) {
		UmengCheckUpdateUtil.manualCheckUpdate((Activity) context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the key cannot leave this screen; every other key returns false as
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

	@Override
	public void netError() {
		// hud is null when no progress was shown.
		if (hud != null) {
			hud.dismiss();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
	}
}
