/*
 * Builds the offline-map city picker from Baidu MKOfflineMap data: the current city row, a
 * hot-city list, and provinces that expand into their cities. onCreate runs get_CityList first,
 * filling now_city, hotcity_models and the two parallel province lists, and only after that does
 * onCreateView bind views and adapters to them. Each city model starts with the PAUSE flag.
 * Clicking the current city, a hot city or a child city hands that model to the MapDownloadManager
 * from MapActivity.getFragment(0), which also receives this fragment's MKOfflineMap state
 * callbacks.
 */
package com.gartetix.offline;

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
import com.gartetix.activity.MapActivity;
import com.gartetix.adapter.CityItemAdapter;
import com.solvero.driver.adapter.ProvinceAdapter;
import com.gartetix.logic.R;
import com.gartetix.model.City_Model;
import com.gartetix.utils.FileUtil;
import com.solvero.driver.utils.Utility;
import com.solvero.mobile.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CityListPage extends Fragment {
    ExpandableListView map_all;
    TextView tx_status, tx_city_name, tx_city_size;
    ViewGroup now_city_list;
    TextView map_now_city;
    Context context;
    /**
     * hotcity_models feeds the hot list, and allworld_models holds one entry per province, in step
     * with allworld_city_models.
     */
    private List<City_Model> hotcity_models, allworld_models;
    private MKOfflineMap mOffline = null;
    ListView map_hot_city_listview;
    /**
     * Entry i holds the child cities of allworld_models entry i, so group positions index both
     * lists.
     */
    private List<List<City_Model>> allworld_city_models;
    City_Model now_city;
    CityListOnclickListener listen;
    MapDownloadManager download_fragment;

    /**
     * The fields are filled before super.onCreate so that onCreateView can read them. The activity
     * must be a MapActivity whose fragment 0 is a MapDownloadManager, or the casts throw.
     */
    public void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        download_fragment = (MapDownloadManager) ((MapActivity) getActivity()).getFragment(0);
        mOffline = new MKOfflineMap();
        // The download fragment is registered as the listener, so download progress from this
        // instance also reaches its onGetOfflineMapState.
        mOffline.init(download_fragment);

        SPUtils spUtils = new SPUtils(getActivity());
        // The saved city name comes from SPUtils, with a fixed city name as the default when
        // nothing is stored.
        String nowaddress = (String) spUtils.get("city_name", "福州市");
        get_CityList(nowaddress);
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.map_city, container, false);
        // The view fields are bound here, and every line below depends on that.
        findViewById(v);
        // The status label is hidden on the current-city row, which shows only the name and size.
        tx_status.setVisibility(View.GONE);
        // now_city stays null when searchCity returned no record, and the current city's row is
        // then left out.
        if (now_city == null) {
            now_city_list.setVisibility(View.GONE);
        } else {
            tx_city_name.setText(now_city.getName());
            tx_city_size.setText(FileUtil.getSizeStr(now_city.getCity_size()));
        }
        deal_HostCity();
        deal_AllCity();
        now_city_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This row is visible only when now_city is non-null, so the model handed over
                // here is never null.
                download_fragment.addCity(now_city);

            }
        });
        return v;
    }

    /**
     * Marks a clicked row as downloading: it shows the green status text and swaps the download
     * icon. It does not queue a download itself.
     */
    class CityListOnclickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView status = (TextView) view.findViewById(R.id.city_status);
            status.setText("(正在下载)");
            status.setTextColor(view.getResources().getColor(R.color.green));
            status.setVisibility(View.VISIBLE);
            ImageView download_status = (ImageView) view.findViewById(R.id.city_download_status);
            download_status.setBackgroundResource(R.drawable.localmap_download_no_padding_disabled);

        }
    }

    /**
     * Binds the hot cities to the ListView and sizes it after the adapter is set. A tapped row
     * queues that city.
     */
    public void deal_HostCity() {
        CityItemAdapter adpter = new CityItemAdapter(context, hotcity_models);
        map_hot_city_listview.setAdapter(adpter);
        Utility.setListViewHeightBasedOnChildren(map_hot_city_listview);
        map_hot_city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes hotcity_models directly because the adapter was built from
                // the same list in the same order.
                City_Model now_model = hotcity_models.get(position);
                download_fragment.addCity(now_model);

            }
        });

    }

    /**
     * Binds provinces as groups and their cities as children. On every expand or collapse, the
     * list height is recomputed for that group.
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

        // children click is detected
        map_all.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Group and child positions index the parallel lists built in get_CityList.
                // Returning false leaves the click unconsumed.
                City_Model m = allworld_city_models.get(groupPosition).get(childPosition);
                download_fragment.addCity(m);
                return false;
            }
        });
    }

    /**
     * Converts three SDK queries into City_Model lists: the search result for the saved city, the
     * hot cities, and the full offline list grouped by province.
     */
    public void get_CityList(String city_name) {
        ArrayList<MKOLSearchRecord> nowcitys;
        // searchCity may return null. The loop condition below guards against that, and the hot
        // and offline lists are used without such a check.
        nowcitys = mOffline.searchCity(city_name);

        // Each pass overwrites now_city, so only the last search record is kept. With no records
        // (an empty list or null), now_city keeps its previous value (null on the first call).
        for (int i = 0; nowcitys != null && i < nowcitys.size(); i++) {
            now_city = new City_Model();
            now_city.setCity_id(nowcitys.get(i).cityID);
            now_city.setCity_size(nowcitys.get(i).size);
            now_city.setFlag(City_Model.Flag.PAUSE);
            now_city.setName(nowcitys.get(i).cityName);
        }
        ArrayList<MKOLSearchRecord> hotCityList = mOffline.getHotCityList();
        hotcity_models = new ArrayList<City_Model>();
        for (int i = 0; i < hotCityList.size(); i++) {
            MKOLSearchRecord hot_model = hotCityList.get(i);
            City_Model model = new City_Model();
            model.setCity_id(hot_model.cityID);
            model.setName(hot_model.cityName);
            model.setCity_size(hot_model.size);
            model.setFlag(City_Model.Flag.PAUSE);
            hotcity_models.add(model);
        }

        // Only records with cityType 1 become groups, and each one appends exactly one child list.
        // This keeps allworld_models and allworld_city_models the same length, so other record
        // types add nothing.
        ArrayList<MKOLSearchRecord> allcity_list = mOffline.getOfflineCityList();
        allworld_models = new ArrayList<City_Model>();
        allworld_city_models = new ArrayList<List<City_Model>>();
        for (int i = 0; i < allcity_list.size(); i++) {
            MKOLSearchRecord data = allcity_list.get(i);
            // 判断这个城市的类型；1表示省份；2表示城市
            if (data.cityType == 1) {
                City_Model allWoldData = new City_Model();
                allWoldData.setCity_id(data.cityID);
                allWoldData.setName(data.cityName);
                allWoldData.setFlag(City_Model.Flag.PAUSE);
                allWoldData.setCity_size(data.size);
                allworld_models.add(allWoldData);

                // childCities of a province record is read without a null check.
                ArrayList<MKOLSearchRecord> son_city = data.childCities;
                List<City_Model> child_city = new ArrayList<City_Model>();
                for (int j = 0; j < son_city.size(); j++) {
                    MKOLSearchRecord mks = son_city.get(j);
                    City_Model son_city_model = new City_Model();
                    son_city_model.setCity_id(mks.cityID);
                    son_city_model.setName(mks.cityName);
                    son_city_model.setFlag(City_Model.Flag.PAUSE);
                    son_city_model.setCity_size(mks.size);
                    child_city.add(son_city_model);
                }
                allworld_city_models.add(child_city);
            }
        }
    }

    /**
     * Looks up every widget this page uses in the inflated layout, so it must run before any of
     * them is touched.
     */
    private void findViewById(View v) {

        tx_status = (TextView) v.findViewById(R.id.city_status);


        // the current city Name
        tx_city_name = (TextView) v.findViewById(R.id.city_name);


        // current city size
        tx_city_size = (TextView) v.findViewById(R.id.city_size);

        // This is the clickable container for the current-city row, and it is hidden when no city
        // matched.
        now_city_list = (ViewGroup) v.findViewById(R.id.map_now_city);

        map_all = (ExpandableListView) v.findViewById(R.id.map_all);
        tx_city_name = (TextView) v.findViewById(R.id.city_name);
        map_hot_city_listview = (ListView) v.findViewById(R.id.map_hot_city_listview);
    }
}
