package com.solvero.mobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.mobile.util.ToastUtils;
import com.zalrezo.mobile.library.R;

/**
 * A small centred dialog with the spinner (R.anim.spinner frames) and an optional message.
 */
public class ProgressHUD extends Dialog {
    private static final long SHORT_TIME = 2000;

    public ProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Drawable spinner = findViewById(R.id.spinnerImageView).getBackground();
        if (spinner instanceof AnimationDrawable) {
            ((AnimationDrawable) spinner).start();
        }
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate) {
        return show(context, message, indeterminate, true, null);
    }

    /**
     * indeterminate shows the spinner; a null or empty message hides the text.
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, OnCancelListener cancelListener) {
        ProgressHUD hud = new ProgressHUD(context, R.style.ProgressHUD);
        hud.setContentView(R.layout.progress_hud);
        hud.findViewById(R.id.spinnerImageView).setVisibility(indeterminate ? View.VISIBLE : View.GONE);
        TextView tv = (TextView) hud.findViewById(R.id.message);
        if (message == null || message.length() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(message);
        }
        hud.setCancelable(cancelable);
        hud.setOnCancelListener(cancelListener);
        hud.show();
        return hud;
    }

    /**
     * Shows the message for about two seconds. A context that is no activity cannot hold a
     * dialog, so the message is toasted there.
     */
    public static void showShortTime(Context context, String message, boolean indeterminate) {
        if (!(context instanceof Activity)) {
            ToastUtils.show(context, message, Toast.LENGTH_SHORT);
            return;
        }
        final ProgressHUD hud = show(context, message, indeterminate);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    hud.dismiss();
                } catch (Exception e) {
                    // the activity is gone with its window
                }
            }
        }, SHORT_TIME);
    }
}
