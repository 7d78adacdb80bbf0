/*
 * Shows the off-duty driver screen: a map with markers for nearby drivers and for pending orders,
 * a sliding menu, and a button that asks to go on duty. A Timer tick and each finished map pan
 * call refreshDriverInfo, which asks the server for drivers around the map centre and hands the
 * reply to MarkerController to animate. Order markers live in orderOverlays and are rebuilt from
 * OrderInfoReceiveNHandleController when the timer fires or broadcasts "1002" or "1003" arrive.
 * initData must run first: it builds the listeners and the timer that onDestroy later cancels and
 * removes.
 */
package com.solvero.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.network.util.IntentUtil;
import com.teldenor.yidi.activity.QRCodeActivity;
import com.teldenor.yidi.app.AppManager;
import com.teldenor.yidi.httputils.QueueManager;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.httputils.RequestWithCookieJsonResponse;
import com.teldenor.yidi.maputil.BaidumapLocationClientUtil;
import com.teldenor.yidi.model.GeoCoderWrapper;
import com.teldenor.yidi.model.LatLngUtil;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.model.VBaseModel;
import com.teldenor.yidi.model.VehicleInfo;
import com.teldenor.yidi.util.BitmapUtil;
import com.solvero.driver.R;
import com.solvero.driver.app.UIHelp;
import com.solvero.driver.app.ViewHelp;
import com.solvero.driver.controller.MarkerController;
import com.solvero.driver.controller.OrderInfoReceiveNHandleController;
import com.solvero.driver.map.BaiduMapLocatingBDListener;
import com.solvero.driver.map.LocateTypeLocatingBDListener;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.utils.SPUtils;
import com.solvero.driver.utils.SpeakOrderUtils;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.util.GsonUtil;
import com.solvero.mobile.util.TogglableLog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定制司机休息中页面，地图上显示周围司机和订单
 * 
 */
