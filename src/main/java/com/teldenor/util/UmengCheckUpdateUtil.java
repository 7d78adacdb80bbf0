/*
 * Runs a manual app update check. It shows a progress dialog, registers a listener for the result
 * and then starts the check. When the result arrives the dialog closes, and the user sees an
 * update dialog, an up-to-date notice, or a toast for no wifi or a timeout.
 */
package com.teldenor.util;

import android.app.Activity;
import android.widget.Toast;

import com.solvero.mobile.view.ProgressHUD;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 友盟检查app更新的工具类
 */
public class UmengCheckUpdateUtil {

	public static void manualCheckUpdate(final Activity activity) {
		final ProgressHUD hud = ProgressHUD.show(activity, "正在检查更新", true);

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateResponse) {
				// The dialog is dismissed for every status, including ones with no case below,
				// which show no message.
				if (hud != null) {
					hud.dismiss();
				}
				switch (updateStatus) {
				case UpdateStatus.Yes: // has update
					UmengUpdateAgent.showUpdateDialog(activity, updateResponse);
					break;
				case UpdateStatus.No: // has no update
					ProgressHUD.showShortTime(activity, "您的应用已是最新版本", false);
					break;
				case UpdateStatus.NoneWifi: // none wifi
					Toast.makeText(activity, "没有wifi", Toast.LENGTH_SHORT).show();
					break;
				case UpdateStatus.Timeout: // time out
					Toast.makeText(activity, "请求超时", Toast.LENGTH_SHORT).show();
					break;
				}
				// The listener is cleared after one result, so later checks do not call back into
				// this activity.
				UmengUpdateAgent.setUpdateListener(null);
			}
		});
		UmengUpdateAgent.update(activity);
	}
}
