/*
 * Owns one MKOfflineMap, initialised with itself as the listener, and forwards each state callback
 * to every registered listener. getInstance creates the object on first use, and the constructor
 * calls init, so getOfflineMap always returns an initialised map. The list accepts duplicates, so
 * a listener added twice receives each callback twice.
 */
package com.teldenor.yidi.activity;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapManager implements MKOfflineMapListener{
	private List<MKOfflineMapListener> listeners;
	private static OfflineMapManager instance;
	
	private MKOfflineMap mOffline;
	
	public OfflineMapManager() {
		listeners = new ArrayList<MKOfflineMapListener>();
		mOffline = new MKOfflineMap();
		mOffline.init(this);
	}
	
	public static OfflineMapManager getInstance(){
		if (instance == null) {
			instance = new OfflineMapManager();
		}
		return instance;
	}
	
	public void addOfflineMapListener(MKOfflineMapListener listener){
		listeners.add(listener);
	}
	
	public void removeOfflineMapListener(MKOfflineMapListener listener){
		// Removes only the first matching entry.
		listeners.remove(listener);
	}
	
	public MKOfflineMap getOfflineMap(){
		return mOffline;
	}
	
	@Override
	public void onGetOfflineMapState(int type, int state) {
		// Dispatches in registration order; a listener must not add or remove listeners during
		// dispatch, because changing an ArrayList inside a for-each loop throws
		// ConcurrentModificationException.
		for(MKOfflineMapListener listener : listeners){
			listener.onGetOfflineMapState(type, state);
		}
	}
	

}
