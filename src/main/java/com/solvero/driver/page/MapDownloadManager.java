/*
 * Lists the offline-map cities already known to the map SDK and drives their downloads one at a
 * time. onAttach creates its MKOfflineMap, the queue shown in the list and a TaskQueue.
 * onCreateView rebuilds queue from the SDK's update info and creates the adapter, so it must run
 * before addCity or doTask, which refresh that adapter. addCity and row taps pause every queued
 * task and start one city, held in now_model. SDK events in onGetOfflineMapState update that
 * city's progress, mark it finished at 100 and drop it from task_queue.
 */
package com.solvero.driver.page;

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
import com.teldenor.yidi.R;
import com.solvero.driver.adapter.DownLoadMapAdapter;
import com.solvero.driver.model.CityModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MapDownloadManager extends Fragment implements MKOfflineMapListener {
    @ViewInject(R.id.manager_list)
    private ListView down_mananger;

    /**
     * Latest result of getAllUpdateInfo, overwritten by callback and get_downLoadMap.
     */
    private List<MKOLUpdateElement> offline_list;
    /**
     * The models shown in the list; row positions index it, and addCity appends new cities to it.
     */
    private List<CityModel> queue;
    private Context context;
    /**
     * Cities queued or started, kept apart from queue; an entry leaves when its progress reaches
     * 100.
     */
    private TaskQueue task_queue;
    /**
     * The one city started last, or null once it finished; progress events for any other id are
     * ignored.
     */
    private CityModel now_model;
    /**
     * Null until onCreateView; doTask and progress events call notifyDataSetChanged on it.
     */
    private BaseAdapter adpter = null;
    private MKOfflineMap mOffline;

    @Override
    public void onAttach(Activity activity) {
        this.mOffline = new MKOfflineMap();
        // This fragment is its own listener, so download events arrive in onGetOfflineMapState.
        mOffline.init(this);
        queue = new ArrayList<CityModel>();
        task_queue = new TaskQueue();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_manager_list, container, false);
        ViewUtils.inject(this, view);
        context = getActivity();
        // Replaces the empty list made in onAttach with one built from the SDK, which the adapter
        // then shows.
        queue = this.get_downLoadMap();
        adpter = new DownLoadMapAdapter(context, queue);
        down_mananger.setAdapter(adpter);
        down_mananger.setOnItemClickListener(new MyListen());
        return view;
    }


    /**
     * Logs the SDK's current update info and changes no state other than offline_list.
     */
    public void callback() {
        offline_list = mOffline.getAllUpdateInfo();
        if (offline_list == null) {
            System.out.println("same_info>>>null");
        } else {
            for (int i = 0; i < offline_list.size(); i++) {
                System.out.println("same_info>>>" + offline_list.get(i).cityName + "city_ID:" + offline_list.get(i).cityID);
                System.out.println("same_info>>>" + offline_list.get(i).ratio);
            }
        }
    }

    // 离线地图回调
    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                // state is passed to getUpdateInfo as a city id. Only the started city's progress
                // is taken; none is started once the last one finished.
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                if (now_model == null || now_model.getCity_id() != state) break;
                now_model.setProcess(update.ratio);
                // At a ratio of exactly 100 the city is marked FINISH and leaves task_queue, but
                // it stays in queue, so the list still shows it.
                if (update.ratio == 100) {
                    now_model.setFlag(CityModel.Flag.FINISH);
                    task_queue.removeTargetTask(now_model);
                    now_model = null;
                }
                adpter.notifyDataSetChanged();
                System.out.println("same_info>>>" + update.ratio + ">>>>" + update.cityName);
            }
            break;
            // Type code 4 is matched as a literal and only logged.
            case 4:
                System.out.println("same_info>>update");
                break;
            // Reads the update info for state and only logs its ratio; no model changes.
            case MKOfflineMap.TYPE_NEW_OFFLINE:
                MKOLUpdateElement updates = mOffline.getUpdateInfo(state);
                System.out.println("same_info>>>" + updates.ratio);
                break;
            default:
                System.out.println("same_info>>default");
                break;
        }
    }

    /**
     * For a known id, the listed model, unless finished, takes the passed one's place and is
     * re-added to task_queue, and the result is whatever addTask returned. For a new id it is
     * appended to both lists and the result is true.
     * Example: queue holds ids 5 and 7; adding id 9 gives count 2 == size, so 9 is appended.
     * doTask then starts the model in every case.
     */
    public boolean addCity(CityModel model) {
        boolean flag = false;
        int count = 0;
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getCity_id() == model.getCity_id()) {
                if (queue.get(i).getFlag() != CityModel.Flag.FINISH)
                    flag = task_queue.addTask(model = queue.get(i));
            } else count++;
        }
        // count equals the size only when no entry matched; with an empty queue, 0 == 0 and the
        // model is appended.
        if (count == queue.size()) {
            queue.add(model);
            task_queue.addTask(model);
            flag = true;
        }
        this.doTask(model);
        return flag;
    }

    /**
     * Flags every entry in task_queue as PAUSE and pauses it in the SDK, the target included when
     * present. It then makes model now_model with flag DOWNLOADING, starts it through the SDK and
     * refreshes the list. Example: with task_queue holding cities 5 and 7 and model 7, both get
     * pause calls, then start(7) runs and 7 becomes now_model.
     */
    public void doTask(CityModel model) {
        for(int i=0;i<task_queue.getTaskSize();i++){

            CityModel task = task_queue.getTaskByIndex(i);
            task.setFlag(CityModel.Flag.PAUSE);
            mOffline.pause(task.getCity_id());
            System.out.println("same_info>>>>"+task.getName()+"pause");
        }
        now_model = model;
        now_model.setFlag(CityModel.Flag.DOWNLOADING);
        System.out.println("same_info>>>>"+now_model.getName()+"start");
        System.out.println("same_info>>>>"+now_model.getCity_id());
        System.out.println("same_info"+mOffline.start(now_model.getCity_id()));
        this.adpter.notifyDataSetChanged();
    }

    /**
     * Maps each SDK update element to a model. FINISHED gives FINISH at 100 and every other status
     * gives PAUSE, so the list opens with nothing flagged as downloading. The ratio is copied for
     * every status except DOWNLOADING, whose progress is left unset. A null SDK list gives an
     * empty list.
     */
    public List<CityModel> get_downLoadMap() {
        offline_list = mOffline.getAllUpdateInfo();
        List<CityModel> models = new ArrayList<CityModel>();
        if (offline_list != null) {
            for (int i = 0; i < offline_list.size(); i++) {
                MKOLUpdateElement element = offline_list.get(i);
                CityModel city = new CityModel();
                city.setCity_id(element.cityID);
                city.setCity_size(element.serversize);
                city.setName(element.cityName);
                switch (element.status) {
                    case MKOLUpdateElement.DOWNLOADING:
                        city.setFlag(CityModel.Flag.PAUSE);
                        break;
                    case MKOLUpdateElement.WAITING:
                        city.setProcess(element.ratio);
                        city.setFlag(CityModel.Flag.PAUSE);
                        break;
                    case MKOLUpdateElement.SUSPENDED:
                        city.setProcess(element.ratio);
                        city.setFlag(CityModel.Flag.PAUSE);
                        break;
                    case MKOLUpdateElement.FINISHED:
                        city.setFlag(CityModel.Flag.FINISH);
                        city.setProcess(100);
                        break;
                    default:
                        city.setProcess(element.ratio);
                        city.setFlag(CityModel.Flag.PAUSE);
                        break;
                }
                models.add(city);
            }
        }
        return models;
    }

    private class MyListen implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            CityModel model = queue.get(position);
            switch (model.getFlag()) {
                // A paused city goes through addCity, which re-queues it and starts it while
                // pausing the others.
                case PAUSE:
                    addCity(model);
                    break;
                // Only the SDK download and the flag change; the city stays in task_queue, and
                // now_model still points to it if it was the one started.
                case DOWNLOADING:
                    mOffline.pause(model.getCity_id());
                    model.setFlag(CityModel.Flag.PAUSE);
                    adpter.notifyDataSetChanged();
                    break;
                // FINISH and any other flag do nothing.
                default:
                    break;
            }
        }
    }
}
