/*
 * Runs the driver's screen for a single order while it is in service. It reads the order from the
 * launching intent's "EXTRA_OBJ" JSON, draws its start and end markers on a Baidu map, and enables
 * at most one step button based on the numeric status and whether start_time is set. Each step
 * button sends a request through MinaClient and shows a progress HUD. Results come back as
 * broadcasts keyed "1101", "1007", "1008", "1003" and "1006". These hide the HUD, may replace
 * order_info, and re-run the button logic. Location listeners are added in initData and removed in
 * onDestroy.
 */
package com.solvero.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.network.util.IntentUtil;
import com.teldenor.yidi.maputil.BaidumapLocationClientUtil;
import com.teldenor.yidi.model.GeoCoderWrapper;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.model.VBaseModel;
import com.teldenor.yidi.util.BitmapUtil;
import com.solvero.driver.R;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.app.UIHelp;
import com.solvero.driver.app.ViewHelp;
import com.solvero.driver.controller.OrderInfoReceiveNHandleController;
import com.solvero.driver.map.BaiduMapLocatingBDListener;
import com.solvero.driver.map.LocateTypeLocatingBDListener;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.utils.SPUtils;
import com.solvero.driver.utils.SpeakOrderUtils;
import com.solvero.driver.view.SpecialCustomerHandle;
import com.solvero.driver.view.ToastUtils;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.util.GsonUtil;
import com.solvero.mobile.util.StringUtil;
import com.solvero.mobile.view.ProgressHUD;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Observable;

/**
 * 驾驶员接乘客页面
 */
