/*
 * Shows a view in a dialog anchored to the bottom of the screen, with full width, wrapped height
 * and an animation style. The dialog is already showing when it is returned.
 */
package com.teldenor.yidi.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.teldenor.yidi.R;

/**
 * 从屏幕底部弹出对话框
 *
 */
public class ShowDialog {

	public static Dialog showDialog(Context context, View view) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity ac = (Activity) context;
		final Dialog dialog = new Dialog(context,R.style.transparentFrameWindowStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full display height pushes the window to the bottom edge of the screen.
		wl.y = ac.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LinearLayout.LayoutParams.FILL_PARENT;
		wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}
}
