/*
 * Shows offline-map cities from the map SDK's MKOfflineMap in three places: the current city, a
 * hot-city list and an expandable province list. A tapped city goes to MapDownloadManager, whose
 * addCity queues it and starts its download. onCreate takes that manager from MapActivity's
 * fragment 0, makes it the listener of a new MKOfflineMap and fills the models through
 * get_CityList. onCreateView then binds those models to views, so the models must be built before
 * the views are. Hot rows map to models by position in hotcity_models, and child rows by group and
 * child position in allworld_city_models.
 */
package com.solvero.driver.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.teldenor.yidi.R;
import com.teldenor.yidi.model.GeoCoderWrapper;
import com.solvero.driver.activity.MapActivity;
import com.solvero.driver.adapter.CityItemAdapter;
import com.solvero.driver.adapter.ProvinceAdapter;
import com.solvero.driver.model.CityModel;
import com.solvero.driver.utils.FileUtil;
import com.solvero.driver.utils.SPUtils;
import com.solvero.driver.utils.Utility;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CityListPage extends Fragment {


    /**
     * Rebuilt on each get_CityList call from the SDK's hot-city records; row positions index it.
     */
    private List<CityModel> hotcity_models;
    private List<CityModel> allworld_models;
    /**
     * Entry i holds the children of province i in allworld_models, so the two lists stay the same
     * length.
     */
    private List<List<CityModel>> allworld_city_models;
    ViewGroup now_city_list;
    TextView tx_status;
    /**
     * Assigned by findViewById along with the other views, and that assignment is what sets it
     * before onCreateView uses it.
     */
    @ViewInject(R.id.city_name)
    TextView tx_city_name;
    TextView tx_city_size;
    ListView map_hot_city_listview;
    ExpandableListView map_all;
    TextView map_now_city;
    MapDownloadManager download_fragment;
    CityClickListen listen;
    /**
     * Null until get_CityList finds a match. onCreateView then fills in a placeholder with id -1,
     * and a tap on the current-city row passes whichever model is held to addCity.
     */
    CityModel currentCity;

    private Context context;
    private MKOfflineMap mOffline = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        // The cast needs a MapActivity host whose fragment 0 is the MapDownloadManager; anything
        // else throws ClassCastException here.
        download_fragment = (MapDownloadManager) ((MapActivity) getActivity()).getFragment(0);
        mOffline = new MKOfflineMap();
        // Making the manager this map's listener routes this instance's download events to its
        // onGetOfflineMapState.
        mOffline.init(download_fragment);
        // The current city is searched only when a last location is stored; the hot and all
        // lists are built either way. Any exception from the nested lookup or the city search is
        // printed and swallowed, leaving the fields as far as they were filled.
        GeoCoderWrapper geo = SPUtils.getLatestLocationInfo();
        if (geo != null) {
            try {
                get_CityList(geo.geocoder.result.addressComponent.city);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else get_CityList(null);
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_city, container, false);
        // Must run first, because it assigns every view field used below.
        this.findViewById(view);
        // Placeholder for when no city matched, so the name and size views always have a model to
        // read.
        if(currentCity == null){
            currentCity = new CityModel();
            currentCity.setCity_id(-1);
            currentCity.setName("获取城市失败");
        }
        tx_status.setVisibility(View.GONE);
        tx_city_name.setText(currentCity.getName());
        tx_city_size.setText(FileUtil.getSizeStr(currentCity.getCity_size()));
        deal_HostCity();
        deal_AllCity();
        now_city_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is ignored; addCity starts the download through doTask either way.
                download_fragment.addCity(currentCity);
            }
        });
        return view;
    }


    /**
     * Binds hotcity_models to the hot list, then calls Utility to set the list's height from its
     * children once the adapter is in place. A tapped row's model is sent to addCity.
     */
    public void deal_HostCity() {
        CityItemAdapter adapter = new CityItemAdapter(this.context);
        adapter.setData(hotcity_models);
        map_hot_city_listview.setAdapter(adapter);
        Utility.setListViewHeightBasedOnChildren(map_hot_city_listview);
        map_hot_city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CityModel city = hotcity_models.get(position);
                // Only the side effect counts here: addCity queues and starts the city whatever it
                // returns.
                if (download_fragment.addCity(city)) {
                    ;
                } else {
                    ;
                }
            }
        });
    }

    /**
     * Binds provinces and their children to the expandable list. Whenever a group collapses or
     * expands, it resizes the list through Utility, passing that group's position.
     */
    public void deal_AllCity() {
        BaseExpandableListAdapter adpter = new ProvinceAdapter(context, allworld_models, allworld_city_models);
        map_all.setAdapter(adpter);
        Utility.setListViewHeightBasedOnChildren(map_all);
        map_all.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                Utility.setCollapseListViewHeightBasedOnChildren(map_all, groupPosition);
            }
        });
        map_all.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                Utility.setExpandedListViewHeightBasedOnChildren(map_all, groupPosition);
            }
        });
        map_all.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions index allworld_city_models directly, the same lists
                // ProvinceAdapter was given.
                CityModel model = allworld_city_models.get(groupPosition).get(childPosition);
                if (download_fragment.addCity(model)) {
                    ;
                } else {
                    ;
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });

    }

    /**
     * Looks up each view by id in the inflated layout; the current-city row, R.id.map_now_city, is
     * cast to ViewGroup.
     */
    private void findViewById(View viewGroup) {
        tx_status = (TextView) viewGroup.findViewById(R.id.city_status);
        tx_city_name = (TextView) viewGroup.findViewById(R.id.city_name);
        tx_city_size = (TextView) viewGroup.findViewById(R.id.city_size);
        now_city_list = (ViewGroup) viewGroup.findViewById(R.id.map_now_city);
        map_all = (ExpandableListView) viewGroup.findViewById(R.id.map_all);
        map_hot_city_listview = (ListView) viewGroup.findViewById(R.id.map_hot_city_listview);
    }

    /**
     * Marks a tapped row as downloading using the row's own views: the status text turns green and
     * becomes visible, and the download icon is swapped for the disabled drawable.
     */
    class CityClickListen implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            TextView tx = (TextView) view.findViewById(R.id.city_status);
            tx.setText("(正在下载)");
            tx.setTextColor(view.getResources().getColor(R.color.green));
            tx.setVisibility(View.VISIBLE);
            ImageView ig = (ImageView) view.findViewById(R.id.city_download_status);
            ig.setBackgroundResource(R.drawable.localmap_download_no_padding_disabled);
        }
    }


    /**
     * When the search returns several records, only the last one remains as currentCity. With no
     * match, or a null name, which is not searched, currentCity stays null and onCreateView uses
     * the fallback. Every model starts as PAUSE.
     */
    public void get_CityList(String city_name) {
        ArrayList<MKOLSearchRecord> nowcitys = city_name != null ? mOffline.searchCity(city_name) : new ArrayList<MKOLSearchRecord>();
        int i = 0;
        for (i = 0; i < nowcitys.size(); i++) {
            currentCity = new CityModel();
            currentCity.setCity_id(nowcitys.get(i).cityID);
            currentCity.setCity_size(nowcitys.get(i).size);
            currentCity.setFlag(CityModel.Flag.PAUSE);
            currentCity.setName(nowcitys.get(i).cityName);
        }
        // The hot list is replaced, not appended to, on each call.
        ArrayList<MKOLSearchRecord> hotRecords = mOffline.getHotCityList();
        hotcity_models = new ArrayList<CityModel>();
        for (i = 0; i < hotRecords.size(); i++) {
            MKOLSearchRecord mk = hotRecords.get(i);
            CityModel model = new CityModel();
            model.setCity_id(mk.cityID);
            model.setName(mk.cityName);
            model.setCity_size(mk.size);
            model.setFlag(CityModel.Flag.PAUSE);
            hotcity_models.add(model);
        }

        // Only records with cityType 1 become groups, and each one adds an entry to both lists, so
        // group i in allworld_models always pairs with entry i of allworld_city_models.
        ArrayList<MKOLSearchRecord> allRecords = mOffline.getOfflineCityList();
        allworld_models = new ArrayList<CityModel>();
        allworld_city_models = new ArrayList<List<CityModel>>();
        for (i = 0; i < allRecords.size(); i++) {
            MKOLSearchRecord mk = allRecords.get(i);
            if (mk.cityType == 1) {    //省
                CityModel model = new CityModel();
                model.setCity_id(mk.cityID);
                model.setName(mk.cityName);
                model.setFlag(CityModel.Flag.PAUSE);
                model.setCity_size(mk.size);
                allworld_models.add(model);

                ArrayList<MKOLSearchRecord> childRecords = mk.childCities;
                List<CityModel> child_city = new ArrayList<CityModel>();
                // Children are copied in SDK order, so a child position matches its record's index
                // in childCities.
                for (int j = 0; j < childRecords.size(); j++) {
                    MKOLSearchRecord childRecord = childRecords.get(j);
                    CityModel childModel = new CityModel();
                    childModel.setCity_id(childRecord.cityID);
                    childModel.setName(childRecord.cityName);
                    childModel.setFlag(CityModel.Flag.PAUSE);
                    childModel.setCity_size(childRecord.size);
                    child_city.add(childModel);
                }
                allworld_city_models.add(child_city);

            }
        }
    }
}
