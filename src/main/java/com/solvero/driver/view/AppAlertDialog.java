/*
 * Shows a centered dialog sized to 80% of the screen width and 30% of its height. The dialog is
 * built from a layout with a message text, a confirm text and a cancel text. The views are looked
 * up in onCreate, so setDialogMessage and setAppDialogListener need the dialog to be created
 * first, for example by show(). Until then the view fields stay null. The cancel text and a touch
 * outside both dismiss the dialog.
 */
package com.solvero.driver.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvero.driver.activity.R;

public class AppAlertDialog extends AlertDialog {
	private Context context;
	private TextView tx_message;
	private TextView tx_sure;
	private TextView tx_cancel;

	public AppAlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public AppAlertDialog(Context context, int theme) {
		super(context, R.style.dialog);
	};

	public AppAlertDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appdialog);
		Window dialogWindow = getWindow();
		Display display = dialogWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// On a display 1080 pixels wide and 1920 tall this gives a window 864 wide and 576 tall.
		lp.height = (int) (display.getHeight() * 0.3);
		lp.width = (int) (display.getWidth() * 0.8);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		init_View();
	}

	public void init_View() {
		tx_message = (TextView) findViewById(R.id.app_dialog_message);
		tx_sure = (TextView) findViewById(R.id.app_dialog_sure);
		tx_cancel = (TextView) findViewById(R.id.app_dialog_cancel);
		tx_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	/**
	 * 设置显示文本信息
	 * @param message
	 */
	public void setDialogMessage(String message){
		// Appends to the text the view already holds, whether from the layout or from earlier
		// calls, instead of replacing it.
		tx_message.setText(tx_message.getText() + message);
	}
	/**
	 * 设置显示文本信息
	 * @param res_id
	 */
	public void setDialogMessage(int res_id){
		String message=getContext().getResources().getString(res_id);
		tx_message.setText(tx_message.getText()+message);
	}
	/**
	 * 设置确定按钮回调方法
	 * @param id
	 * @param listener
	 */
	public void setAppDialogListener(int id,View.OnClickListener listener){
		// A null listener closes the dialog. The id is still applied below, and the click handler
		// is cleared.
		if(listener==null){
			dismiss();
		}
		// The confirm view takes the caller's id, so a listener shared by several views can tell
		// it apart with v.getId().
		tx_sure.setId(id);
		tx_sure.setOnClickListener(listener);
	}

}
