/*
 * Shows a dialog in the top-right corner with five clickable rows. setSpecialBusListener sends
 * every row's clicks to one listener, which must tell the rows apart by view id. The rows are
 * found in onCreate, so the listener can be set only after the dialog has been created. Before
 * that, the row fields are null and setSpecialBusListener fails. A touch outside the dialog
 * dismisses it, as does any touch its views leave unhandled.
 */
package com.solvero.driver.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solvero.driver.activity.R;

public class SpecialBusDialog extends AlertDialog {
	private ViewGroup driver_specialbus_enter_order;
	private ViewGroup driver_specialbus_reach_start;
	private ViewGroup driver_specialbus_reach_end;
	private ViewGroup driver_specialbus_start_work;
	private ViewGroup driver_exitapp;

	public SpecialBusDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SpecialBusDialog(Context context, int theme) {
		super(context, R.style.dialog);
	}

	public SpecialBusDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.driver_specialbus_show_dialog);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		// Only the gravity changes here. The attributes are written back as they were read, so the
		// size comes from the layout and theme.
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		init_View();
	}

	private void init_View() {
		driver_specialbus_enter_order = (ViewGroup) findViewById(R.id.driver_specialbus_enter_order);
		driver_specialbus_reach_start = (ViewGroup) findViewById(R.id.driver_specialbus_reach_start);
		driver_specialbus_reach_end = (ViewGroup) findViewById(R.id.driver_specialbus_reach_end);
		driver_specialbus_start_work = (ViewGroup) findViewById(R.id.driver_specialbus_start_work);
		driver_exitapp = (ViewGroup) findViewById(R.id.driver_exitapp);
	}

	/**
	 * All five rows get the same listener, and passing null clears it from all of them.
	 */
	public void setSpecialBusListener(View.OnClickListener listener) {
		driver_specialbus_enter_order.setOnClickListener(listener);
		driver_specialbus_reach_start.setOnClickListener(listener);
		driver_specialbus_reach_end.setOnClickListener(listener);
		driver_exitapp.setOnClickListener(listener);
		driver_specialbus_start_work.setOnClickListener(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false after dismissing reports the touch as not consumed.
		this.dismiss();
		return false;
	}
}
