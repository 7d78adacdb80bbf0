/*
 * Runs a shared-line trip screen for a driver, with a map, a horizontal strip of passenger
 * buttons, a sliding list of the same orders, and action buttons for the selected passenger.
 * Button handlers send requests through the MinaClient singleton and show a progress HUD. Replies
 * come back as broadcasts keyed by code; each receiver parses the intent, updates passengerList or
 * parent_order, and refreshes the views. After initData, passengerList is the same list object
 * both adapters display, so its changes appear in both lists once they are notified.
 * handleNselectPassenger and updateParentOrderButton recompute the button states from that shared
 * data.
 */
package com.solvero.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.trinea.android.common.view.HorizontalListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.network.util.IntentUtil;
import com.teldenor.yidi.maputil.BaidumapLocationClientUtil;
import com.teldenor.yidi.model.GeoCoderWrapper;
import com.teldenor.yidi.model.HotLineOrderListWrapper;
import com.teldenor.yidi.model.HotRouteOrder;
import com.teldenor.yidi.model.LatLngUtil;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.model.MinaBase;
import com.solvero.driver.R;
import com.solvero.driver.adapter.GrabTailoredTaxiOrderAdapter;
import com.solvero.driver.adapter.HotLinePassengerButtonAdapter;
import com.solvero.driver.adapter.ReservedHotLineOrderListAdapter;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.app.UIHelp;
import com.solvero.driver.app.ViewHelp;
import com.solvero.driver.controller.OrderInfoReceiveNHandleController;
import com.solvero.driver.map.BaiduMapLocatingBDListener;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.utils.SPUtils;
import com.solvero.driver.view.AppAlertDialog;
import com.solvero.driver.view.HotRouteDialog;
import com.solvero.driver.view.ToastUtils;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.util.GsonUtil;
import com.solvero.mobile.util.StringUtil;
import com.solvero.mobile.view.ProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the passenger strip's selection listener and as a route-plan listener, although its own
 * route callbacks are empty.
 */
