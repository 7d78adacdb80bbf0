/*
 * Shows a hot-line driver's two possible routes, the saved start-to-end route and its reverse, in
 * a pull-to-refresh list, and keeps the passenger orders of the current hot-line trip. Each
 * resume, login success or pull-down sends a pending-order fetch for rent model 4. The "1017"
 * receiver then filters the returned orders, fills passengerList and parent_order, and rebuilds
 * the two lines, marking the one that matches the returned route. Picking a line with no start
 * time sends a line selection through MinaClient. The "1011" and "1005" receivers save the chosen
 * route, call driverGetInWork and open the arrangement screen. A sliding menu is attached in
 * initData and toggled by the left title button.
 */
package com.solvero.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.model.LatLng;
import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.network.util.IntentUtil;
import com.teldenor.yidi.model.GeoCoderWrapper;
import com.teldenor.yidi.model.HotLineOrderListWrapper;
import com.teldenor.yidi.model.HotRouteOrder;
import com.teldenor.yidi.model.MemberInfo;
import com.solvero.driver.R;
import com.solvero.driver.adapter.GrabTailoredTaxiOrderAdapter;
import com.solvero.driver.adapter.LinesAdapter;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.app.ViewHelp;
import com.solvero.driver.controller.OrderInfoReceiveNHandleController;
import com.solvero.driver.model.HotRouteSelectLine;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.utils.SPUtils;
import com.solvero.driver.view.AppAlertDialog;
import com.solvero.driver.view.HotRouteDialog;
import com.solvero.driver.view.ToastUtils;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.util.GsonUtil;
import com.solvero.mobile.util.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotLineDriverStandByActivity extends DriverBaseActivity implements LinesAdapter.LineSelectListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Ends both busy indicators on a network error: the progress HUD if one exists, and the list's
     * refresh spinner, so a failed fetch does not leave the list refreshing.
     */
    @Override
    public void netError() {
        if (hud != null) {
            hud.dismiss();
        }
        lv_lines.onRefreshComplete();
    }

    @ViewInject(R.id.lv_lines)
    public PullToRefreshListView lv_lines;

    /**
     * After login succeeds, shows the refresh spinner and requests pending orders again; the
     * spinner is stopped by the "1017" receiver or by netError.
     */
    @Override
    protected void loginSucceeded() {
        lv_lines.setRefreshing();
        getPengingOrder();
    }

    /**
     * Called by LinesAdapter when the driver taps a line. start_time is filled by updateLineInfo
     * only for the line that matches the route in the last order list. When it is still empty
     * after format(), the string area codes are parsed to int and sent as a line selection with
     * the HUD shown; otherwise the arrangement screen opens directly. A non-numeric area code
     * makes parseInt throw here.
     */
    @Override
    public void getIntoLineArrangement(HotRouteSelectLine line) {
        line.format();
        if (StringUtil.isStringEmpty(line.start_time)) {
            showProgressHUD();
            MinaClient.getInstance().selectHotLine(Integer.parseInt(line.getBeginArea()), line.getBeginAreaName(), Integer.parseInt(line.getEndArea()), line.getEndAreaName());
        } else {
            Intent intent = new Intent(HotLineDriverStandByActivity.this, HotLineDriverArrangementNDeliverActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Pull-down re-sends the pending-order fetch; the refresh ends when the "1017" receiver runs
     * or netError is called.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        refreshView.setRefreshing();
        getPengingOrder();
    }

    /**
     * Pull-up has nothing to load, so the refresh indicator is closed at once.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        lv_lines.onRefreshComplete();
    }

    /**
     * Adapter for the two route lines; initListView registers this activity as its line selection
     * listener.
     */
    LinesAdapter linesAdapter = new LinesAdapter(this);

    /**
     * Refetches pending orders each time the screen comes to the foreground, with the spinner
     * shown until the reply or a network error ends it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lv_lines.setRefreshing();
        getPengingOrder();
    }

    /**
     * Set to this activity in initData; navigate2Position passes it to BaiduNavigation.
     */
    private Context context;
    AppAlertDialog alertDialog;
    /**
     * 当前司机
     */
    MemberInfo driver;
    boolean isDriverAtWork;

    /**
     * Binds the adapter, routes pull events to onPullDownToRefresh and onPullUpToRefresh, and
     * makes getIntoLineArrangement receive line taps.
     */
    void initListView() {
        lv_lines.setAdapter(linesAdapter);
        lv_lines.setOnRefreshListener(this);
        linesAdapter.lineSelectListener = this;
    }

    /**
     * Rebuilds the list from the member info read through SPUtils, which the "1011" receiver
     * updates. It makes one line from the saved begin area to the end area and one reversed line,
     * with the numeric area codes converted to strings.
     */
    void updateLineInfo(HotLineOrderListWrapper olw) {
        MemberInfo mi = SPUtils.getMemberInfo();
        List<HotRouteSelectLine> list = new ArrayList<>();

        HotRouteSelectLine line = new HotRouteSelectLine();
        line.setBeginAreaName(mi.getStartCity());
        line.setBeginArea(mi.getBeginArea() + "");
        line.setEndAreaName(mi.getEndCity());
        line.setEndArea(mi.getEndArea() + "");
        list.add(line);

        HotRouteSelectLine reverseLine = new HotRouteSelectLine();

        reverseLine.setBeginAreaName(mi.getEndCity());
        reverseLine.setBeginArea(mi.getEndArea() + "");
        reverseLine.setEndAreaName(mi.getStartCity());
        reverseLine.setEndArea(mi.getBeginArea() + "");
        list.add(reverseLine);

        // A line whose begin and end codes equal olw's route is flagged requiresResume and takes
        // olw's start and end times. Example: saved begin 10 and end 20, with olw begin "20" and
        // end "10", means only the reversed line matches. If olw is null or a code is not numeric,
        // the exception ends the loop, the remaining lines keep their default fields, and the list
        // is still shown.
        try {
            for (HotRouteSelectLine l : list) {
                l.requiresResume = (Integer.parseInt(l.getBeginArea()) == Integer.parseInt(olw.beginArea) && Integer.parseInt(l.getEndArea()) == Integer.parseInt(olw.endArea));
                if (l.requiresResume) {
                    l.start_time = olw.start_time;
                    l.end_time = olw.end_time;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        linesAdapter.setData(list);
        linesAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        context = this;
        tv_title.setText("休息");
        iv_left_btn.setImageResource(R.drawable.sliding_menu_icon);
        // driver is the object the "1011" receiver changes and saves, so it must be set before
        // that broadcast is handled.
        driver = ((AppContext) getApplicationContext()).getDriver_Info();
        /** 获取侧边栏设置 */
        menu = new SlidingMenu(HotLineDriverStandByActivity.this);
        /**
         * 拖放模式
         */
        menu.setMode(SlidingMenu.LEFT);
        /**
         * 设置侧边栏拖放屏幕模式
         */
        ViewHelp.getInstance().init_SlidingMenu(menu);
        // The menu is attached before its layout is set; leftBtnClicked toggles it open and
        // closed.
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.sliding_menu_container);

        initListView();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.driver_hot_route_standby;
    }

    SlidingMenu menu;

    @Override
    public void leftBtnClicked(View view) {
        menu.toggle();
    }

    @Override
    protected void initBroadcast() {
        super.initBroadcast();
        // Handles a reply carrying a MemberInfo status. Status 1 copies the returned start city,
        // begin area, end city and end area onto driver, saves it for later calls to
        // updateLineInfo, and calls driverGetInWork. Any other status shows the returned message,
        // and a null parse only hides the HUD.
        addBroadcastReceiver("1011", new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                judgeNHideProgressHUD();


                MemberInfo result = IntentUtil.parseIntentToObject(intent, MemberInfo.class);
                if (result != null) {
                    switch (result.status) {
                        case 1:
                            driver.setStartCity(result.startCity);
                            driver.setBeginArea(result.beginArea);
                            driver.setEndCity(result.endCity);
                            driver.setEndArea(result.endArea);
                            SPUtils.saveMemberInfo(driver);
                            MinaClient.getInstance().driverGetInWork();
                            break;
                        default:
                            ToastUtils.showShort(HotLineDriverStandByActivity.this, result.message);
                            break;
                    }
                }
            }
        });


        // Handles a MemberInfo reply through its exec callback: success opens the arrangement and
        // delivery screen, while failure and error both show the message as a toast.
        addBroadcastReceiver("1005", new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                judgeNHideProgressHUD();
                MemberInfo result = IntentUtil.parseIntentToObject(intent, MemberInfo.class);
                if (result != null) {
                    result.exec(new MinaBaseModel.MinaResultCallback<MemberInfo>() {

                        @Override
                        public void success(MemberInfo obj) {
                            Intent intent = new Intent(HotLineDriverStandByActivity.this, HotLineDriverArrangementNDeliverActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void failure(MemberInfo obj) {
                            ToastUtils.showShort(HotLineDriverStandByActivity.this, obj.message);
                        }

                        @Override
                        public void err(MemberInfo obj) {
                            ToastUtils.showShort(HotLineDriverStandByActivity.this, obj.message);
                        }
                    });
                }
            }
        });




        addBroadcastReceiver("1017", new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                judgeNHideProgressHUD();
                // Old passengers and the selection are cleared first, so the list is rebuilt from
                // this reply alone.
                passengerList.clear();
                selected_hotroute_order = null;
                HotLineOrderListWrapper olw = GsonUtil.str2Obj(intent.getStringExtra("EXTRA_OBJ"), HotLineOrderListWrapper.class);
                if (olw!= null) {
                    // Every order goes through handleOrder, then any order whose rentmodel parses
                    // to a value other than 4 is removed. An order whose rentmodel cannot be
                    // parsed stays, because the exception skips the removal. Example: rent models
                    // "4", "2" and "x" leave the first and third orders.
                    if (olw.order_list != null && olw.order_list.size()>0) {
                        Iterator<HotRouteOrder> iterator = olw.order_list.iterator();
                        while (iterator.hasNext()) {
                            HotRouteOrder order = iterator.next();
                            OrderInfoReceiveNHandleController.handleOrder(order);
                            try {
                                // 只保留热线订单
                                if (Integer.parseInt(order.rentmodel) != 4){
                                    iterator.remove();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // parent_order is replaced before receiveHotLineOrder runs, because that
                        // method writes each order's p_order_id into it; after the loop it holds
                        // the last order's id.
                        parent_order = olw;
                        for (HotRouteOrder order : olw.order_list) receiveHotLineOrder(order, false);
                    }
                }
                // Also runs when olw is null or has no orders, so the lines are redrawn and the
                // spinner is stopped.
                updateLineInfo(olw);
                lv_lines.onRefreshComplete();
            }
        });

    }


    private void formatOrderResult(HotRouteOrder order) {
        if (order != null) {
            try {
                if (order.c_order_id == 0) {
                    order.c_order_id = Integer.parseInt(order.order_id);
                }
                order.p_order_id = parent_order.p_order_id;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private List<Button> button_lists;



    @OnClick(R.id.bt_navigation)
    public void navigate(View v) {
        navigate();
    }


    private void navigate() {
        // With no passenger there is no target. An empty start_time targets the start position;
        // otherwise the end position is the target.
        if (selected_hotroute_order == null) {
            ToastUtils.showShort(HotLineDriverStandByActivity.this, "未选择乘客");
        } else if (StringUtil.isStringEmpty(selected_hotroute_order.start_time)) {
            navigate2Position(selected_hotroute_order.getStartPositionLatLng());
        } else {
            navigate2Position(selected_hotroute_order.getEndPositionLatLng());
        }
    }

    /**
     * Starts route guidance from the last location saved through SPUtils to toLatLng; with no
     * saved location it only shows a toast.
     */
    private void navigate2Position(LatLng toLatLng) {
        GeoCoderWrapper location = SPUtils.getLatestLocationInfo();
        if (location != null) {
            double stNode_lat = location.geocoder.result.location.lat;
            double stNode_lng = location.geocoder.result.location.lng;

            LatLng start_latlng = new LatLng(stNode_lat, stNode_lng);

            BaiduNavigation baiduNavi = new BaiduNavigation(context);
            baiduNavi.startNavi(start_latlng, toLatLng);
        }else{
            ToastUtils.showLong(HotLineDriverStandByActivity.this, "无位置信息，导航失败");
        }
    }


    private void judgeAndDecideEnableTripBtn(){
    }

    private void judgeFinishTrip() {
        if (passengerList != null) {
            boolean allOrdersFinished = !passengerList.isEmpty();
            for (HotRouteOrder order : passengerList) {
                if (StringUtil.isStringEmpty(order.end_time)) {
                    allOrdersFinished = false;
                    break;
                }
            }
            if (allOrdersFinished) {
                MinaClient.getInstance().hotLineFinishOrder(selected_hotroute_order.p_order_id);
            }
        }


    }

    HotRouteDialog selectDialog;
    /**
     * Passenger targeted by navigate. It is null until the "1017" receiver adds a passenger and is
     * reset to null on every reload.
     */
    HotRouteOrder selected_hotroute_order = null;
    private boolean is_front = true;

    /**
     * Adds one hot-line order as a passenger: parent_order takes its p_order_id, the order goes
     * through handleOrder, and the first passenger after a clear becomes selected_hotroute_order.
     * If handleOrder throws, the order is only logged and is not added.
     */
    private void receiveHotLineOrder(HotRouteOrder customer_info, boolean playMusic) {
        if (customer_info != null) {
            try {
                parent_order.p_order_id = customer_info.p_order_id;
                OrderInfoReceiveNHandleController.handleOrder(customer_info);
                passengerList.add(customer_info);
                if (passengerList.size() == 1 ) {
                    selected_hotroute_order = customer_info;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Passengers of the current trip, cleared and refilled by the "1017" receiver; its first
     * element becomes the default selection.
     */
    private List<HotRouteOrder> passengerList = new ArrayList<>();
    GrabTailoredTaxiOrderAdapter takeOrderAdapter = new GrabTailoredTaxiOrderAdapter(this);
    /**
     * Holds the last received order-list wrapper; receiveHotLineOrder overwrites its p_order_id.
     */
    HotLineOrderListWrapper parent_order = new HotLineOrderListWrapper();


    /**
     * Requests pending orders of rent model 4, the same model the "1017" receiver keeps; an
     * exception while sending is only logged.
     */
    private void getPengingOrder() {
        try {
            MinaClient.getInstance().taxiDriverFetchPendingOrder(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
