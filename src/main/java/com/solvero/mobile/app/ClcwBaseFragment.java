/*
 * Base fragment that caches its host activity and the application context at creation. It tracks
 * broadcast receivers by action, so each action has at most one receiver. All of them are
 * unregistered when the fragment is destroyed.
 */
package com.solvero.mobile.app;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;

import java.util.HashMap;
import java.util.Map;

/** 
 * @ClassName: ClcwBaseFragment 
 * @Description: fragment1基类，自定定义一些常用的方法
 */
public abstract class ClcwBaseFragment extends Fragment{

	protected Context mContext;	
	protected Context mApplicationContext;
	Map<String, BroadcastReceiver> brMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mContext = getActivity();
		// Both contexts come from the host activity, which is attached by the time onCreate runs.
		mApplicationContext = getActivity().getApplicationContext();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();	
		// brMap stays null until the first addBroadcastReceiver call, so a fragment that never
		// adds a receiver skips this loop.
		if(brMap != null) {
			for(Map.Entry<String, BroadcastReceiver> e : brMap.entrySet()) {
				e.getValue().unregisterReceiver();
			}
		}
	}
	
	public void addBroadcastReceiver(String action, BroadcastReceiver br) {
		if(brMap == null) {
			brMap = new HashMap<String, BroadcastReceiver>();
		}
		// Replaces any receiver previously added for the same action.
		BroadcastReceiver old = brMap.put(action, br);
		if(old != null) {
			old.unregisterReceiver();
		}
		// Registration uses getContext at call time, so this must be called while the fragment is
		// attached.
		br.registerReceiver(this.getContext(), new IntentFilter(action));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();			
	}
}
