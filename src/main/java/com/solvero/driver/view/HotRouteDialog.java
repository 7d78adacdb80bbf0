/*
 * Shows a dialog in the top-right corner with four clickable rows and two direction labels. The
 * views are found in onCreate, so setDrictionForTextView and addListener work only after the
 * dialog has been created. addListener gives the same listener to all four rows, and that listener
 * must tell them apart by view id. Any touch that the dialog's views do not consume dismisses it.
 */
package com.solvero.driver.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvero.driver.activity.R;

/**
 * 该类将创建热门路线设置模块
 * 
 */
public class HotRouteDialog extends AlertDialog {
	private ViewGroup llayoutfront;
	private ViewGroup llayoutback;
	private ViewGroup llayoutfinish;
	private ViewGroup llayoutstart;
	private TextView tx_front;
	private TextView tx_back;

	public HotRouteDialog(Context context, int theme) {
		super(context, R.style.dialog);
	}

	public HotRouteDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.driver_hotroute_dialog);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Only the gravity changes here. The attributes are written back as they were read, so the
		// size comes from the layout and theme.
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		init_View();
	}

	private void init_View() {
		llayoutfront = (ViewGroup) findViewById(R.id.llayoutfront);
		llayoutback = (ViewGroup) findViewById(R.id.llayoutback);
		llayoutfinish = (ViewGroup) findViewById(R.id.llayoutfinish);
		llayoutstart = (ViewGroup) findViewById(R.id.llayoutstart);
		tx_front = (TextView) findViewById(R.id.hotroute_front);
		tx_back = (TextView) findViewById(R.id.hotroute_back);
	}

	public void setDrictionForTextView(String start, String end) {
		// For start A and end B the labels read A到B and B到A.
		tx_front.setText(start + "到" + end);
		tx_back.setText(end + "到" + start);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The dialog closes on any touch its views leave unhandled. Returning false reports the
		// event as not consumed.
		this.dismiss();
		return false;
	}

	public void addListener(View.OnClickListener listener) {
		llayoutfront.setOnClickListener(listener);
		llayoutback.setOnClickListener(listener);
		llayoutfinish.setOnClickListener(listener);
		llayoutstart.setOnClickListener(listener);
	}
}
