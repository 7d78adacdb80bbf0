package com.solvero.mobile.util;

import android.content.Context;
import android.widget.Toast;

import com.solvero.mobile.app.ClcwBaseApplication;

/**
 * Toasts. showShort(String) uses the init context, or the running ClcwBaseApplication when init was
 * never called.
 */
public class ToastUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showShort(String message) {
        show(appContext != null ? appContext : ClcwBaseApplication.getInstance(), message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
