/*
 * Shows the about screen: a title bar whose left button closes the activity, a fixed title and the
 * installed version. The version text comes from the package info, so versionName 1.2 and
 * versionCode 5 give "v1.2 build 5".
 */
package com.teldenor.yidi.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.teldenor.yidi.R;
import com.solvero.mobile.app.ClcwBaseFragmentActivity;
import com.solvero.mobile.util.DroidPackageUtil;
import com.lidroid.xutils.ViewUtils;

/**
 * 关于我们的activity
 * 
 */
public class AboutUsActivity extends ClcwBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this must
		// stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us_layout);
		ViewUtils.inject(this);
		// Views are looked up only after setContentView has inflated the about layout.
		tx_new_topbar_title = (TextView) findViewById(R.id.tv_title);
		tv_version_info = (TextView) findViewById(R.id.tv_version_info);

		// TitleBar
		findViewById(R.id.iv_left_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		tx_new_topbar_title.setText("关于我们");
		PackageInfo pi = DroidPackageUtil.getPackageInfo(this);
		tv_version_info.setText(String.format("v%s build %d", pi.versionName,
				pi.versionCode));
	}

	private TextView tx_new_topbar_title, tv_version_info;
	private Button ab_right_btn;

}