public class TailoredDriverStandbyActivity extends DriverBaseActivity implements
		BaiduMap.OnMarkerDragListener, SlidingMenu.OnOpenListener {

	/**
	 * REFRESH_DRIVER_LOC_SPAN is the animation span passed to animateDriver, REFRESH_OVERLAY_SPAN
	 * is the timer period, and REFRESH_GPS_COUNT_SPAN minus 3000 is the refresh threshold used
	 * inside the tick.
	 */
	private static final int REFRESH_DRIVER_LOC_SPAN = 10000;
	private static final int REFRESH_OVERLAY_SPAN = 10000;
	private static final int REFRESH_GPS_COUNT_SPAN = 10000;


	@ViewInject(R.id.bmapView)
	private MapView mMapView = null;
	@ViewInject(R.id.bt_special_driver_go_work)
	private Button bt_special_driver_go_work;

	
	/**
	 * Set by the first back press and cleared by a Handler 2000 ms later, so only a second press
	 * within that window exits.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	/**
	 * Assigned to this in initData; drawOrder builds its icon from it, so order markers can only
	 * be drawn after initData.
	 */
	private Context context;

	private SlidingMenu slidingMenu;
	private BaiduMapLocatingBDListener locationListener;
	private LocateTypeLocatingBDListener locateTypeListener;


	/**
	 * Holds every order marker drawn by drawOrder, so refreshOrderOverLay can remove exactly those
	 * markers and leave the other overlays on the map.
	 */
	public List<Marker> orderOverlays = new ArrayList<Marker>();

	/**
	 * Both descriptors are built lazily on first use and then reused for every later marker.
	 */
	private BitmapDescriptor carDescriptor;
	private BitmapDescriptor orderDescriptor;

	/**
	 * Created and scheduled in initData and cancelled in onDestroy; its task runs on the Timer's
	 * own thread, not the UI thread.
	 */
	Timer refreshOverLayTimer;
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@OnClick(R.id.left_first_btn)
	public void btn_order_map(View view) {
		Intent i = new Intent(this, WebActivity.class);
		WebActivity.WebViewModel model = new WebActivity.WebViewModel();
		model.title = "订单地图";
		model.url = RequestConstructor.orderDistributionMap();
		i.putExtra("EXTRA_OBJ", model);
		startActivity(i);
	}

	/**
	 * 在地图上标注司机的的位置
	 * 
	 * @param latLng
	 */
	private void drawDriver(LatLng latLng) {
		// 构建Marker图标
		if (carDescriptor == null)
			carDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtil
					.getMapCarBitmap(TailoredDriverStandbyActivity.this));
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(latLng)
				.icon(carDescriptor).draggable(false);
		// 在地图上添加Marker，并显示
		mMapView.getMap().addOverlay(option).remove();
	}

	/**
	 * 在地图上标注一个订单的位置
	 * 
	 * @param latLng
	 */
	private void drawOrder(LatLng latLng) {
		// 构建Marker图标
		if (orderDescriptor == null)
			orderDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtil
					.getStartPositionBitmap(context));
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(latLng)
				.icon(orderDescriptor).draggable(false);
		// 在地图上添加Marker，并显示
		orderOverlays.add((Marker) mMapView.getMap().addOverlay(option));
	}

	
	/**
	 * Removes each old order marker from the map and from the list through the iterator, which
	 * avoids a ConcurrentModificationException, then draws one marker per current order. If the
	 * removal loop throws, the error is caught and the drawing still runs.
	 */
	private void refreshOrderOverLay() {
		try {
		Iterator<Marker> i = orderOverlays.iterator();
			while (i.hasNext()) {
				Marker marker = i.next();
				marker.remove();
				i.remove();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With three orders in the controller, three markers are drawn and orderOverlays ends with
		// size 3; a null list leaves the map with no order markers.
		List<OrderInfo> orders = OrderInfoReceiveNHandleController.getInstance()
				.getContainerOrderInfo();
		if (orders != null) {
			for (OrderInfo order : orders) {
				drawOrder(order.getStartPositionLatLng());
			}
		}
	}

	/**
	 * Stamped by refreshDriverInfo when a request is sent, not when the reply arrives, and
	 * compared against by the timer tick.
	 */
	private long lastRefreshDriverTime;
	
	/**
	 * 周围司机的GPS信息
	 */
	private MemberInfo[] driverLocationInfos;
	/**
	 * 刷新地图上的司机图标
	 */
	private void refreshDriverOverlay() {
			// A null array is swapped for an empty one, so Arrays.asList gets a real array. The
			// map update is posted through runOnUiThread, so the map is touched on the UI thread
			// whatever thread calls this.
			try {
			if (driverLocationInfos == null)
				driverLocationInfos = new MemberInfo[] {};
			// The Runnable reads driverLocationInfos when it runs, not when it is posted, so a
			// newer reply stored in between is the one drawn.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MarkerController.getInstance().animateDriver(
							Arrays.asList(driverLocationInfos),
							REFRESH_DRIVER_LOC_SPAN,
							mMapView.getMap());
				}
			});
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns early when driver_info is null, without sending a request or updating the timestamp.
	 * It is called from the timer thread and from onMapStatusChangeFinish.
	 */
	public void refreshDriverInfo() {
		try {
		if (driver_info == null)
			return;
		lastRefreshDriverTime = System.currentTimeMillis();
		// -- 获取地图中心周围司机的位置

		
		String rent_category_id = null;
		// If the vehicle info cannot be read, rent_category_id stays null and the request is still
		// sent with it.
		try {
			VehicleInfo vi = SPUtils.getVehicleInfo();
			rent_category_id = vi.c_id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The query uses the map's visible centre rather than the GPS fix, so after a pan the
		// markers show drivers around the area being viewed.
		LatLng centerLatLng = mMapView.getMap().getMapStatus().target;
		QueueManager
				.getRequestQueue()
				.add(new RequestWithCookieJsonResponse<MemberInfo[]>(
						Request.Method.GET, RequestConstructor.aroundDriverLocationInfo(
								driver_info.driver_id, rent_category_id,
								centerLatLng.latitude + "",
								centerLatLng.longitude + ""),
						MemberInfo[].class, new Response.Listener<MemberInfo[]>() {
							@Override
							public void onResponse(MemberInfo[] response) {
								try {
								// Each reply replaces the whole array. A failed request only logs
								// the error, so the previous drivers stay on the map.
								driverLocationInfos = response;
								refreshDriverOverlay();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								error.printStackTrace();
							}
						}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void initData() {
		UmengUpdateAgent.update(this);
		context = this;
		// 初始化ActionBar
		iv_left_btn.setImageResource(R.drawable.sliding_menu_icon);
		// 标题栏上右按钮的使用
		ab_right_btn.setText("未知定位");
		// The right action bar button only shows text; locateTypeListener rewrites it on each
		// location result, so it is disabled as a control.
		ab_right_btn.setVisibility(View.VISIBLE);
		ab_right_btn.setEnabled(false);
		tv_title.setText("休息中");
		
		// 初始化地图
		ViewHelp.getInstance().initBaiduMapWith16Scale(mMapView);

		// 初始化百度地图的监听
		locationListener = new BaiduMapLocatingBDListener(mMapView);
		// Both listeners are added to the shared location client here and removed in onDestroy, so
		// they stop receiving fixes once the screen is gone.
		locateTypeListener = new LocateTypeLocatingBDListener(ab_right_btn);

		BaidumapLocationClientUtil.getInstance(this).addLocationListener(
				locationListener);
		BaidumapLocationClientUtil.getInstance(this).addLocationListener(
				locateTypeListener);

		slidingMenu = new SlidingMenu(context);
		ViewHelp.getInstance().init_SlidingMenu(slidingMenu);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.sliding_menu_container);
		// Opening the menu calls onOpen, which sends the member info broadcast.
		slidingMenu.setOnOpenListener(this);

		
		EventBus.getDefault().register(this);

		
		refreshOverLayTimer = new Timer();
		// A delay of 0 makes the first tick run at once, and later ticks follow every
		// REFRESH_OVERLAY_SPAN ms.
		refreshOverLayTimer.schedule(new TimerTask() {

			// Runs every 10000 ms. It refreshes only when more than 7000 ms (10000 - 3000) have
			// passed since the last driver refresh. A refresh from a map pan within that window
			// therefore skips one tick. lastRefreshDriverTime starts at 0, so the first tick
			// always refreshes. The order markers are redrawn on the UI thread, as the order
			// broadcasts redraw them.
			@Override
			public void run() {
				// 每10秒检查一次，距上次刷新超过7秒则刷新周围司机和订单
				if (System.currentTimeMillis() -lastRefreshDriverTime > REFRESH_GPS_COUNT_SPAN - 3000) {
					refreshDriverInfo();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshOrderOverLay();
						}
					});
				}

			}
		}, 0, REFRESH_OVERLAY_SPAN);
		
		
		// NORMAL mode, with direction turned off and a null custom marker, so the map's default
		// location icon is used.
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, false, null);
		mMapView.getMap().setMyLocationConfigeration(config);

		mMapView.getMap().setOnMarkerDragListener(this);
		mMapView.getMap().getUiSettings().setCompassEnabled(true);// 设置指南针开启
		mMapView.getMap().getUiSettings().setZoomGesturesEnabled(true);// 设置手缩放是否有效

		mMapView.getMap().setOnMapStatusChangeListener(
				new BaiduMap.OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {

					}

					// Each status change clears needsLocateOnMap, so new location fixes stop
					// moving the map while the user pans.
					@Override
					public void onMapStatusChange(MapStatus mapStatus) {
						// 有地图拖动行为后停止所有手段的定位
						locationListener.needsLocateOnMap = false;
					}

					// needsLocateOnMap is set back to true only when the new centre matches the
					// last stored GPS location by LatLngUtil.isSameLatLng. With no stored location
					// it stays false. Drivers around the new centre are then requested.
					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {
						// 移动到定位点时需定位
						GeoCoderWrapper wrapper = SPUtils
								.getLatestLocationInfo();
						if (wrapper != null) {
							LatLng gpsLoc = wrapper.geocoder.result.location
									.getLatLng();
							locationListener.needsLocateOnMap = LatLngUtil
									.isSameLatLng(gpsLoc, mapStatus.target);
						}
						refreshDriverInfo();

					}
				});
		// -- 启动时地图加载完一次，位置信息也得定位到地图中心
		locate(null);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.special_driver_login_show_message;
	}

	@OnClick(R.id.btn_share_qr)
	public void btn_share_qr(View view) {
		startActivity(new Intent(this, QRCodeActivity.class));
	}

	/**
	 * 司机执行上班操作
	 *
	 * @param v
	 */
	@OnClick(R.id.bt_special_driver_go_work)
	public void specialGoWork(View v) {
		// The progress HUD stays up until the "1005" result broadcast arrives and calls
		// judgeNHideProgressHUD.
		showProgressHUD();
		MinaClient.getInstance().driverGetInWork();

	}

	@Override
	public void leftBtnClicked(View view) {
		slidingMenu.toggle();
	}

	/**
	 * 点击定位
	 * @param view
	 */
	@OnClick(R.id.my_loc_btn)
	public void locate(View view) {
		// The flag is set before the request, so the next fix moves the map onto the driver even
		// after a pan cleared it.
		locationListener.needsLocateOnMap = true;
		BaidumapLocationClientUtil.getInstance(this).requestLocation();
	}

	@Override
	protected void initBroadcast() {
		super.initBroadcast();
		// Broadcasts "1002" and "1003" both rebuild the order markers; only the "1003" handler
		// also catches exceptions.
		addBroadcastReceiver("1002",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						refreshOrderOverLay();
					}
				});
		addBroadcastReceiver("1005",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// The HUD is hidden before parsing, so it closes even when the intent does
						// not yield a MinaBase and nothing else happens.
						judgeNHideProgressHUD();
						MinaBase base = IntentUtil.parseIntentToObject(intent,
								MinaBase.class);
						if (base != null) {
							// exec calls exactly one of the three callbacks. On success it speaks
							// an announcement and opens the grab screen; otherwise it shows the
							// server message or a generic error.
							base.exec(new MinaBaseModel.MinaResultCallback<MinaBase>() {
								
								@Override
								public void success(MinaBase obj) {
									SpeakOrderUtils.getInstance().startPlay("开始接单啦", null);
									UIHelp.startGrabActivity(TailoredDriverStandbyActivity.this);									
								}
								
								@Override
								public void failure(MinaBase obj) {
									showErrorMsg(obj.message);
								}
								
								@Override
								public void err(MinaBase obj) {
									showErrorMsg("发生错误");
								}
							});
						}

					}
				});

		addBroadcastReceiver("1003",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						try {
							refreshOrderOverLay();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}

	@Override
	public void onBackPressed() {
		// On a second press the activity is finished, the Mina connection, heartbeat,
		// retransmission and location are stopped, and all activities are closed.
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			MinaClient.getInstance()
					.disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation();
			AppManager.getAppManager().finishAllActivity();
		} else {
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// The Handler is created on the UI thread here, so the reset runs there 2000 ms later.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	@Override
	protected void onStart() {
		// The button text is reset on every start, before super.onStart.
		bt_special_driver_go_work.setText("开始抢单");
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before the map is destroyed, so no further ticks are scheduled
		// against a destroyed map.
		refreshOverLayTimer.cancel();
		refreshOverLayTimer = null;
		BaidumapLocationClientUtil.getInstance(this).removeLocationListener(
				locationListener);
		BaidumapLocationClientUtil.getInstance(this).removeLocationListener(
				locateTypeListener);
		
		// Clears all overlays, including the order markers still listed in orderOverlays, before
		// the MapView is destroyed.
		mMapView.getMap().clear();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void netError() {
		super.netError();
	}
	
	/**
	 * EventBus 事件回调，暂不处理
	 * @param model
	 */
	public void onEvent(VBaseModel model) {
		
	}

	
	@Override
	public void onMarkerDrag(Marker marker) {
		TogglableLog.d("onMarkerDrag");
		// Each drag callback turns the marker a further 10 degrees, so three callbacks add 30;
		// markers made by drawOrder and drawDriver are not draggable.
		marker.setRotate(marker.getRotate() + 10);
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		TogglableLog.d("onMarkerDragEnd");
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		TogglableLog.d("onMarkerDragStart");
	}

	@Override
	public void onOpen() {
		// Sends local broadcast "5011" carrying the stored MemberInfo as JSON under "EXTRA_OBJ"
		// each time the sliding menu opens.
		Intent i = new Intent("5011");
		i.putExtra("EXTRA_OBJ", GsonUtil.obj2Str(com.solvero.mobile.util.SPUtils.get(MemberInfo.class)));
		LocalBroadcastManager.getInstance(this).sendBroadcast(i);
	}
}