public class TailoredTaxiDriverPickupActivity extends DriverBaseActivity {
@ViewInject(R.id.bt_order_start_service)
private Button bt_order_start_service;
@ViewInject(R.id.bt_order_customer_get_on_board)
private Button bt_order_customer_get_on_board;
@ViewInject(R.id.bt_arrive_destination)
private Button bt_arrive_destination;
@ViewInject(R.id.bmapView)
private MapView mMapView;
private BaiduMapLocatingBDListener locationListener;
private SlidingMenu slidingMenu;
private SpecialCustomerHandle customer_handler;
@ViewInject(R.id.viewGroupParentInfo)
private ViewGroup viewGroupParentInfo;
@ViewInject(R.id.viewGroupParentHandle)
private ViewGroup viewGroupParentHandle;
private Context context;
MemberInfo driver;
@ViewInject(R.id.btn_navigate)
private Button btn_navigate;
private LocateTypeLocatingBDListener locateTypeListener;
/**
 * Set to System.currentTimeMillis() when the "1007" passenger-on-board broadcast arrives.
 */
private long cusomerGetOnBoardTime;
long orderMinimumSpan;
static long CARGO_SERVICE_MINIMUM_SPAN = 1500000;
static long TAXI_SERVICE_MINIMUM_SPAN = 120000;
private OrderInfo order_info;
@ViewInject(R.id.tv_service_requirement)
private TextView tv_service_requirement;
/**
 * Assigned in initData. onDestroy clears it only while it still refers to the instance being
 * destroyed.
 */
public static TailoredTaxiDriverPickupActivity instance;
@Override
protected int getLayoutResourceId() {
    return R.layout.tailored_taxi_driver_pickup_deliver_layout;
}

/**
 * Loading text shared by the progress HUD of all three step requests.
 */
private static final String prompt = "加载中，请稍候...";

/**
 * 禁用所有流程按钮
 */
private void disableAllProcedureButton() {
    bt_order_start_service.setEnabled(false);
    bt_order_customer_get_on_board.setEnabled(false);
    bt_arrive_destination.setEnabled(false);
}

@Override
public void update(Observable observable, Object data) {
    
}

/**
 * 导航按钮点击事件
 * @param view
 */
@OnClick({ R.id.btn_navigate })
public void navigate(View view) {
    // The click only delegates to the private navigate(), which picks the pickup point or the
    // destination.
    navigate();
}
/**
 * 导航逻辑
 */
private void navigate() {
    //乘客尚未上车时导航到上车点，否则导航到目的地
    if (StringUtil.isStringEmpty(order_info.start_time)) {
        navigate2Position(order_info.getStartPositionLatLng());
    } else {
        navigate2Position(order_info.getEndPositionLatLng());
    }
}
/**
 * The start point comes from the location that SPUtils.getLatestLocationInfo() returns, not from a
 * new fix. When that is null, a toast is shown and no navigation starts.
 */
private void navigate2Position(LatLng position) {
    //从当前位置导航到目标位置
    GeoCoderWrapper location = SPUtils.getLatestLocationInfo();
    if (location != null) {
        //当前位置信息
        double stNode_lat = location.geocoder.result.location.lat;
        double stNode_lng = location.geocoder.result.location.lng;
        LatLng start_latlng = new LatLng(stNode_lat, stNode_lng);
        BaiduNavigation baiduNavigator = new BaiduNavigation(context);
        baiduNavigator.startNavi(start_latlng, position);
    }else{
        ToastUtils.showLong(this, "无位置信息，导航失败");
    }
}


/**
 * The order of steps matters. Both listeners must exist before btn_relocate(null), which
 * dereferences locationListener. order_info must be parsed before the status is read, the buttons
 * are set and drawOrder runs.
 */
@Override
public void initData() {
    // This static field keeps pointing at the most recently initialised instance until it is
    // destroyed.
    instance = this;
    context = this;
    tv_title.setText("服务中");
    iv_left_btn.setVisibility(View.GONE);
    driver = ((AppContext) getApplication()).getDriver_Info();
    ab_right_btn.setVisibility(View.VISIBLE);
    ab_right_btn.setText("定位类型");
    // The button starts disabled and is passed to LocateTypeLocatingBDListener below, which
    // receives the location updates.
    ab_right_btn.setEnabled(false);
    ViewHelp.getInstance().initBaiduMapWith16Scale(mMapView);
    locationListener = new BaiduMapLocatingBDListener(mMapView);
    locateTypeListener = new LocateTypeLocatingBDListener(ab_right_btn);
    // Both listeners are registered on the same shared location client that onDestroy removes them
    // from.
    BaidumapLocationClientUtil.getInstance(this).addLocationListener(locateTypeListener);
    BaidumapLocationClientUtil.getInstance(this).addLocationListener(locationListener);
    BaidumapLocationClientUtil.getInstance(this).requestLocation();
    // Passing null is safe because btn_relocate ignores its view. This flags the map listener to
    // move the map and requests a location a second time.
    btn_relocate(null);
    slidingMenu = new SlidingMenu(context);
    ViewHelp.getInstance().init_SlidingMenu(slidingMenu);
    customer_handler = new SpecialCustomerHandle(viewGroupParentInfo, viewGroupParentHandle);
    slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
    slidingMenu.setMenu(R.layout.sliding_menu_container);
    initView();
    String str = getIntent().getStringExtra("EXTRA_OBJ");
    order_info = GsonUtil.str2Obj(str, OrderInfo.class);
    // Only the string order_status is rewritten here. The buttons read the numeric status field,
    // so this change does not affect which one is enabled.
    if ("0".equals(order_info.order_status)) {
        order_info.order_status = "1";
    }
    tv_service_requirement.setText(order_info.msg);
    customer_handler.showSpecialCustomerInfo(order_info);
    initProcessButtonByOrderStatus();
    drawOrder();
}

public void onEvent(VBaseModel model) {

}

/**
 * Adds up to two markers and skips any end whose LatLng is null. It is called only from initData,
 * so each marker is added once.
 */
private void drawOrder() {
    BaiduMap mBaiduMap;
    mBaiduMap = mMapView.getMap();
    OverlayOptions option = null;
    //起点与终点坐标
    LatLng start = order_info.getStartPositionLatLng();
    LatLng end = order_info.getEndPositionLatLng();
    if (start != null) {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getStartPositionBitmap(context));
        //构建MarkerOption，用于在地图上添加Marker
        option = new MarkerOptions().position(start).icon(bitmap).draggable(false);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }
    if (end != null) {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getEndPositionBitmap(context));
        //构建MarkerOption，用于在地图上添加Marker
        option = new MarkerOptions().position(end).icon(bitmap).draggable(false);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }
}


/**
 * The listeners are removed from the shared client before the map view is destroyed, because
 * locationListener was built around mMapView.
 */
