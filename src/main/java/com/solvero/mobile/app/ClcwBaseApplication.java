/*
 * Keeps a process-wide handle to the running application, an ordered list of open activities and
 * an optional theme provider. The base activity classes read all three. onCreate publishes the
 * instance. Activities derived from the base classes add themselves in their onCreate and remove
 * themselves in onDestroy, so the last element of the list is the most recently added activity
 * that is still open. Broadcasts sent through sendBroadcast go through LocalBroadcastManager, so
 * they reach only receivers registered in this process.
 */
package com.solvero.mobile.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;

import com.solvero.mobile.intf.ThemeUtilIntf;

import java.util.LinkedList;
import java.util.List;

public class ClcwBaseApplication extends MultiDexApplication {
    protected List<Activity> activityList = new LinkedList<Activity>();
    protected ThemeUtilIntf themeUtil;
    /**
     * Set in onCreate and null before it, so calling getInstance earlier throws
     * IllegalAccessError.
     */
    protected static ClcwBaseApplication instance;
    
    public void sendBroadcast(Intent intent) {
    	LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
      
   
    public ThemeUtilIntf getThemeUtil() {
    	return this.themeUtil;
    }
    
    /**
     * Returns 0 when no theme provider is set. The base activities check getThemeUtil first and
     * skip setTheme in that case.
     */
    public int getProperTheme() {
    	return this.themeUtil == null ? 0 : this.themeUtil.getTheme(this);
    }
    
    public void setThemeUtil(ThemeUtilIntf themeUtil) {
    	this.themeUtil = themeUtil;
    }
   
  
    
    public static ClcwBaseApplication getInstance() {
    	if(instance == null) {
    		throw new IllegalAccessError("Is your apps application class inherited from CyjhaseApplication?");
    	}
    	return instance;
    }

    public void onCreate() {
    	// Assigned before super.onCreate, so getInstance already works for anything the superclass
    	// call reaches.
    	instance = this;
        super.onCreate();
    }

    public void onTerminate() {   	
        super.onTerminate();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void finishAllActivities() {
        for(Activity activity : activityList) {
            activity.finish();
        }
    }

    /**
     * Returns null for an empty list, otherwise the element added last; getActiveActivity gives
     * the same result.
     */
    public Activity getLastActivity() {
        if(activityList == null || activityList.size() == 0) {
            return null;
        } else {
            return activityList.get(activityList.size() - 1);
        }
    }
    public List<Activity> getActivityList() {
    	return this.activityList;
    }

    public Activity getActiveActivity() {
        Activity result;
        if(activityList.size() == 0) {
            result = null;
        } else {
            result = activityList.get(activityList.size() - 1);
        }
        return result;
    }
}
