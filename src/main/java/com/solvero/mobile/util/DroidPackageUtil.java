package com.solvero.mobile.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;

import com.solvero.driver.utils.FileUtil;

import java.io.File;

/**
 * Facts about installed packages and this app's process.
 */
public class DroidPackageUtil {

    /**
     * This app's package info, or null when the package manager cannot tell.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPackageVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * The running process of this app (matched by pid), or null.
     */
    public static ActivityManager.RunningAppProcessInfo getRunningProcessInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info;
            }
        }
        return null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system installer on the APK at path.
     */
    public static void installFileWithActivity(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A byte count as B, KB, MB or GB.
     */
    public static String btoKBorMBorGB(long bytes) {
        return FileUtil.getSizeStr(bytes);
    }
}
