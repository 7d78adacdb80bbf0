/*
 * Toast helpers for the driver screens that fix the duration and pass each call on to the
 * mobile-layer ToastUtils, so all three methods end in the same show call.
 */
package com.solvero.driver.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts shown from the driver screens.
 */
public class ToastUtils {

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String message, int duration) {
        com.solvero.mobile.util.ToastUtils.show(context, message, duration);
    }
}