@Override
protected void onDestroy() {
    BaidumapLocationClientUtil.getInstance(this).removeLocationListener(locationListener);
    BaidumapLocationClientUtil.getInstance(this).removeLocationListener(locateTypeListener);
    mMapView.onDestroy();
    mMapView = null;
    // The guard keeps a newer instance's reference intact when an older screen is destroyed later.
    if (instance == this) instance = null;
    super.onDestroy();
}
/**
 * Sets the flag on the map listener and then asks the client for a fix. The view argument is
 * unused.
 */
@OnClick(R.id.btn_relocate)
public void btn_relocate(View view) {
    locationListener.needsLocateOnMap = true;
    BaidumapLocationClientUtil.getInstance(this).requestLocation();
}
public void initView() {
}

//开始理顾服务
@OnClick(R.id.bt_order_start_service)
public void bt_order_start_service(View view) {
    // Only status 1 sends the start request; other statuses make the click a no-op. The order id
    // must parse as an int, so "1234" is sent as 1234, while a non-numeric id throws
    // NumberFormatException.
    if (1 == order_info.status.intValue()) {
        hud = ProgressHUD.show(this, prompt, true, false, null);
        MinaClient.getInstance().startSpecialOrder(Integer.parseInt(order_info.getOrder_id()));
    }
}

//乘客上车
@OnClick(R.id.bt_order_customer_get_on_board)
public void bt_order_customer_get_on_board(View view) {
    
    // Both guards must hold: status 2 and no start_time yet. Once start_time is filled, the click
    // does nothing.
    if (2 == order_info.status.intValue()) {
        //乘客尚未上车
        if (StringUtil.isStringEmpty(order_info.start_time)) {
            hud = ProgressHUD.show(this, prompt, true, false, null);
            MinaClient.getInstance().passengerGetOnBoard(Integer.parseInt(order_info.getOrder_id()));
        }
    }
}
/**
 * 联系电话
 * @param view
 */
@OnClick(R.id.bt_order_tellphone)
public void bt_order_tellphone(View view) {
    UIHelp.startTellPhone(this, order_info.getPhone());
}
//送达目的地
@OnClick(R.id.bt_arrive_destination)
public void bt_arrive_destination(View view) {
    // Any status other than 2 only shows the "passenger not yet on board" toast.
    if (2 == order_info.status.intValue()) {
        hud = ProgressHUD.show(this, prompt, true, false, null);
        MinaClient.getInstance().sepcialSubmitOrder(Integer.parseInt(order_info.getOrder_id()));
    } else {
        ToastUtils.showShort(context, "乘客还未上车");
    }
}
/**
 * Every receiver below except "1003" hides the HUD first, since each answers a request that showed
 * it.
 */
@Override
protected void initBroadcast() {
    super.initBroadcast();
    /* 结束理顾广播 */
    addBroadcastReceiver("1008", new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Hidden before parsing, so the HUD closes even if parsing throws and the exception is
            // only printed.
            judgeNHideProgressHUD();
            try {
                OrderInfo result = IntentUtil.parseIntentToObject(intent, OrderInfo.class);
                // exec dispatches to exactly one of success, failure or err, depending on the
                // result carried in the broadcast.
                result.exec(new MinaBaseModel.MinaResultCallback<OrderInfo>() {

                    @Override
                    public void success(OrderInfo obj) {
                        // The shared order store is updated from obj, but the button refresh that
                        // follows reads this activity's order_info field, which this receiver does
                        // not replace.
                        OrderInfoReceiveNHandleController.handleOrder(obj);
                        initProcessButtonByOrderStatus();
                        UIHelp.startOrderTripInfo(TailoredTaxiDriverPickupActivity.this, obj);
                    }

                    @Override
                    public void failure(OrderInfo obj) {
                        ProgressHUD.showShortTime(TailoredTaxiDriverPickupActivity.this, obj.message, false);
                    }

                    @Override
                    public void err(OrderInfo obj) {
                        if (obj.message != null) {
                            ProgressHUD.showShortTime(TailoredTaxiDriverPickupActivity.this, obj.message, false);
                        } else {
                            ProgressHUD.showShortTime(TailoredTaxiDriverPickupActivity.this, "发生错误", false);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    });
    //正在接乘客广播
    addBroadcastReceiver("1101", new BroadcastReceiver() {
    	@Override
    	public void onReceive(Context context, final Intent intent) {
    		judgeNHideProgressHUD();
    		ToastUtils.showShort(context, "正在接乘客路上");
    		tv_title.setText("正在接乘客的路上");
    		// Replaces order_info with the broadcast's copy before the buttons are recomputed from
    		// it.
    		updateLocalOrderInfo(intent);
    		initProcessButtonByOrderStatus();
    	}
    	
    });
    //取消订单广播
    addBroadcastReceiver("1003", new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike "1006", this receiver does not hide the progress HUD.
            OrderInfo oi = IntentUtil.parseIntentToObject(intent, OrderInfo.class);
            judgeOrderCanceled(oi);
        }
    });
    
    addBroadcastReceiver("1006", new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			judgeNHideProgressHUD();
			OrderInfo order_info = IntentUtil.parseIntentToObject(intent, OrderInfo.class);
			judgeOrderCanceled(order_info);
		}
	});
    //乘客已上车广播
    addBroadcastReceiver("1007", new BroadcastReceiver() {
    	
    	@Override
    	public void onReceive(Context context, final Intent intent) {
    		judgeNHideProgressHUD();
    		tv_title.setText("乘客已上车");
    		updateLocalOrderInfo(intent);
    		SPUtils.getLatestLocationInfo();
    		initProcessButtonByOrderStatus();
    		// Stored after the order and buttons have been refreshed for the boarded state.
    		cusomerGetOnBoardTime = System.currentTimeMillis();
    	}

    	
    });
}

