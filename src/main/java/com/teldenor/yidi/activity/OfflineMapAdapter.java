/*
 * Sectioned list adapter for offline map cities. Sections come from an insertion-ordered map of
 * title to list. Each row binds either a city search record or a local download element that shows
 * its status, progress and delete, resume and update buttons. The owner supplies the button click
 * listeners, and each button's tag carries the city id. A map from city id to progress view lets
 * updateProgress refresh a visible row's percentage without rebuilding the list, and at 100
 * percent reInitCityList reloads all three sections from the offline map.
 */
package com.teldenor.yidi.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.teldenor.yidi.R;
import com.solvero.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class OfflineMapAdapter extends SectionedBaseAdapter {
	/**
	 * These widget fields are shared scratch references that initView reassigns for whichever row
	 * or header is being bound, so they are valid only during that one bind.
	 */
	private TextView tvDownloadProgress;
	private Button btnResume;
	private TextView tvCityName;
	private Button btnDelete;

	private Button btnUpdate;


	

	 

	public View.OnClickListener getRecoverOfflineMapListner() {
		return recoverOfflineMapListner;
	}

	public void setRecoverOfflineMapListner(
			View.OnClickListener recoverOfflineMapListner) {
		this.recoverOfflineMapListner = recoverOfflineMapListner;
	}

	public View.OnClickListener getUpdateOfflineMapListner() {
		return updateOfflineMapListner;
	}

	public void setUpdateOfflineMapListner(
			View.OnClickListener updateOfflineMapListner) {
		this.updateOfflineMapListner = updateOfflineMapListner;
	}

	public View.OnClickListener getDeleteOfflineMapListner() {
		return deleteOfflineMapListner;
	}

	public void setDeleteOfflineMapListner(
			View.OnClickListener deleteOfflineMapListner) {
		this.deleteOfflineMapListner = deleteOfflineMapListner;
	}

	View.OnClickListener recoverOfflineMapListner;
	View.OnClickListener updateOfflineMapListner;
	View.OnClickListener deleteOfflineMapListner;

	/**
	 * LinkedHashMap keeps sections in insertion order: section n is the nth value, and its header
	 * is the nth key.
	 */
	Map<String, ArrayList> map = new LinkedHashMap<String, ArrayList>();

	public Map<String, ArrayList> getMap() {
		return map;
	}

	public void setMap(Map<String, ArrayList> map) {
		this.map = map;
	}

	private TextView tvTitle;

	

	@Override
	public Object getItem(int section, int position) {
		Object Obj = null;
		try {
			// Picks the nth map value by copying the values to an array on each call. For example,
			// section 1 after reInitCityList is the hot-city list. An out-of-range section or
			// position is caught and gives null.
			List list = (List) map.values().toArray()[section];
			Obj = list.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Obj;
	}

	@Override
	public long getItemId(int section, int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getSectionCount() {
		return map.keySet().size();
	}

	@Override
	public int getCountForSection(int section) {
		List list = (List) map.values().toArray()[section];
		// A null list stored in the map, such as a null downloaded-city list from reInitCityList,
		// counts as an empty section.
		return list == null ? 0 : list.size();

	}

	/**
	 * The offline map handle is taken once, when the adapter is built, from the OfflineMapManager
	 * singleton.
	 */
	MKOfflineMap mOffline = OfflineMapManager.getInstance().getOfflineMap();

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {

		if (null == convertView) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.offline_city_view, null);
		} else {
			// forget the city previously bound to this recycled view
			Integer cityId = (Integer) convertView.getTag();
			// The tag holds the city id from this view's last bind. Dropping that entry stops
			// progress for the old city from being written into a row that now shows another city.
			if (cityId != null)
				cityIdViewMap.remove(cityId);
		}

		// Resets widgets to defaults first, because a recycled view keeps the previous row's
		// visibility and text.
		initView(convertView);
		btnResume.setVisibility(View.GONE);
		tvDownloadProgress.setText(null);
		tvCityName.setText(null);
		btnUpdate.setVisibility(View.GONE);
		// Same nth-entry lookup as getItem but without the catch, so a bad section or position
		// throws here.
		Entry lastEntry = (Entry) map.entrySet().toArray()[section];
		List list = (List) lastEntry.getValue();
		Object r = list.get(position);
		if (r instanceof MKOLSearchRecord) {
			MKOLSearchRecord record = (MKOLSearchRecord) r;
			// Registered before updateProgress runs, so a city that is already downloading shows
			// its current percentage in this row.
			cityIdViewMap.put(record.cityID, tvDownloadProgress);
			tvDownloadProgress.setTag(r);
			MKOLUpdateElement update = mOffline.getUpdateInfo(record.cityID);
			if (update != null) {
				if (update.status == MKOLUpdateElement.DOWNLOADING) {
					updateProgress(update);
				}
			}

			tvCityName.setText(record.cityName + "("
					+ StringUtil.formatDataSize(record.size) + ") ");
			// Search records never show delete; resume and update stay hidden from the reset
			// above.
			btnDelete.setVisibility(View.GONE);
			convertView.setTag(record.cityID);
			btnResume.setTag(record.cityID);
			btnDelete.setTag(record.cityID);
			btnUpdate.setTag(record.cityID);
		}

		if (r instanceof MKOLUpdateElement) {
			MKOLUpdateElement record = (MKOLUpdateElement) r;
			btnDelete.setVisibility(View.VISIBLE);
			// The update flag decides whether the update button shows, but a suspended download
			// hides it again below.
			if (record.update) {
				btnUpdate.setVisibility(View.VISIBLE);
			} else {
				btnUpdate.setVisibility(View.GONE);
			}

			tvCityName.setText(record.cityName + "("
					+ StringUtil.formatDataSize(record.serversize) + ") ");
			// Status picks the labels. For example, DOWNLOADING at ratio 40 shows "40%" and labels
			// delete 取消, FINISHED labels it 删除, and SUSPENDED shows the resume button.
			switch (record.status) {
			case MKOLUpdateElement.DOWNLOADING:
				tvDownloadProgress.setText(record.ratio + "%");
				btnDelete.setText("取消");
				break;
			case MKOLUpdateElement.WAITING:
				tvDownloadProgress.setText("等待下载");
				btnDelete.setText("取消");
				break;
			case MKOLUpdateElement.SUSPENDED:
				tvDownloadProgress.setText("暂停");
				btnUpdate.setVisibility(View.GONE);
				btnResume.setVisibility(View.VISIBLE);
				break;
			case MKOLUpdateElement.FINISHED:
				btnDelete.setText("删除");
				break;
			default:
				break;
			}
			cityIdViewMap.put(record.cityID, tvDownloadProgress);
			// The tag is the list element itself, so updateProgress can write new ratios straight
			// into the section data.
			tvDownloadProgress.setTag(record);
			convertView.setTag(record.cityID);
			btnResume.setTag(record.cityID);
			btnDelete.setTag(record.cityID);
			btnUpdate.setTag(record.cityID);
		}
		// Listeners are reattached on every bind and read the city id from the button tag.
		btnDelete.setOnClickListener(deleteOfflineMapListner);
		btnResume.setOnClickListener(recoverOfflineMapListner);
		btnUpdate.setOnClickListener(updateOfflineMapListner);

		return convertView;
	}

	/**
	 * Maps a city id to its currently bound progress TextView; binding replaces the entry and
	 * recycling removes it.
	 */
	Map<Integer, View> cityIdViewMap = new HashMap<Integer, View>();

	public void updateProgress(MKOLUpdateElement update) {
		// A city with no visible row has no entry, so its progress update is ignored.
		TextView tvTextView = (TextView) cityIdViewMap.get(update.cityID);
		if (tvTextView != null) {
			Object resultObject = tvTextView.getTag();
			if (resultObject instanceof MKOLUpdateElement) {
				MKOLUpdateElement ele = (MKOLUpdateElement) resultObject;
				// Copies the ratio into the bound element, which is also the object in the section
				// list, so a later rebind shows the latest percentage.
				ele.ratio = update.ratio;
			}
			if (tvTextView != null) {
				// Below 100 only the text changes, so ratio 57 shows "57%"; at 100 the whole city
				// list is reloaded.
				if (update.ratio != 100) {
					tvTextView.setText(update.ratio + "%");
				} else {
					reInitCityList();
				}
			}
		}
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		if (null == convertView) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.offline_header_view, null);
		}
		// initView also reassigns the row widget fields from this header view.
		initView(convertView);
		tvTitle.setText(null);
		// Header text is the nth map key, so section 0 after reInitCityList reads 下载城市.
		Entry<String, ArrayList<MKOLSearchRecord>> lastEntry = (Entry<String, ArrayList<MKOLSearchRecord>>) map
				.entrySet().toArray()[section];
		tvTitle.setText(lastEntry.getKey());
		return convertView;
	}

	private void initView(View convertView) {
		tvDownloadProgress = (TextView) convertView
				.findViewById(R.id.tvDownloadProgress);
		tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		tvCityName = (TextView) convertView.findViewById(R.id.tvCityName);
		btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
		btnUpdate = (Button) convertView.findViewById(R.id.btnUpdate);
		btnResume = (Button) convertView.findViewById(R.id.btnRecover);
	}

	void reInitCityList() {
		ArrayList<MKOLUpdateElement> localMapList = mOffline
				.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		// The downloaded-city list may be null. In that case the hot and national lists stay
		// whole, and null is stored as the first section, which counts as empty.
		ArrayList<MKOLUpdateElement> downloadedCity = mOffline
				.getAllUpdateInfo();
		ArrayList<MKOLSearchRecord> hotCity = mOffline.getHotCityList();
		ArrayList<MKOLSearchRecord> countryCity = mOffline.getOfflineCityList();
		Iterator<MKOLSearchRecord> iterator;
		if (downloadedCity != null) {
			// Drops every hot city whose id matches a downloaded city, so downloaded cities are
			// not listed again there; iterator.remove avoids the exception that removing inside a
			// for-each would raise.
			iterator = hotCity.iterator();
			while (iterator.hasNext()) {
				MKOLSearchRecord record = iterator.next();
				for (MKOLUpdateElement mkolRecord : downloadedCity) {
					if (record.cityID == mkolRecord.cityID) {
						iterator.remove();
					}
				}
			}
			// The same filtering is applied to the national list.
			iterator = countryCity.iterator();
			while (iterator.hasNext()) {
				MKOLSearchRecord record = iterator.next();
				for (MKOLUpdateElement mkolRecord : downloadedCity) {
					if (record.cityID == mkolRecord.cityID) {
						iterator.remove();
					}
				}
			}
		}
		// Refills in a fixed order (downloaded, hot, national), which makes those sections 0, 1
		// and 2, then tells the list to redraw.
		getMap().clear();
		getMap().put("下载城市", downloadedCity);
		getMap().put("热门城市", hotCity);
		getMap().put("全国省市", countryCity);
		notifyDataSetChanged();
	}
}
