/*
 * Base fragment activity that registers itself with ClcwBaseApplication and applies the
 * application's theme. It keeps a map from each broadcast receiver to the action, list or array of
 * actions it listens for. Receivers are registered as soon as they are added. All of them are
 * unregistered in onDestroy, before the activity leaves the application's list.
 */
package com.solvero.mobile.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 
 * @ClassName: ClcwBaseFragmentActivity 
 * @Description: fragement　activity基类
 */
public abstract class ClcwBaseFragmentActivity extends FragmentActivity {   
    public Context context = this;
    /**
     * Each value is a String, List<String> or String[], depending on the overload used. Adding the
     * same receiver again keeps only its latest value.
     */
    Map<BroadcastReceiver, Object> brMap;

	public View getRootView() {
		View view = this.findViewById(android.R.id.content);
        if(view != null) {
        	
    		// Looks up the content view again and returns the root of its window hierarchy;
    		// returns null only when there is no content view.
    		return ((ViewGroup) this.findViewById(android.R.id.content)).getRootView();
    		
        }
        return null;
    }
	  
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity registry and theme apply only when the app's Application class extends
		// ClcwBaseApplication.
		if(this.getApplication() instanceof ClcwBaseApplication) {
			ClcwBaseApplication.getInstance().addActivity(this);	
			if(ClcwBaseApplication.getInstance().getThemeUtil() != null) {    	
    			this.setTheme(ClcwBaseApplication.getInstance().getProperTheme());
    		}
		}
	}
	

	public void sendBroadcast(Intent intent) {
    	LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    
	@Override
	protected void onDestroy() {		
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
	
	/**
	 * Unregisters and drops every receiver whose recorded value equals this action string. Entries
	 * holding a list or array never equal a String, so they are left alone. Removal goes through
	 * the iterator so the map can change while it is being walked.
	 */
	private void unregisterBr(String action) {
		Iterator<Map.Entry<BroadcastReceiver, Object>> i = brMap.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry<BroadcastReceiver, Object> e = i.next();
			Object o = e.getValue();
			if(o.equals(action)) {
				e.getKey().unregisterReceiver();
				i.remove();
			}
		}
	}
	
	public void addBroadcastReceiver(String action, BroadcastReceiver br) {
		if(brMap == null) {
			brMap = new HashMap<BroadcastReceiver, Object>();
		}
		// A single-action add displaces earlier single-action receivers for the same action. For
		// example, adding B for "x" after A unregisters A first.
		unregisterBr(action);
		brMap.put(br, action);
		br.registerReceiver(this, new IntentFilter(action));
	}
	
	public void addBroadcastReceiver(List<String> actions, BroadcastReceiver br) {
		if(brMap == null) {
			brMap = new HashMap<BroadcastReceiver, Object>();
		}
		brMap.put(br, actions);
		for(String action : actions) {
			br.registerReceiver(this, new IntentFilter(action));
		}
	}
	
	public void addBroadcastReceiver(String[] actions, BroadcastReceiver br) {
		if(brMap == null) {
			brMap = new HashMap<BroadcastReceiver, Object>();
		}
		brMap.put(br, actions);
		for(String action : actions) {
			br.registerReceiver(this, new IntentFilter(action));
		}
	}
}