/**
 * 	判断订单是否被取消，取消则弹出对话框
 * @param oi
 */
private void judgeOrderCanceled(OrderInfo oi) {
    // Broadcasts for other orders are ignored, so they cannot close this screen. TextUtils.equals
    // also treats two null ids as equal.
    if (oi != null && TextUtils.equals(oi.order_id, order_info.order_id)) {
        showCancelOrder(oi);
    }
    
}



/**
 * 取消订单
 * @param oi
 */
private void showCancelOrder(OrderInfo oi) {
    // The same text is both spoken and shown. Confirming stops the speech and finishes the
    // activity.
    String content = "乘客已取消订单!";
    SpeakOrderUtils.getInstance().startPlay(content, null);
    new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText("消息通知").setContentText(content)
    .setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
        
        @Override
        public void onClick(SweetAlertDialog sDialog) {
            sDialog.dismiss();
            SpeakOrderUtils.getInstance().stopSpeak();
            finish();
        }
    }).show();
    
}

/**
 * 根据订单状态初始化流程按钮
 */
private void initProcessButtonByOrderStatus() {
    //开始时：初始化按钮位不可点击状态
    disableAllProcedureButton();
    // switch unboxes the Integer status, so a null status would throw NullPointerException here.
    if (order_info != null) {
        switch (order_info.status) {
        case 1:
            bt_order_start_service.setEnabled(true);
            break;
        // With start_time empty, only the boarding button is enabled. With start_time set, the
        // arrive button is enabled instead, and navigation is turned off if end_position is empty.
        case 2:
            btn_navigate.setEnabled(true);
            if (StringUtil.isStringEmpty(order_info.start_time)) {
                bt_order_customer_get_on_board.setEnabled(true);
            } else {
                bt_arrive_destination.setEnabled(true);
                if (StringUtil.isStringEmpty(order_info.end_position)) {
                    btn_navigate.setEnabled(false);
                }
            }
            break;
        // Statuses 3 and 5 leave every step button disabled.
        case 3:
            break;

        // Passing order_info itself means the ids always match, so status 4 always shows the
        // cancel dialog.
        case 4:
            btn_navigate.setEnabled(false);
            judgeOrderCanceled(order_info);
            break;
        
        case 5:
            break;
        }
        
    }
}
/**
 * Replaces the whole order_info field with the broadcast's "EXTRA_OBJ" JSON, so no field from the
 * previous object is kept. It then hands the new object to the shared order controller.
 */
private void updateLocalOrderInfo(Intent intent) {
    Gson gson = new Gson();
    order_info = gson.fromJson(intent.getStringExtra("EXTRA_OBJ"), OrderInfo.class);
    //1.更新本地单例数据
    OrderInfoReceiveNHandleController.handleOrder(order_info);
}

@Override
public void netError() {
    super.netError();
}
}
