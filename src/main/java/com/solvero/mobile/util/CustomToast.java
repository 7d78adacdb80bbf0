/*
 * Shows one centered short toast at a time through a lazily created singleton: showToast stores
 * the text and context, then schedules the handler to display it after a delay, and the handler
 * reuses the same Toast by replacing its text.
 */
package com.solvero.mobile.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

public class CustomToast {
	private static CustomToast instance = null;
	private Toast mToast;
	private Context mContext;
	private String textToast = null;
	private MyHandler mHandler = new MyHandler();
	private Runnable r = new Runnable() {
		public void run() {
			mHandler.sendEmptyMessage(0);
		}
	};

	public static CustomToast getInstance() {
		if (instance == null) {
			instance = new CustomToast();
		}
		return instance;
	}

	private CustomToast() {

	}

	public void showToast(Context pContext, String pText, int pDuration) {
		textToast = pText;
		mContext = pContext;
		// Removing the pending run first means rapid calls display only the last text.
		mHandler.removeCallbacks(r);
		mHandler.postDelayed(r, pDuration);
	}

	public void cancel() {
		if (mToast != null) {
			mToast.cancel();
		}
	};

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mToast != null) {
				mToast.setText(textToast);
			} else {
				mToast = Toast.makeText(mContext, textToast, Toast.LENGTH_SHORT);
			}
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}
}
