/*
 * Shows the offline map downloads and drives them through its own MKOfflineMap, which also reports
 * state back to it. queue holds the list rows and is rebuilt from getAllUpdateInfo in each
 * onStart. task_queue holds the cities added for download. addCity merges a city into both lists
 * and calls doTask, which pauses every queued task and starts only the chosen one. Progress
 * callbacks update the matching row and mark it FINISH at 100. adpter is created in onStart, so
 * addCity, doTask and the callbacks need onStart to have run first.
 */
package com.gartetix.offline;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.gartetix.adapter.DownLoadMapAdapter;
import com.gartetix.logic.R;
import com.gartetix.model.City_Model;

import java.util.ArrayList;
import java.util.List;

public class MapDownloadManager extends Fragment implements MKOfflineMapListener {
    private MKOfflineMap mOffline;
    private List<MKOLUpdateElement> offline_list;
    /**
     * These are the rows shown in manager_list, and the adapter keeps the same list object.
     */
    private List<City_Model> queue;
    /**
     * This holds the cities added for download, unique by city id, and it survives queue being
     * rebuilt in onStart.
     */
    private TaskQueue task_queue;
    private ListView down_mananger;
    private BaseAdapter adpter = null;
    private City_Model now_model;
    private Context context;

    @Override
    public void onAttach(Activity activity) {
        // The lists are created at attach time because CityListPage may call addCity as soon as
        // its own onCreate runs.
        mOffline = new MKOfflineMap();
        mOffline.init(this);
        queue = new ArrayList<City_Model>();
        task_queue = new TaskQueue();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.map_manager_list, container, false);
        down_mananger = (ListView) v.findViewById(R.id.manager_list);
        context = getActivity();
        return v;
    }

    @Override
    public void onStart() {
        // Each start replaces queue and the adapter with fresh models built from the SDK.
        // task_queue keeps its earlier objects, which can share ids with the new rows.
        queue = get_downLoadMap();
        adpter = new DownLoadMapAdapter(context, queue);
        down_mananger.setAdapter(adpter);
        down_mananger.setOnItemClickListener(new MyListen());
        super.onStart();
    }

    public void callback() {
        offline_list = mOffline.getAllUpdateInfo();

    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // For these types, state carries a city id. It is passed to getUpdateInfo and compared
        // with getCity_id.
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                // 处理下载进度更新提示
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                // The row of the city the callback names takes the progress. At ratio 100 that city
                // is marked finished and removed from task_queue, and the current model is cleared.
                for (int i = 0; i < queue.size(); i++) {
                    City_Model model = queue.get(i);
                    if (model.getCity_id() == state) {
                        model.setProcess(update.ratio);
                        if (update.ratio == 100) {
                            model.setFlag(City_Model.Flag.FINISH);
                            task_queue.removeTargetTask(model);
                            now_model = null;
                        }
                    }
                }


                // The list is refreshed once, after every matching row has been updated.
                adpter.notifyDataSetChanged();
            }
            break;

            case MKOfflineMap.TYPE_NEW_OFFLINE: {
                // A new offline package only logs its ratio here.
                MKOLUpdateElement updates = mOffline.getUpdateInfo(state);
                System.out.println("same_info>>>"+updates.ratio);

            }

            break;
        }
    }

    private class MyListen implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes queue, the same list the adapter was built from in onStart, so
            // the row and the model match.
            City_Model model = queue.get(position);
            // A FINISH row has no case, so clicking it does nothing.
            switch (model.getFlag()) {
                case PAUSE:
                    addCity(model);
                    break;
                case DOWNLOADING:
                    // The city is paused but stays in task_queue, so a later click on the PAUSE
                    // row restarts it through addCity.
                    mOffline.pause(model.getCity_id());
                    model.setFlag(City_Model.Flag.PAUSE);
                    adpter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * If the id is already in queue and not finished, the queued entry stands in for the model and
     * is offered to task_queue again (ignored if present there). If the id is absent, it is
     * appended to both lists. For example, with 3 entries and no match, tatal reaches 3 == size,
     * so the city is appended. doTask runs on every call, including finished cities, which return
     * false.
     */
    public boolean addCity(City_Model model) {

        boolean ret = false;
        int tatal = 0;

        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getCity_id() == model.getCity_id()) {
                if (queue.get(i).getFlag() != City_Model.Flag.FINISH) {
                    // Using the queued object keeps the flag changes made by doTask visible in the
                    // list row that shows it.
                    model = queue.get(i);
                    ret = task_queue.addTask(model);
                }
            } else {
                tatal++;
            }
        }
        if (tatal == queue.size()) {
            queue.add(model);
            task_queue.addTask(model);
            ret = true;
        }
        doTask(model);
        return ret;
    }

    /**
     * Pauses every task in task_queue, the target included, then starts the target alone. For
     * example, with task_queue [A, B], doTask(B) pauses A and B, then marks B DOWNLOADING and
     * starts it.
     */
    public void doTask(City_Model model) {
        // 首先停止已经启动的下载
        for (int i = 0; i < task_queue.getTaskSize(); i++) {
            City_Model new_m = task_queue.getTaskByIndex(i);
            new_m.setFlag(City_Model.Flag.PAUSE);
            mOffline.pause(new_m.getCity_id());
        }

        now_model = model;
        // The flag is set after the loop, so the target ends as DOWNLOADING even though the loop
        // paused it.
        now_model.setFlag(City_Model.Flag.DOWNLOADING);
        mOffline.start(now_model.getCity_id());
        adpter.notifyDataSetChanged();
    }

    /**
     * Maps each SDK update element to a row. FINISHED becomes FINISH at 100, and every other
     * status becomes PAUSE with its ratio, so a download resumes only when its row is clicked. A
     * null SDK list yields an empty list.
     */
    public List<City_Model> get_downLoadMap() {
        // get all update information
        offline_list = mOffline.getAllUpdateInfo();
        List<City_Model> models = new ArrayList<City_Model>();
        if (offline_list != null) {
            for (int i = 0; i < offline_list.size(); i++) {
                MKOLUpdateElement element = offline_list.get(i);
                City_Model city = new City_Model();
                city.setCity_id(element.cityID);
                // The row size is taken from serversize.
                city.setCity_size(element.serversize);
                city.setName(element.cityName);
                switch (element.status) {
                    case MKOLUpdateElement.DOWNLOADING:
                        city.setProcess(element.ratio);
                        city.setFlag(City_Model.Flag.PAUSE);
                        break;
                    case MKOLUpdateElement.WAITING:
                        city.setProcess(element.ratio);
                        city.setFlag(City_Model.Flag.PAUSE);
                        break;
                    case MKOLUpdateElement.SUSPENDED:
                        city.setProcess(element.ratio);
                        city.setFlag(City_Model.Flag.PAUSE);
                        break;
                    case MKOLUpdateElement.FINISHED:
                        // 下载完成
                        city.setFlag(City_Model.Flag.FINISH);
                        city.setProcess(100);
                        break;

                    default:
                        city.setProcess(element.ratio);
                        city.setFlag(City_Model.Flag.PAUSE);
                        break;
                }
                models.add(city);

            }
        }
        return models;
    }
}