public class HotLineDriverArrangementNDeliverActivity extends DriverBaseActivity implements
        HotLinePassengerButtonAdapter.PassengerSelectedListener, OnGetRoutePlanResultListener {

    @ViewInject(R.id.ab_right_btn)        public                Button                   ab_right_btn;
    @ViewInject(R.id.bmapView)            MapView                                          mapView;

    @ViewInject(R.id.tv_title)            TextView                                         tx_title;
    @ViewInject(R.id.hotroute_model_button)Button                                           hotroute_model_button;
    @ViewInject(R.id.ptrlv_passenger_list)PullToRefreshListView                             ptrlv_passenger_list;

    /**
     * Backs the pull-to-refresh list; initData hands it passengerList, so it shows the same
     * entries as the horizontal strip.
     */
    ReservedHotLineOrderListAdapter reservedHotLineOrderAdapter = new
            ReservedHotLineOrderListAdapter(this);
    private              boolean                                    is_front                = true;
    GrabTailoredTaxiOrderAdapter takeOrderAdapter = new GrabTailoredTaxiOrderAdapter(this);
    /**
     * Starts as an empty wrapper rather than null, so updateParentOrderButton can read its fields
     * before the first trip reply. Later it is replaced wholesale by the "1017" and "1013"
     * handlers.
     */
    HotLineOrderListWrapper parent_order = new HotLineOrderListWrapper();
    // 乘客列表
    private List<HotRouteOrder>                        passengerList;
    /**
     * Owns the list that passengerList aliases; replacing this adapter's data with setData breaks
     * that link.
     */
    HotLinePassengerButtonAdapter                      passengerButtonAdapter = new
            HotLinePassengerButtonAdapter(this);
    @ViewInject(R.id.hlv_passengers)                                                 HorizontalListView               hlv_passengers;

    @ViewInject(R.id.sl_passengers_list)    public SlidingLayer             sl_passengers_list;

    @ViewInject(R.id.hotroute_button_father)LinearLayout             hotroute_button_parent;


    /**
     * Toggles the passenger sliding layer with animation, opening it when closed and closing it
     * otherwise.
     */
    @OnClick(R.id.sl_passengers_list_control_button) public void btn_show_passenger_list(View v) {
        if (!sl_passengers_list.isOpened()) {
            sl_passengers_list.openLayer(true);
        }
        else sl_passengers_list.closeLayer(true);
    }

    @OnClick(R.id.btn_refersh) public void btn_refersh(View v) {
        refreshOrder();
    }

    @Override public void netError() {
        judgeNHideProgressHUD();
    }

    @OnClick(R.id.btn_plan_line) public void btn_plan_line(View v) {}

    @ViewInject(R.id.bt_order_start_service)     Button                                        bt_order_start_service;
    @ViewInject(R.id.bt_order_customer_get_on_board) Button                                    bt_order_customer_get_on_board;
    @ViewInject(R.id.bt_arrive_destination) Button                                             bt_arrive_destination;
    @ViewInject(R.id.bt_order_tellphone)    Button                                             bt_order_tellphone;

    @ViewInject(R.id.tx_order_start_location)       TextView                                   tx_order_start_location;
    @ViewInject(R.id.tx_order_end_location)       TextView                                     tx_order_end_location;
    @ViewInject(R.id.tx_customer_phone)          TextView                                      tx_customer_phone;
    @ViewInject(R.id.btn_navigate)     Button     btn_navigate;
    // 现在要处理的乘客
    HotRouteOrder                                 selected_hotroute_order;

    HotRouteDialog selectDialog;


    @ViewInject(R.id.btn_line_trip_operation)
    public Button btn_line_trip_operation;
    @ViewInject(R.id.btn_line_trip_control)
    public Button btn_line_trip_control;

    /**
     * Picks which work-state request the control button sends; nothing in this class assigns it
     * after its initializer.
     */
    boolean isDriverAtWork = true; // the screen opens after 1005 succeeded
    private List<Button> button_lists;

    /**
     * Only sends the request; the reply arrives later as a broadcast, and the progress HUD stays
     * up until a receiver hides it.
     */
    @OnClick(R.id.btn_line_trip_control)
    public void btn_arrangement_operation(View v){
        showProgressHUD();
        if(isDriverAtWork){
            MinaClient.getInstance().driverGetOffWork();
        }else{
            MinaClient.getInstance().driverGetInWork();
        }
    }
    /////////////////////////////////////////////////////////////////////////////////    C 业务方法

    @OnClick(R.id.bt_arrive_destination) public void bt_arrive_destination(View v) {
        if (selected_hotroute_order != null) {
            showProgressHUD();
            MinaClient.getInstance().hotRouteCustomerArriveDst(selected_hotroute_order.c_order_id);
        }
    }

    @OnClick(R.id.btn_navigate) public void navigate(View v) {
        navigate();
    }

    /**
     * Picks the leg by the passenger's own start_time: before pickup it routes to the start
     * position, afterwards to the destination. It assumes a selection, which holds because
     * handleNselectPassenger enables the navigate button only for a non-null passenger.
     */
    private void navigate() {
        if (StringUtil.isStringEmpty(selected_hotroute_order.start_time))
            this.navigate2Position(selected_hotroute_order.getStartPositionLatLng());
        else
            this.navigate2Position(selected_hotroute_order.getEndPositionLatLng());
    }

    /**
     * 从当前位置导航到目标点
     * @param position 目标点
     */
    private void navigate2Position(LatLng position) {
        // Uses the last location saved in preferences rather than a fresh fix, so the start point
        // can be stale.
        GeoCoderWrapper current_location = SPUtils.getLatestLocationInfo();
        if (current_location != null) {
            double stNode_lat = current_location.geocoder.result.location.lat;
            double stNode_lng = current_location.geocoder.result.location.lng;
            LatLng start_latlng = new LatLng(stNode_lat, stNode_lng);
            // When start and target count as the same point, a short HUD message replaces
            // navigation, since there is no route to plan.
            if (LatLngUtil.isSameLatLng(start_latlng, position)) {
                ProgressHUD.showShortTime(this, "目标位置太近无法启动导航", false);
            }
            else{
                BaiduNavigation bnv = new BaiduNavigation(context);
                bnv.startNavi(start_latlng, position);
            }
        }
        else ToastUtils.showLong(this, "无位置信息，导航失败");
    }

    /**
     * Sends the finish request only when every passenger has an end_time and the trip itself has
     * none, so repeated arrivals cannot finish an already ended trip. An empty list counts as all
     * arrived.
     */
    private void judgeFinishTrip() {
        if(passengerList == null) return;
        if (isAllPassengerArriveDest()) {
            if (StringUtil.isStringEmpty(parent_order.end_time)) {
                showProgressHUD();
                // Takes the trip id from the selected passenger. handleNselectPassenger copies the
                // parent id into a selected order whose p_order_id is 0.
                MinaClient.getInstance().hotLineFinishOrder(selected_hotroute_order.p_order_id);
            }
        }
    }

    @Override protected void initBroadcast() {
        super.initBroadcast();
        // Handles the order-list reply. It filters, merges the old selection flags, then rebuilds
        // passengerList in place from the reply.
        this.addBroadcastReceiver("1017", new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // 关闭提示框
                judgeNHideProgressHUD();
                HotLineOrderListWrapper olw = GsonUtil.str2Obj(intent.getStringExtra("EXTRA_OBJ"), HotLineOrderListWrapper.class);
                // A reply without a readable list leaves the passengers and the trip as shown.
                if (olw == null) return;
                if (olw != null && olw.order_list != null && olw.order_list.size() > 0) {
                    OrderInfoReceiveNHandleController.handleOrder(olw);
                    // An explicit Iterator is needed so non-line orders can be removed while the
                    // list is being walked.
                    for (Iterator<HotRouteOrder> i = olw.order_list.iterator(); i.hasNext(); ) {
                        HotRouteOrder order = i.next();
                        OrderInfoReceiveNHandleController.handleOrder(order);
                        formatHotLineOrderResult(order);
                        try {
                            // Keeps only orders whose rentmodel parses to 4, the same value
                            // refreshOrder asks for. If parsing throws, the catch below skips both
                            // the removal and the selection copy, so that order stays unselected.
                            if (Integer.parseInt(order.rentmodel) != 4)
                                i.remove();
                            // Copies isSelected from the old entry with the same order_id or
                            // c_order_id, so the driver's choice survives a refresh. For example,
                            // if old passenger "57" was selected, the new "57" comes back
                            // selected.
                            for (HotRouteOrder o : passengerList) {
                                try {
                                    if (o.order_id.equals(order.order_id) || o.c_order_id == order.c_order_id) {
                                        order.isSelected = o.isSelected;
                                    }
                                }catch (Exception e){
                                }
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    OrderInfoReceiveNHandleController.handleOrder(olw);
                }
                // Clears the shared list in place instead of replacing it, because both adapters
                // hold this exact object.
                passengerList.clear();
                parent_order = olw;
                // receivePassenger accepts a null order_list, so an empty reply simply leaves the
                // list cleared.
                receivePassenger(olw.order_list);
                reservedHotLineOrderAdapter.notifyDataSetChanged();
                updateParentOrderButton();
            }
        });
        // Handles the passenger-boarded reply. The order ids are normalized first so that indexOf
        // can match the entry already in the list.
        this.addBroadcastReceiver("1007", new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // 关闭提示框
                judgeNHideProgressHUD();
                HotRouteOrder customer_info = IntentUtil.parseIntentToObject(intent, HotRouteOrder.class);
                if (customer_info != null) {
                    formatHotLineOrderResult(customer_info);
                    // exec routes the parsed reply to success, failure or err; only success
                    // touches the list. A reply for an order that is not shown produces only an
                    // error toast.
                    customer_info.exec(new MinaBaseModel.MinaResultCallback<HotRouteOrder>() {
                        @Override public void success(HotRouteOrder obj) {
                            int index = passengerList.indexOf(obj);
                            if (index != -1) {
                                updateOrder(obj);
                                ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, "乘客已上车");
                            }
                            else ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, "发生错误，未找到订单");
                        }

                        @Override public void failure(HotRouteOrder obj) {
                            ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, obj.message);
                        }

                        @Override
                        public void err(HotRouteOrder obj) {

                        }
                    });
                }
                else {
                    ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, "数据错误");
                }
            }
        });

        // Handles the reply carrying the trip's own state, such as start and end; see
        // updateParentOrderInfo.
        this.addBroadcastReceiver("1013", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateParentOrderInfo(intent);
            }
        });

        // Handles the passenger-arrived reply. After the entry is replaced, judgeFinishTrip checks
        // whether this was the last passenger.
        this.addBroadcastReceiver("1019", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                judgeNHideProgressHUD();
                HotRouteOrder customer_info = IntentUtil.parseIntentToObject(intent, HotRouteOrder.class);
                // The try covers a null parse result, since exec is then called on null.
                try {
                    formatHotLineOrderResult(customer_info);
                    customer_info.exec(new MinaBaseModel.MinaResultCallback<HotRouteOrder>() {
                        @Override
                        public void success(HotRouteOrder obj) {
                            int index = passengerList.indexOf(obj);
                            if (index != -1) {
                                updateOrder(obj);
                                ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, "乘客到达目的地");
                                judgeFinishTrip();
                            }
                            else ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, "发生错误，未找到订单");
                        }

                        @Override
                        public void failure(HotRouteOrder obj) {
                            ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, obj.message);
                        }

                        @Override
                        public void err(HotRouteOrder obj) {
                            ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, obj.message);
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // This code only triggers a full reload and uses none of the intent's contents.
        this.addBroadcastReceiver("1015", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    refreshOrder();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Replaces the matching entry with the pushed order. A non-numeric order_id makes
        // updateOrder throw, and the catch here absorbs it.
        this.addBroadcastReceiver("1101", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                judgeNHideProgressHUD();
                try {
                    HotRouteOrder order = IntentUtil.parseIntentToObject(intent, HotRouteOrder.class);
                    updateOrder(order);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Like "1015", this only reloads the whole order list.
        this.addBroadcastReceiver("1014", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshOrder();
            }
        });

        // Status 1 reports a successful cancel and status 0 shows the server's message; any other
        // status is silent.
        this.addBroadcastReceiver("1018", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                judgeNHideProgressHUD();
                MinaBase result = IntentUtil.parseIntentToObject(intent, MinaBase.class);
                if (result != null) {
                    switch (result.status) {
                        case 1:
                            ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, "取消订单成功");
                            break;
                        case 0:
                            ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, result.message);
                            break;
                    }
                }
            }
        });

        // On status 1 it copies the four route fields into the cached driver, persists the driver
        // and rebuilds the title from startCity and endCity; any other status shows the message.
        this.addBroadcastReceiver("1011", new BroadcastReceiver() {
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
                            updateRouteTitle();
                            break;
                        default:
                            ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, result.message);
                            break;
                    }
                }
            }
        });

        this.addBroadcastReceiver("SHOW_ORDER_INFO_ON_ACTIVITY", new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                try {
                    HotRouteOrder order = IntentUtil.parseIntentToObject(intent, HotRouteOrder.class);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // A successful reply closes this screen; failures only show the message.
        this.addBroadcastReceiver("1009", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                judgeNHideProgressHUD();
                MemberInfo mi = IntentUtil.parseIntentToObject(intent, MemberInfo.class);
                if (mi != null) {
                    mi.exec(new MinaBaseModel.MinaResultCallback<MemberInfo>() {
                        @Override
                        public void success(MemberInfo obj) {
                            finish();
                        }

                        @Override
                        public void failure(MemberInfo obj) {
                            ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity
                                    .this, obj.message);
                        }

                        @Override
                        public void err(MemberInfo obj) {
                            ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity
                                    .this, obj.message);
                        }
                    });
                }
            }
        });
        // Fetches the order list only after every receiver above is registered, so the reply to
        // this first fetch is handled.
        btn_refersh(null);
    }

    /**
     * Returns true for an empty list; any passenger without an end_time makes it false.
     */
    private boolean isAllPassengerArriveDest() {
        for (HotRouteOrder order : passengerList) {
            if (StringUtil.isStringEmpty(order.end_time)) return false;
        }
        return true;
    }

    private int passengerCount() {
        return passengerList == null ? 0 : passengerList.size();
    }

    /**
     * After a reconnect and login, it announces that the driver is working again, but only while
     * the trip has not started.
     */
    @Override protected void loginSucceeded() {
        if (parent_order != null && StringUtil.isStringEmpty(parent_order.start_time))
            // 当前行程未开始，可以出车
            MinaClient.getInstance().driverGetInWork();
    }

    AppAlertDialog alertDialog;
    /**
     * On success parent_order is replaced. An end_time in the reply clears the selection and shows
     * a dialog whose confirm button closes this screen.
     */
    private void updateParentOrderInfo(Intent i) {
        judgeNHideProgressHUD();
        HotLineOrderListWrapper start_model = IntentUtil.parseIntentToObject(i, HotLineOrderListWrapper.class);
        if (start_model != null) {
            // The wrapper is passed to the order controller before exec, the same order the list
            // handler uses.
            OrderInfoReceiveNHandleController.handleOrder(start_model);
            start_model.exec(new MinaBaseModel.MinaResultCallback<HotLineOrderListWrapper>() {
                @Override public void success(HotLineOrderListWrapper obj) {
                    parent_order = obj;
                    updateParentOrderButton();
                    if (!StringUtil.isStringEmpty(obj.end_time)) {
                        handleNselectPassenger(null);
                        new SweetAlertDialog(HotLineDriverArrangementNDeliverActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("提示")
                                .setContentText("本次行程已完成，您可以在历史订单中查看")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        finish();
                                    }
                                })
                                .show();// 行程完成
                    }
                }

                @Override public void failure(HotLineOrderListWrapper obj) {
                    ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, obj.message);
                }

                @Override
                public void err(HotLineOrderListWrapper obj) {
                    ToastUtils.showShort(HotLineDriverArrangementNDeliverActivity.this, obj.message);
                }
            });
        }
        else ToastUtils.showShort(context, "数据错误");
    }


    @ViewInject(R.id.sl_order_push)SlidingLayer                      sl_order_push;
    /**
     * Rebuilds the push layer around a single view for this order. It is closed without animation
     * first so that openLayer always slides in a fresh view.
     */
    public void showPushOrder(HotRouteOrder order){
        sl_order_push.removeAllViews();
        sl_order_push.closeLayer(false);
        sl_order_push.addView(takeOrderAdapter.getView(order, null, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        sl_order_push.openLayer(true);
    }

    MemberInfo   driver;
    SlidingMenu  menu;
    private Context context;

    private void refreshOrder(){
        showProgressHUD();
        try {
            // Requests pending orders with 4, the rentmodel the "1017" handler keeps; a throw from
            // the client is only printed, and the HUD stays shown.
            MinaClient.getInstance().taxiDriverFetchPendingOrder(4);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private void updateRouteTitle(){
        // driver must already be loaded; initData sets it before the first call, and the "1011"
        // handler updates its cities.
        tx_title.setText(driver.startCity+"到"+driver.endCity);
    }

    /**
     * Makes order_id and c_order_id agree. When c_order_id is 0 it parses order_id, so "57" gives
     * 57; otherwise it overwrites order_id, so 12 gives "12". A null or non-numeric order_id is
     * caught and leaves both fields unchanged.
     */
    private void formatHotLineOrderResult(HotRouteOrder order){
        if(order!=null) {
            try {
                if (order.c_order_id == 0) order.c_order_id = Integer.parseInt(order.order_id);
                else order.order_id = "" + order.c_order_id;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one pushed passenger, adopts its trip id as the parent's, and plays the alert sound. It
     * then reselects the first entry flagged as selected, or clears the panel when none is
     * flagged. Grouping runs after the add so the new order can join its group.
     */
    void receivePassenger(HotRouteOrder order) {
        if (order != null) {
            parent_order.p_order_id = order.p_order_id;
            passengerList.add(order);
            play_music();
            HotRouteOrder selectedPassenger = null;
            for(int i = 0;i<passengerList.size();i++){
                if(passengerList.get(i).isSelected) {
                    selectedPassenger = passengerList.get(i);
                    break;
                }
            }
            handleNselectPassenger(selectedPassenger);
        }
        updateParentOrderButton();

        combineOrders();
        passengerButtonAdapter.notifyDataSetChanged();
    }

    /**
     * Adds through the adapter's own list, which is passengerList. If a selection exists and an
     * equal entry is now present, the selection moves to that newer instance so the panel shows
     * fresh data; otherwise the old object stays selected.
     */
    void receivePassenger(List<HotRouteOrder> orders){
        if (orders != null) {
            for(HotRouteOrder order:orders) {
                passengerButtonAdapter.getData().add(order);
            }
        }
        combineOrders();
        passengerButtonAdapter.notifyDataSetChanged();
        if(selected_hotroute_order != null) {
            handleNselectPassenger(passengerList.contains(selected_hotroute_order) ? passengerList.get(passengerList.indexOf(selected_hotroute_order)) : selected_hotroute_order);
        }
    }

    /**
     * Collapses companions that share a non-empty hot_line_group into the group's first order. For
     * passengers A(g1), B(none), C(g1), D(g2): A.groupOrders becomes [A, C], D.groupOrders becomes
     * [D], C is removed, and the list ends as [A, B, D]. LinkedHashMap keeps the groups in list
     * order, and removal matches by equals.
     */
    void combineOrders(){
        if(passengerList != null){
            Map<String, List<HotRouteOrder>> companionOrders = new LinkedHashMap<String, List<HotRouteOrder>>();
            List<HotRouteOrder> combinedOrders = new ArrayList<HotRouteOrder>();
            for(HotRouteOrder o:passengerList){
                if(!StringUtil.isStringEmpty(o.hot_line_group)){
                    List<HotRouteOrder> list = companionOrders.get(o.hot_line_group);
                    if(list == null){
                        list = new ArrayList<HotRouteOrder>();
                        list.add(o);
                        companionOrders.put(o.hot_line_group,list);
                    }else
                        list.add(o);
                }
            }
            // Each leader's groupOrders includes the leader itself at index 0, so removal starts
            // from index 1.
            for(Map.Entry<String, List<HotRouteOrder>> o:companionOrders.entrySet()){
                if(o.getValue().size()>0) {
                    o.getValue().get(0).groupOrders = o.getValue();
                    for(int i = 1;i<o.getValue().get(0).groupOrders.size();i++){
                        combinedOrders.add(o.getValue().get(0).groupOrders.get(i));
                    }
                }
            }
            for(HotRouteOrder o:combinedOrders){
                passengerList.remove(o);
            }
        }
    }

    /**
     * Swaps in a new one-item list holding an empty order. After initData this detaches the
     * adapter from passengerList.
     */
    void initPassengerList() {
        List<HotRouteOrder> list = new ArrayList<>();
        HotRouteOrder order = new HotRouteOrder();
        list.add(order);
        passengerButtonAdapter.setData(list);
        passengerButtonAdapter.notifyDataSetChanged();
    }

    /**
     * The order below matters: passengerList is taken from the button adapter and then given to
     * the list adapter, so both share one list before any selection or broadcast uses it.
     */
    @Override public void initData() {
        context = this;
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        hlv_passengers.setAdapter(passengerButtonAdapter);
        passengerList = passengerButtonAdapter.getData();
        ptrlv_passenger_list.setAdapter(reservedHotLineOrderAdapter);
        reservedHotLineOrderAdapter.setData(passengerList);
        // Clears the detail panel and disables the action buttons before any order exists.
        handleNselectPassenger(null);
        passengerButtonAdapter.passengerSelectedListener = this;
        iv_left_btn.setImageResource(R.drawable.im_back_icon);
        driver = ((AppContext) getApplicationContext()).getDriver_Info();
        updateRouteTitle();
        ViewHelp.getInstance().initBaiduMapWith16Scale(mapView);
        // The listener registered here is removed in onDestroy with the same reference.
        locationListener =  new BaiduMapLocatingBDListener(mapView);
        BaidumapLocationClientUtil.getInstance(this).addLocationListener(locationListener);
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        ViewHelp.getInstance().init_SlidingMenu(menu);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.sliding_menu_container);
        if(driver.status == 1) {
        }
        ab_right_btn.setText("");
        updateParentOrderButton();
    }

    private BaiduMapLocatingBDListener locationListener;
    /**
     * Sets the listener's needsLocateOnMap flag, then asks the location client for a fresh fix.
     */
    @OnClick(R.id.relocate_button) public void relocateClicked(View v) {
        locationListener.needsLocateOnMap = true;
        BaidumapLocationClientUtil.getInstance(this).requestLocation();
    }

    /**
     * Mirrors the states of updateParentOrderButton: not started sends start, started but not
     * ended sends finish, and ended only shows a toast.
     */
    @OnClick(R.id.btn_line_trip_operation) public void btn_line_trip_operation(View v) {
        if (parent_order != null) {
            if (StringUtil.isStringEmpty(parent_order.start_time)) {
                showProgressHUD();
                MinaClient.getInstance().hotLineStartOrder(parent_order.p_order_id);
            }
            else if (StringUtil.isStringEmpty(parent_order.end_time)) {
                showProgressHUD();
                MinaClient.getInstance().hotLineFinishOrder(parent_order.p_order_id);
            }
            else ToastUtils.showShort(this, "行程已经结束");
        }
    }

    @Override public void leftBtnClicked(View v) {
        showProgressHUD();
        MinaClient.getInstance().driverGetOffWork();
    }

    /**
     * Returns null for a null or empty list; otherwise it returns one PlanNode for each point, in
     * order.
     */
    private List<PlanNode> getPlanNodesFromLatLngs(List<LatLng> list) {
        if (list == null || list.size() == 0) return null;
        List<PlanNode> plist = new ArrayList<PlanNode>();
        for (LatLng l : list) {
            plist.add(PlanNode.withLocation(l));
        }
        return plist;
    }

    RoutePlanSearch planSearch;

    /**
     * Inserts the current saved location at index 0 of the caller's list, so the argument is
     * changed. Each call also replaces the result listener on the shared planSearch.
     */
    private void searchRoute(List<LatLng> list) {
        if (list == null || list.size() == 0) return;
        if (planSearch == null) {
            planSearch = RoutePlanSearch.newInstance();
        }
        LatLng currentLocation = SPUtils.getLatestLocationLatLng();
        list.add(0, currentLocation);
        planSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            }
        });
        planSearch.drivingSearch(new DrivingRoutePlanOption().passBy(getPlanNodesFromLatLngs(list)));
    }

    @Override protected int getLayoutResourceId() {
        return R.layout.driver_hot_route_arrangement_n_delivery;
    }

    /**
     * Uses a toast from the mobile util package rather than this activity's ToastUtils; the
     * request needs a selected passenger.
     */
    @OnClick(R.id.bt_order_start_service)
    public void bt_order_start_service(View v){
        if(selected_hotroute_order == null){
            com.solvero.mobile.util.ToastUtils.showShort("未选择乘客");
        }else{
            showProgressHUD();
            MinaClient.getInstance().startSpecialOrder(selected_hotroute_order.c_order_id);
        }
    }


    @OnClick(R.id.fragment_settings_ivAvatar)public void showMenu(View v){
        menu.toggle();
    }

    public void play_music(){
        // Creates and starts a new player on every call, one for each pushed passenger.
        MediaPlayer.create(context, R.raw.new_hot_route).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this class with the order controller for incoming-order prompts while it is
        // showing; onDestroy stops the prompts.
        OrderInfoReceiveNHandleController.getInstance().setShowIncomingOrderPrompt(HotLineDriverArrangementNDeliverActivity.class);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OrderInfoReceiveNHandleController.getInstance().stopShowingIncomingOrderPrompt();
        BaidumapLocationClientUtil.getInstance(this).removeLocationListener(locationListener);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Handle Order State
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private void updateOrder(HotRouteOrder order){
        if(order != null) {
            if(order.order_id != null){
                order.c_order_id = Integer.parseInt(order.order_id);
            }else{
                order.order_id = ""+order.c_order_id;
            }
            OrderInfoReceiveNHandleController.handleOrder(order);
            int index = passengerList.indexOf(order);
            if (index != -1) {
                HotRouteOrder originalOrder = passengerList.get(index);
                // Carries over the selection flag and group members from the entry being replaced,
                // so the panel and the grouping survive the update.
                order.isSelected = originalOrder.isSelected;
                order.groupOrders = originalOrder.groupOrders;
                passengerList.remove(originalOrder);
                // Inserting at the old index keeps the passenger's place in both lists.
                passengerList.add(index,order);
                if(order.isSelected){
                    handleNselectPassenger(order);
                }
            }
        }
    }

    /**
     * Sets the trip button from the parent's state. Counts come from the grouped list, so a group
     * counts once, through its leader. With 3 entries and 2 start_times, the label reads "(2/3)".
     * Finishing is enabled only when no passengers remain or all have arrived.
     */
    private void updateParentOrderButton(){
        if(parent_order.p_order_id == 0){
            btn_line_trip_operation.setEnabled(false);
            btn_line_trip_operation.setText("开始行程(0/0)");
        }
        else if(StringUtil.isStringEmpty(parent_order.start_time)){
            btn_line_trip_operation.setEnabled(true);
            btn_line_trip_operation.setText(String.format("开始行程(%d/%d)",getOnBoardPassengerCount(),getPassengerCount()));
        }
        else if(StringUtil.isStringEmpty(parent_order.end_time)){
            btn_line_trip_operation.setEnabled(passengerCount() == 0 || isAllPassengerArriveDest());
            btn_line_trip_operation.setText(String.format("结束行程(%d/%d)",getOnBoardPassengerCount(),getPassengerCount()));
        }else{
            btn_line_trip_operation.setEnabled(false);
            btn_line_trip_operation.setText(String.format("行程已结束(%d/%d)",getOnBoardPassengerCount(),getPassengerCount()));
        }
    }

    private int getPassengerCount(){
        return passengerList == null?0:passengerList.size();
    }

    /**
     * Counts entries with a start_time, meaning passengers already on board.
     */
    private int getOnBoardPassengerCount(){
        if(passengerList == null) return 0;
        int count = 0;
        for(HotRouteOrder o:passengerList){
            if(!StringUtil.isStringEmpty(o.start_time))count++;
        }
        return count;
    }

    /**
     * Clears every isSelected flag, sets the new selection and disables all five action buttons
     * before enabling any, so no stale button stays on.
     */
    private void handleNselectPassenger(HotRouteOrder target_order){
        passengerButtonAdapter.notifyDataSetChanged();
        for (Iterator<HotRouteOrder> i = passengerList.iterator(); i.hasNext(); ) {
            HotRouteOrder order = i.next();
            order.isSelected = false;
        }
        updateParentOrderButton();
        selected_hotroute_order = target_order;
        // A passenger with no trip id of its own inherits the parent's, which judgeFinishTrip
        // later relies on.
        if (selected_hotroute_order != null && selected_hotroute_order.p_order_id == 0)
            selected_hotroute_order.p_order_id = parent_order.p_order_id;
        bt_order_start_service.setEnabled(false);
        bt_order_customer_get_on_board.setEnabled(false);
        bt_arrive_destination.setEnabled(false);
        bt_order_tellphone.setEnabled(false);
        btn_navigate.setEnabled(false);
        if(target_order == null) {
            tx_order_start_location.setText("");
            tx_order_end_location.setText("");
            tx_customer_phone.setText("姓名：    电话:   ");
        }
        else {
            OrderInfoReceiveNHandleController.handleOrder(target_order);
            target_order.isSelected = true;
            tx_order_start_location.setText(target_order.getStart_position());
            tx_order_end_location.setText(target_order.getEnd_position());
            tx_customer_phone.setText("姓名：" + target_order.getName() +" 电话:"+ target_order.getPhone());
            btn_navigate.setText("启动导航");
            btn_navigate.setEnabled(true);
            bt_order_tellphone.setEnabled(true);
            // Status 1 allows only starting service. Status 2 allows boarding before start_time,
            // then arrival until end_time. Status 4 only reports the cancel. Any other status
            // leaves just navigate and phone enabled.
            if (target_order.status != null) {
                switch (target_order.status) {
                    case 1:
                        bt_order_start_service.setEnabled(true);
                        break;
                    case 2:
                        // 判断是否上车
                        if (StringUtil.isStringEmpty(target_order.start_time)) // 未上车
                            bt_order_customer_get_on_board.setEnabled(true);
                        else if(StringUtil.isStringEmpty(target_order.end_time))
                            bt_arrive_destination.setEnabled(true);
                        break;
                    case 4:
                        ToastUtils.showShort(this, "本订单已取消");
                        break;
                }
            }
        }
    }

    /**
     * Linear search by equals that returns the first matching index, or -1 if there is none.
     */
    private int getOrderIndex(HotRouteOrder order){
        int index = -1;
        for(int i = 0;i<passengerList.size();i++){
            if(passengerList.get(i).equals(order)){
                index = i;
                break;
            }
        }
        return index;
    }

    // 是否有未上车的乘客
    public boolean hasCustomerFailingToGetOnBoard(){
        // Returns true if any passenger's status is not 2, and false for an empty list. A null
        // status throws when intValue is called.
        boolean has = false;
        for(HotRouteOrder order:passengerList){
            if(order.getStatus().intValue() != 2)has = true;
        }
        return has;
    }

    @Override public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    /**
     * The strip adapter calls this when a passenger button is chosen; it goes through the same
     * selection path as the broadcasts.
     */
    @Override public void passengerSelected(HotRouteOrder order) {
        this.handleNselectPassenger(order);
    }


    /**
     * Returns true for an empty list and stops at the first passenger without a start_time.
     */
    private boolean isAllPassengerOnBoard(){
        boolean isAllPassengerOnBoard = true;
        for(Iterator<HotRouteOrder> i = passengerList.iterator(); i.hasNext();){
            HotRouteOrder oi = i.next();
            if(StringUtil.isStringEmpty(oi.start_time)) {
                isAllPassengerOnBoard = false;
                break;
            }
        }
        return isAllPassengerOnBoard;
    }

    @OnClick(R.id.bt_order_customer_get_on_board)
    public void bt_order_customer_get_on_board(View v){
        // Sends the boarding request only for a selected passenger who has no start_time yet.
        if (selected_hotroute_order != null) {
            if(StringUtil.isStringEmpty(selected_hotroute_order.start_time)){
                showProgressHUD();
                MinaClient.getInstance().passengerGetOnBoard(selected_hotroute_order.getC_order_id());
            }
        }
    }

    @OnClick(R.id.bt_order_tellphone) public void bt_order_tellphone(View v) {
        // Relies on a selection; handleNselectPassenger enables this button only when a passenger
        // is chosen.
        UIHelp.startTellPhone(this, selected_hotroute_order.getPhone());
    }

}
