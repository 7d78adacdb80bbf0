/*
 * Shows a sectioned, searchable list of offline map cities and lets the user start, resume or
 * delete city downloads. onCreate binds the views, registers this activity with the shared
 * OfflineMapManager so download callbacks reach onGetOfflineMapState, and builds the adapter
 * before the delete, recover and resume button listeners are attached to it. Each of those actions
 * calls the shared MKOfflineMap and then rebuilds the list through resetCityList. Typing in the
 * search box replaces the adapter's sections with one "搜索结果" section, and clearing the box
 * rebuilds the full list. The activity unregisters itself in onDestroy.
 */
package com.teldenor.yidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.teldenor.yidi.R;
import com.solvero.mobile.app.ClcwBaseFragmentActivity;

import java.util.ArrayList;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;
import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView.OnItemClickListener;

public class OfflineMapManageActivity extends ClcwBaseFragmentActivity implements MKOfflineMapListener{
	
	/**
	 * Closes the screen, with the same effect as the left action-bar button wired in initView.
	 */
	public void onBackClicked(View view){
		finish();
	}
	
	ImageView leftBtn;
	Button rightBtn;
	TextView tvTitle;
	PinnedHeaderListView pinnedListView;
	/**
	 * Shared instance taken from OfflineMapManager in initOfflineMap; it is null until then, so
	 * search and item taps rely on that call having run.
	 */
	MKOfflineMap mOffline;
	EditText etSearch;
	
	/**
	 * Needs initView to have bound rightBtn and tvTitle first, or these calls throw
	 * NullPointerException.
	 */
	private void initActionBar(){
		rightBtn.setVisibility(View.GONE);
		tvTitle.setText("离线地图管理");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform only accepts window features before the content view is set, so this must
		// precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offline_map_manage_layout);
		// initView must run first because initActionBar uses its fields, and initOfflineMap must
		// run before the listener calls below because it creates mAdapter.
		initView();
		initActionBar();
		initOfflineMap();	//初始化离线地图
		pinnedListView.setOnItemClickListener(itemClickListener);
		
		//删除离线地图按钮事件监听
		mAdapter.setDeleteOfflineMapListner(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The city ID comes from the button's tag; the cast throws if the tag holds
				// anything other than an Integer.
				Integer cityId = (Integer) v.getTag();
				// Deletes that city's offline data; the list is rebuilt afterwards so the row
				// disappears or changes state.
				OfflineMapManager.getInstance().getOfflineMap().remove(cityId);
				resetCityList();
			}
		});
		
		//恢复离线地图
		mAdapter.setRecoverOfflineMapListner(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Integer cityId = (Integer) v.getTag();
				// Recovering a download is done by calling start again for the same city ID.
				OfflineMapManager.getInstance().getOfflineMap().start(cityId);
				resetCityList();
			}
		});
		
		//续传离线地图
		mAdapter.setUpdateOfflineMapListner(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Integer cityId = (Integer) v.getTag();
				// Resuming uses the same start call as recovering, so both buttons behave the
				// same.
				OfflineMapManager.getInstance().getOfflineMap().start(cityId);
				resetCityList();
			}
		});
		
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty query restores the full city list rather than showing an empty search
				// section.
				if (s.length() == 0) {
					resetCityList();
				}else{
					// searchCity returns the records matching the typed text. The adapter's
					// sections are cleared and replaced by this single section, so only matches
					// are shown until the box is emptied.
					ArrayList<MKOLSearchRecord> records = mOffline.searchCity(s.toString());
					mAdapter.getMap().clear();
					mAdapter.getMap().put("搜索结果", records);
					mAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {

				
			}
		});
	}
	
	/**
	 * Binds every view field; the other init methods read these fields and must run after it.
	 */
	private void initView(){
		leftBtn = (ImageView) findViewById(R.id.iv_left_btn);
		rightBtn = (Button) findViewById(R.id.ab_right_btn);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		pinnedListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		etSearch = (EditText) findViewById(R.id.etSearch);
		leftBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OfflineMapManageActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before the activity is torn down so the manager no longer forwards callbacks
		// to a finished screen.
		OfflineMapManager.getInstance().removeOfflineMapListener(this);
		super.onDestroy();
	}
	
	/* 初始化离线地图 */
	void initOfflineMap() {
		// Registering first means state callbacks from the shared map reach this activity from the
		// start.
		OfflineMapManager.getInstance().addOfflineMapListener(this);
		mOffline = OfflineMapManager.getInstance().getOfflineMap();
		mAdapter = new OfflineMapAdapter();
		// The list is populated before the adapter is attached, so the first draw already shows
		// cities.
		mAdapter.reInitCityList();
		pinnedListView.setAdapter(mAdapter);
	}
	
	/**
	 * Called after each progress update; the body is empty, so the adapter's own progress update
	 * is the only visible change.
	 */
	public void updateView() {

	}
	
	
	/**
	 * 离线地图adapter
	 */
	private OfflineMapAdapter mAdapter;
	
	/**
	 * 子项点击监听.
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {

			// Looks the item up by section and by row within that section, not by a flat position.
			Object item = mAdapter.getItem(section, position);
			
			if (item instanceof MKOLSearchRecord) {
				MKOLSearchRecord cityItem = (MKOLSearchRecord) item;
				// A non-null update record means the city already has a download entry, so the
				// user is told and no second download is started.
				if (mOffline.getUpdateInfo(cityItem.cityID) != null) {
					Toast.makeText(OfflineMapManageActivity.this, cityItem.cityName + "的地图已经在下载列表中", Toast.LENGTH_SHORT).show();
				} else {
					mOffline.start(cityItem.cityID);
					resetCityList();
				}
			}
			// Tapping a row that holds an update record does nothing.
			if (item instanceof MKOLUpdateElement) {
			}
		}

		@Override
		public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

		}
	};
	
	
	/**
	 * 离线地图状态回调
	 */
	@Override
	public void onGetOfflineMapState(int type, int state) {
		// For the download-update and new-offline types, state carries a city ID, which is passed
		// to getUpdateInfo.
		switch (type) {
			case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
				MKOLUpdateElement update = mOffline.getUpdateInfo(state);
				if (update!=null) {
					// Only the progress of that one row is refreshed; the list is not rebuilt.
					mAdapter.updateProgress(update);
					updateView();
				}
			}
			break;
			
			// This type only rebuilds the city list.
			case 4:
				resetCityList();
				break;
			
			case MKOfflineMap.TYPE_NEW_OFFLINE:
				MKOLUpdateElement update = mOffline.getUpdateInfo(state);
				if (update != null) {
					// The completion message travels as a local broadcast with action
					// "NOTIF_OCCURD" and the text in "EXTRA_OBJ", so only receivers registered in
					// this app with LocalBroadcastManager receive it.
					Intent intent = new Intent("NOTIF_OCCURD");
					intent.putExtra("EXTRA_OBJ", update.cityName+"离线地图下载完成");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				}
				
				resetCityList();
				break;

		}

	}
	
	
	/* 重新设置城市列表 */
	private void resetCityList() {
		// Every list refresh in this screen goes through this single call to the adapter.
		mAdapter.reInitCityList();
	}

}
