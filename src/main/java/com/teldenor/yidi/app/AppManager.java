package com.teldenor.yidi.app;

import android.app.Activity;

import com.solvero.mobile.app.ClcwBaseApplication;

/**
 * Activity stack of the yidi screens. It keeps no list of its own: it works on the one
 * ClcwBaseApplication keeps, which ClcwBaseFragmentActivity already adds to and removes from.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        ClcwBaseApplication app = ClcwBaseApplication.getInstance();
        if (!app.getActivityList().contains(activity)) {
            app.addActivity(activity);
        }
    }

    /**
     * BaseActivity calls this from onDestroy; an activity destroyed only to be recreated (rotation)
     * is not finished, or its new instance would close too.
     */
    public void finishActivity(Activity activity) {
        ClcwBaseApplication.getInstance().removeActivity(activity);
        if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        ClcwBaseApplication.getInstance().finishAllActivities();
    }
}
