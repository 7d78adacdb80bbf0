/*
 * Base service that collects broadcast receivers together with their actions. It registers them
 * all in onCreate and unregisters them all in onDestroy. The addBroadcastReceiver methods only
 * record a receiver, so a receiver must be added before onCreate runs in order to be registered.
 */
package com.solvero.mobile.app;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
* @ClassName: ClcwBaseService 
* @Description: Service基类
*/
public class ClcwBaseService extends Service {
	Map<BroadcastReceiver, Object> brMap;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind to this service.
		return null;
	}
	  
    @Override  
    public void onCreate() {  
        super.onCreate();  
        // Each entry gets a single IntentFilter holding all of its actions. For example, a
        // receiver stored with a two-element list is registered once for both actions.
        if(brMap != null) {
				
			for(Map.Entry<BroadcastReceiver, Object> e : brMap.entrySet()) {
				IntentFilter filter = new IntentFilter();
				this.populateFilter(filter, e.getValue());
				e.getKey().registerReceiver(this, filter);
			}
		}
    }  

    /**
     * Adds one action for a String and each element for a List or String[]. A null argument or any
     * other type leaves the filter unchanged.
     */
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
    
    @Override  
    public void onDestroy() {  
        super.onDestroy(); 
        if(brMap != null) {
	
			for(Map.Entry<BroadcastReceiver, Object> e : brMap.entrySet()) {
				e.getKey().unregisterReceiver();
			}
		}
    }  

    public void addBroadcastReceiver(String action, BroadcastReceiver br) {
		if(brMap == null) {
			brMap = new HashMap<BroadcastReceiver, Object>();
		}
		// Only records the receiver. A receiver that is already present has its stored actions
		// replaced.
		brMap.put(br, action);
	}
	
	public void addBroadcastReceiver(List<String> actions, BroadcastReceiver br) {
		if(brMap == null) {
			brMap = new HashMap<BroadcastReceiver, Object>();
		}
		brMap.put(br, actions);
	}
	
	public void addBroadcastReceiver(String[] actions, BroadcastReceiver br) {
		if(brMap == null) {
			brMap = new HashMap<BroadcastReceiver, Object>();
		}
		brMap.put(br, actions);
	}

}
