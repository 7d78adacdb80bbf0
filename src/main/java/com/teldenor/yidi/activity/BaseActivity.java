/*
 * Base screen for the app. onCreate requests no title and applies the theme, inflates the layout a
 * subclass names, and wires the optional title-bar buttons to overridable click hooks. It then
 * registers the activity with AppManager and calls getData, initData and initBroadcast in that
 * order. The class also reports analytics on resume and pause, shows a loading indicator that
 * hides itself after 10 seconds or when the screen stops, and acts as a default HTTP callback that
 * shows a toast on failure.
 */
package com.teldenor.yidi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teldenor.yidi.R;
import com.teldenor.yidi.app.AppManager;
import com.teldenor.yidi.httputils.HttpCallback;
import com.teldenor.yidi.model.VBaseModel;
import com.solvero.mobile.app.ClcwBaseFragmentActivity;
import com.solvero.mobile.view.ProgressHUD;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 我们app中基础的activity类
 */
public class BaseActivity extends ClcwBaseFragmentActivity implements HttpCallback<VBaseModel> {

	
	protected boolean isRunning,isStop;
	protected ProgressHUD hud;

	protected Button ab_right_btn;
	protected Button bt_left;
	protected ImageView iv_left_btn;
	protected TextView tv_title;
	long exitTime = 0;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 显示error提示信息
	 * @param msg
	 */
	protected void showErrorMsg(String msg){
		// A null message is replaced by a default connection-failure text.
		ProgressHUD.showShortTime(BaseActivity.this,msg == null?"连接服务器失败，请检查网络连接":msg, false);
	}



	// 显示加载动画，10秒后自动隐藏

	protected void showProgressHUD() {
		// Only one indicator exists at a time; calls made while it is showing do nothing and do
		// not restart the 10-second timer.
		if (hud == null) {
			hud = ProgressHUD.show(this, null, true);
			progressHudTimer = new Timer();
			progressHudTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// The Timer fires on a background thread, so hiding is posted to the UI
					// thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							judgeNHideProgressHUD();
						}
					});
				}
			}, 10000);
		}

	}

	Timer progressHudTimer;

	private void cancelTimer() {
		if (progressHudTimer != null) {
			progressHudTimer.cancel();
			progressHudTimer = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the indicator and cancels its pending timeout when the screen is no longer
		// visible.
		judgeNHideProgressHUD();
	}

	public void judgeNHideProgressHUD() {
		if (hud != null) {
			try {
				// Dismiss failures are ignored. The reference is cleared either way, so the next
				// showProgressHUD builds a new indicator.
				hud.dismiss();
			} catch (Exception e) {
			}
			hud = null;
		}
		// Cancelling here also stops the timeout when the indicator was hidden early by a response
		// or by onStop.
		cancelTimer();
	}

	public void leftBtnClicked(View v) {
				finish();
	}

	public void rightBtnClicked(View v) {

	}

	// 设置layout的id，不用填充setContentView
	protected int getLayoutResourceId(){
		// Zero means this class sets no layout. A subclass that returns a layout id has it
		// inflated before the shared views below are looked up.
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must come before content is set, and the theme before super.onCreate,
		// so neither line can move lower.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		if(getLayoutResourceId()!=0){
			setContentView(getLayoutResourceId());
		}

		// Each title-bar view is optional: findViewById returns null when the layout lacks it, and
		// only the views that are present get listeners.
		ab_right_btn = (Button) findViewById(R.id.ab_right_btn);
		if (ab_right_btn != null) {
			ab_right_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					rightBtnClicked(v);
				}
			});
		}
		iv_left_btn = (ImageView) findViewById(R.id.iv_left_btn);
		if (iv_left_btn != null) {
			iv_left_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					leftBtnClicked(v);
				}
			});
		}
		bt_left = (Button) findViewById(R.id.bt_left);
		if(bt_left != null) {
			bt_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					leftBtnClicked(v);
				}
			});
		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		ViewUtils.inject(this);
		AppManager.getAppManager().addActivity(this);
		// Subclass hooks run after views are looked up and injected, so initData can already use
		// tv_title and similar fields.
		getData();
		initData();
		initBroadcast();
	}

	protected void getData() {
	}

	protected void initData(){

	}

	protected void initBroadcast() {

	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate, passing this activity back to AppManager before the
		// framework teardown.
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	@Override
	public void onLoadSuccess(VBaseModel obj) {

	}

	@Override
	public void onLoadFail(VolleyError error) {

		Toast.makeText(this, "您的网络有点不给力啊？请检查网络", Toast.LENGTH_SHORT).show();
	}


}
