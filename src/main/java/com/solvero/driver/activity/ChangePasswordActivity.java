/*
 * Lets the driver change the login password: the click handler validates three fields, shows a
 * progress HUD and passes MD5 hashes of the old and new passwords to the shared MinaClient. The
 * reply comes back as broadcast "5013", whose receiver dismisses that same HUD and then either
 * shows the server's message or closes the screen.
 */
package com.solvero.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.teldenor.network.util.IntentUtil;
import com.teldenor.yidi.model.MemberInfo;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.view.ToastUtils;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.util.MD5Util;
import com.solvero.mobile.util.RegexUtil;
import com.solvero.mobile.util.StringUtil;
import com.solvero.mobile.view.ProgressHUD;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ChangePasswordActivity extends DriverBaseActivity {

	@ViewInject(R.id.et_old_pwd) EditText et_old_pwd;
	@ViewInject(R.id.et_new_pwd) EditText et_new_pwd;
	@ViewInject(R.id.et_renew_pwd) EditText et_renew_pwd;

	/**
	 * Six to 22 letters, digits or underscores.
	 */
	static final String PASSWORD_REGEX = "[A-Za-z0-9_]{6,22}";

	@OnClick(R.id.btn_change_pwd)
	public void btn_change_pwd(View v) {
		String oldPwd = (et_old_pwd.getText() + "").trim();
		if (StringUtil.isStringEmpty(oldPwd)) {
			ProgressHUD.showShortTime(this, "旧密码不能为空", false);
			return;
		}
		String newPwd = (et_new_pwd.getText() + "").trim();
		if (!RegexUtil.isSoftRegexpValidate(newPwd, PASSWORD_REGEX)) {
			ProgressHUD.showShortTime(this, "新密码格式不正确", false);
			return;
		}
		// Compares the untrimmed text of both fields, unlike the trimmed values checked above, so
		// leading or trailing spaces that differ fail here.
		if (!TextUtils.equals(et_new_pwd.getText() + "", et_renew_pwd.getText() + "")) {
			ProgressHUD.showShortTime(this, "新密码不一致", false);
			return;
		}
		
		if (TextUtils.equals(oldPwd, newPwd)) {
			ProgressHUD.showShortTime(this, "新旧密码不能相同", false);
			return;
		}
		
		// Kept in the inherited hud field so the 5013 receiver can dismiss it when the reply
		// arrives.
		hud = ProgressHUD.show(this, null,true);
		MinaClient.getInstance().changePwd(MD5Util.MD5(oldPwd), MD5Util.MD5(newPwd));
	}

	@Override
	public void initData() {
		try {
			ab_right_btn.setVisibility(View.GONE);
			tv_title.setText("修改密码");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.change_pwd_layout;
	}
	
	@Override
	protected void initBroadcast() {
		super.initBroadcast();
		// The receiver parses the intent into MemberInfo; a null result only dismisses the HUD.
		this.addBroadcastReceiver("5013",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if (hud != null) {
							hud.dismiss();
							hud = null;
						}
						MemberInfo model = IntentUtil.parseIntentToObject(intent,
								MemberInfo.class);
						if (model != null) {
							// Only statuses 0 and 1 are handled; any other value just dismisses
							// the HUD and leaves the screen open.
							switch (model.status) {
							// 失败
							case 0:
								ProgressHUD.showShortTime(ChangePasswordActivity.this, model.message,false);
								break;
							// 成功
							case 1:
								ToastUtils.showShort(ChangePasswordActivity.this, "密码修改成功");
								ChangePasswordActivity.this.finish();
								break;
							}

						}

					}
				});
	}
}
