/*
 * Base sliding-menu fragment activity. Like the plain base fragment activity, it registers itself
 * with ClcwBaseApplication, applies the theme and keeps a receiver-to-actions map. Its receivers
 * are registered when added and unregistered in onDestroy. After the theme step, onCreate sets up
 * the sliding menu from library resources, and subclasses can override initSlidingMenu to change
 * that setup.
 */
package com.solvero.mobile.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.zalrezo.mobile.library.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  abstract class ClcwBaseSlidingFragmentActivity extends SlidingFragmentActivity {
	/**
	 * Each value is a String, List<String> or String[]. Adding the same receiver again overwrites
	 * its recorded actions, and it is unregistered only once on destroy.
	 */
	Map<BroadcastReceiver, Object> brMap;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(this.getApplication() instanceof ClcwBaseApplication) {
			ClcwBaseApplication.getInstance().addActivity(this);
			if(ClcwBaseApplication.getInstance().getThemeUtil() != null) {	   		
				this.setTheme(ClcwBaseApplication.getInstance().getProperTheme());
			}
		}		
        // Runs last, after super.onCreate and setTheme, so an overriding initSlidingMenu sees the
        // themed activity.
        this.initSlidingMenu();
	
	}    	
	  
	public void sendBroadcast(Intent intent) {
    	LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    
	private void populateFilter(IntentFilter filter, Object filterAction) {
    	if(filter == null || filterAction == null) {
    		return;
    	}
    	if(filterAction instanceof String) {
			filter.addAction((String) filterAction);
		}
		if(filterAction instanceof List) {
			
			for(String fil : (List<String>)filterAction) {
				filter.addAction(fil);
			}
		}
		if(filterAction instanceof String[]) {			
			for(String fil : (String[])filterAction) {
				filter.addAction(fil);
			}
		}
    }
    
	/**
     * 统一设置侧滑菜单
     */
    protected void initSlidingMenu() {
    	SlidingMenu sm = this.getSlidingMenu();    
       this.setSlidingActionBarEnabled(true);
    	sm.setTouchModeAbove(1);
    	
    	// Menu width and shadow width come from dimension resources, so they can vary with the
    	// device configuration.
    	sm.setBehindWidthRes(R.dimen.sliding_menu_width);
    	sm.setShadowDrawable(R.drawable.shadow);

    	sm.setShadowWidthRes(R.dimen.shadow_width);
    	sm.setBehindScrollScale(0.0f);
    	sm.setFadeEnabled(false);
    	sm.setEnabled(true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(brMap != null) {
            for(Map.Entry<BroadcastReceiver, Object> e : brMap.entrySet()) {
                e.getKey().unregisterReceiver();
            }
        }
        if(this.getApplication() instanceof ClcwBaseApplication) {
            ClcwBaseApplication.getInstance().removeActivity(this);
        }
    }

    public void addBroadcastReceiver(String action, BroadcastReceiver br) {
        if(brMap == null) {
            brMap = new HashMap<BroadcastReceiver, Object>();
        }
        // No earlier receiver for the same action is unregistered, so two receivers added under
        // one action both stay registered.
        brMap.put(br, action);
        br.registerReceiver(this, new IntentFilter(action));
    }

    public void addBroadcastReceiver(List<String> actions, BroadcastReceiver br) {
        if(brMap == null) {
            brMap = new HashMap<BroadcastReceiver, Object>();
        }
        brMap.put(br, actions);
        // Each action is registered through its own IntentFilter on the same receiver.
        for(String action : actions){
            br.registerReceiver(this, new IntentFilter(action));
        }
    }

    public void addBroadcastReceiver(String[] actions, BroadcastReceiver br) {
        if(brMap == null) {
            brMap = new HashMap<BroadcastReceiver, Object>();
        }
        brMap.put(br, actions);
        for(String action : actions){
            br.registerReceiver(this, new IntentFilter(action));
        }
    }
	
}
