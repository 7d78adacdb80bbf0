/*
 * Shows a driver the orders they can grab in a pull-to-refresh list, and lets them grab or cancel
 * those orders, answer orders assigned to them, and go off work. Orders arrive by two routes.
 * Socket pushes come in as broadcasts whose handlers are registered in initBroadcast, and the
 * paged HTTP results come back from helper into onRefreshSuccess. Both routes merge into the
 * adapter's data list. Outgoing actions show the progress HUD and send through MinaClient, and the
 * matching result broadcasts dismiss the HUD and update the list. grabbingOrder links a grab
 * request to its result, and a repeating timer removes due orders.
 */
package com.solvero.driver.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.network.model.Page;
import com.teldenor.network.util.IntentUtil;
import com.teldenor.yidi.activity.QRCodeActivity;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.maputil.BaidumapLocationClientUtil;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.model.OrderListWrapper;
import com.teldenor.yidi.model.ResultWrapper;
import com.teldenor.yidi.model.VehicleInfo;
import com.teldenor.yidi.util.DistanceUtil;
import com.teldenor.yidi.util.MultiPageRefreshHelper;
import com.solvero.driver.activity.receiver.MusicIntentReceiver;
import com.solvero.driver.adapter.GrabTailoredTaxiOrderAdapter;
import com.solvero.driver.app.UIHelp;
import com.solvero.driver.controller.OrderInfoReceiveNHandleController;
import com.solvero.driver.map.LocateTypeLocatingBDListener;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.network.tcp.SpeakCallback;
import com.solvero.driver.utils.SPUtils;
import com.solvero.driver.utils.SpeakOrderUtils;
import com.solvero.driver.view.ToastUtils;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.util.GsonUtil;
import com.solvero.mobile.util.StringUtil;
import com.solvero.mobile.view.ProgressHUD;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 专车司机抢单中心
 */
public class TailoredDriverTakeOrderActivity extends DriverBaseActivity
		implements SpeakCallback, GrabTailoredTaxiOrderAdapter.GrabOrder,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		MultiPageRefreshHelper.MultiPageRefreshHelperCallback {

	/**
	 * Injected by xUtils, then looked up again with findViewById in initData, which also binds the
	 * adapter to it.
	 */
	@ViewInject(R.id.ls_grab_special_order)
	PullToRefreshListView ls_grab_special_order;
	/**
	 * Holds the displayed orders; broadcast handlers read and change getData() directly, so every
	 * list change here is followed by notifyDataSetChanged.
	 */
	private GrabTailoredTaxiOrderAdapter adapter = new GrabTailoredTaxiOrderAdapter(this);

	Page page;
	/**
	 * Orders loaded through the paged refresh, kept across pages so onRefreshSuccess can take
	 * exactly these out of the adapter before appending them again; pushed orders are not in it
	 * and stay in the list.
	 */
	List<OrderInfo> wildReserverdOrderList = new ArrayList<>();

	/**
	 * Runs the paged HTTP requests against the URL built in onCreate and reports to
	 * onRefreshSuccess or onRefreshFail.
	 */
	MultiPageRefreshHelper<OrderInfo> helper = new MultiPageRefreshHelper<OrderInfo>();

	/**
	 * The assigned-order dialog last opened; the success path of the "1033" handler dismisses it
	 * and sets it to null.
	 */
	SweetAlertDialog dialog;

	private Context context;
	private Handler handler;
	/**
	 * Set by grabOrder just before the grab request; the "1004" handler uses it to find the row
	 * and ignores results that arrive while it is null.
	 */
	OrderInfo grabbingOrder;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.grabspecial;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Media button events go to MusicIntentReceiver from here on; onDestroy unregisters an
		// equal ComponentName.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		audioManager.registerMediaButtonEventReceiver(new ComponentName(
				this, MusicIntentReceiver.class));

		// The right action-bar button starts empty and disabled and is handed to the location
		// listener created below.
		ab_right_btn.setVisibility(View.VISIBLE);
		ab_right_btn.setText(null);
		ab_right_btn.setEnabled(false);

		ls_grab_special_order.getLoadingLayoutProxy()
				.setRefreshingLabel("正在刷新预约订单");
		ls_grab_special_order.getLoadingLayoutProxy().setPullLabel("下拉刷新预约订单");
		ls_grab_special_order.getLoadingLayoutProxy().setReleaseLabel(
				"放开刷新预约订单");

		ls_grab_special_order.setOnRefreshListener(this);

		// Handles only message code 500, which closes the progress HUD if one is showing; other
		// codes are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 500:
					if (hud != null) {
						hud.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};

		EventBus.getDefault().register(this);
		// The listener is added to the shared location client and one location is requested;
		// onDestroy removes the same listener instance.
		locateTypeListener = new LocateTypeLocatingBDListener(ab_right_btn);
		BaidumapLocationClientUtil.getInstance(this).addLocationListener(
				locateTypeListener);
		BaidumapLocationClientUtil.getInstance(this).requestLocation();

		// 初始化预约单刷新
		helper.init(OrderInfo[].class, this,
				new MultiPageRefreshHelper.MultiPageRefreshHelperURLGenerator() {

					// Reads the stored vehicle and member at the time the helper asks for the URL,
					// so a change in stored driver or vehicle shows up in later requests.
					@Override
					public String getURL() {
						VehicleInfo vi = SPUtils.getVehicleInfo();
						return RequestConstructor.getWildReservedOrders(
								SPUtils.getMemberInfo().driver_id, vi.c_id,
								null);
					}
				});
	}

	/**
	 * Once the socket connects, asks for pending assigned orders; a failure to send is only
	 * printed so the connection callback does not throw.
	 */
	@Override
	protected void connectionConnected() {
		// 查看是否有被指派的订单
		try {
			MinaClient.getInstance().taxiDriverFetchPendingOrder(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers this activity class as the place to show incoming-order prompts; onDestroy stops
	 * the prompts.
	 */
	@Override
	public void onStart() {
		super.onStart();

		OrderInfoReceiveNHandleController.getInstance()
				.setShowIncomingOrderPrompt(
						TailoredDriverTakeOrderActivity.class);
	}

	Timer searchNRemoveExpiredOrderTimer;
	/**
	 * 5 * 10 * 1000 = 50000 ms, so due orders are first pruned 50 seconds after initData and then
	 * every 50 seconds.
	 */
	static final int TIMER_SPAN = 5 * 10 * 1000;

	/**
	 * Cancelling the timer stops its thread from posting adapter updates after the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchNRemoveExpiredOrderTimer != null) {
			searchNRemoveExpiredOrderTimer.cancel();
		}

		OrderInfoReceiveNHandleController.getInstance()
				.stopShowingIncomingOrderPrompt();
		BaidumapLocationClientUtil.getInstance(this).removeLocationListener(
				locateTypeListener);

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager
				.unregisterMediaButtonEventReceiver(new ComponentName(this,
						MusicIntentReceiver.class));

	}

	/**
	 * Fills the left button with today's count, e.g. "3" gives 今日完成3个预约单; %S upper-cases the text,
	 * which leaves digits unchanged.
	 */
	void updateDriverScore(String score) {
		try {
			bt_left.setText(String.format("今日完成%S个预约单", score));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overrides the base handler so the left button does nothing on click.
	 */
	@Override
	public void leftBtnClicked(View view) {

	}

	/**
	 * Binds the adapter and makes this activity its callback, so the row buttons reach grabOrder
	 * and cancelOrder; then fills the header and starts the pruning timer.
	 */
	@Override
	public void initData() {
		ViewUtils.inject(this);
		context = this;

		ls_grab_special_order = (PullToRefreshListView) findViewById(R.id.ls_grab_special_order);
		ls_grab_special_order.setAdapter(adapter);
		adapter.callback = this;

		iv_left_btn.setVisibility(View.GONE);

		MemberInfo driverInfo = SPUtils.getMemberInfo();
		updateDriverScore(driverInfo.todayOrderCount);

		bt_left.setVisibility(View.VISIBLE);

		ab_right_btn.setVisibility(View.GONE);

		tv_title.setText("抢单中心");

		searchNRemoveExpiredOrderTimer = new Timer();
		searchNRemoveExpiredOrderTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the timer thread, so the adapter change and the list
				// refresh are posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.removeDueOrders();
						adapter.notifyDataSetChanged();
					}
				});
			}
		}, TIMER_SPAN, TIMER_SPAN);
	}

	/**
	 * Sends the user to the home screen instead of calling super, so the activity is not finished
	 * and stays in the background.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	private LocateTypeLocatingBDListener locateTypeListener;

	/**
	 * Time of the last accepted TAKE_LASTEST_AVAILABLE_ORDER broadcast, used for a one-second
	 * debounce.
	 */
	private long lastOperationTime;

	/**
	 * accept null means the countdown ran out: speech stops, the dialog closes and the timer is
	 * cancelled, but no reply is sent; true or false also shows the HUD and sends the answer.
	 * Cancelling t here keeps the countdown from firing again after a button press.
	 */
	void handleAssignedOrder(SweetAlertDialog dialog, OrderInfo oi, Timer t,
			Boolean accept) {
		SpeakOrderUtils.getInstance().stopSpeak();
		if (dialog != null)
			dialog.dismiss();
		if (t != null)
			t.cancel();
		if (accept != null) {
			showProgressHUD();
			MinaClient.getInstance().acceptAssignedOrder(oi,
					driver_info.driver_id, accept);
		}
	}

	@Override
	protected void initBroadcast() {
		super.initBroadcast();

		// Turns the screen on for an incoming order: the window flags let it show over the
		// keyguard, and a full wake lock with ACQUIRE_CAUSES_WAKEUP is held for 10000 ms, then
		// released by a Handler on the main thread.
		addBroadcastReceiver("WAKE_SCREEN", new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Window win = getWindow();
				win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
				win.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

				final PowerManager.WakeLock mWakelock = pm
						.newWakeLock(
								PowerManager.FULL_WAKE_LOCK
										| PowerManager.ACQUIRE_CAUSES_WAKEUP,
								"TAG");

				mWakelock.acquire();

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mWakelock.release();
					}
				}, 10000);
			}
		});

		addBroadcastReceiver("5011",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Refreshes today's count from the MemberInfo carried in the intent; a
						// missing or unparsable payload leaves the button as it is.
						MemberInfo mi = IntentUtil
								.parseIntentToObject(intent, MemberInfo.class);
						if (mi != null) {
							try {
								updateDriverScore(mi.todayOrderCount);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

		addBroadcastReceiver("TAKE_LASTEST_AVAILABLE_ORDER",
				new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						// Drops broadcasts within 1000 ms of the last accepted one: with arrivals
						// at 0, 600 and 1200 ms, only the first and third go on. Even then a grab
						// is sent only when no HUD is up and the first list row has status 0.
						if ((System.currentTimeMillis() - lastOperationTime) < 1000) {
							return;
						}
						lastOperationTime = System.currentTimeMillis();
						if (hud == null) {
							if (adapter.getData().size() > 0) {
								OrderInfo oi = adapter.getData().get(0);
								if (oi.status == 0) {
									grabOrder(oi);
								}

							}
						}
					}
				});

		addBroadcastReceiver("1031",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Re-fetches pending assigned orders unless the activity is stopped.
						if (isStop)
							return;
						MinaClient.getInstance().taxiDriverFetchPendingOrder(1);
					}
				});

		addBroadcastReceiver("1033",
				new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						// Handles the reply to accepting or rejecting an assigned order; the HUD
						// is closed before the result is parsed, so it goes away even for an
						// unparsable reply.
						if (isStop)
							return;

						judgeNHideProgressHUD();

						MinaBaseModel model = IntentUtil.parseIntentToObject(
								intent, MinaBaseModel.class);
						if (model != null)
							model.exec(new MinaBaseModel.MinaResultCallback<MinaBaseModel>() {

								@Override
								public void success(MinaBaseModel obj) {
									// On success the assigned-order dialog is closed and the
									// server message is shown, or 操作成功 when it is empty, before
									// pending orders are fetched again.
									if (dialog != null) {
										dialog.dismiss();
										dialog = null;
									}

									ProgressHUD
											.showShortTime(
													TailoredDriverTakeOrderActivity.this,
													StringUtil
															.isStringEmpty(obj.message) ? "操作成功"
															: obj.message,
													false);

									try {
										MinaClient
												.getInstance()
												.taxiDriverFetchPendingOrder(1);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void failure(MinaBaseModel obj) {
									ProgressHUD
											.showShortTime(
													TailoredDriverTakeOrderActivity.this,
													obj.message, false);
								}

								@Override
								public void err(MinaBaseModel obj) {
									showErrorMsg(null);
								}
							});
					}
				});
		// 处理派单
		addBroadcastReceiver("1032",
				new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						// Handles an assigned order: it is spoken with the 指派 prefix and shown in
						// a dialog with accept and reject buttons. The dialog cannot be dismissed
						// by back or an outside touch, so only the buttons or the countdown close
						// it.
						final OrderInfo order = IntentUtil
								.parseIntentToObject(intent, OrderInfo.class);
						OrderInfoReceiveNHandleController
								.handleOrder(order);
						if (order != null) {
							final Timer t = new Timer();

							String str = "指派"
									+ SpeakOrderUtils.getInstance()
											.getPlayString(order);

							SpeakOrderUtils.getInstance()
									.startPlay(str, null);
							try {
								dialog = new SweetAlertDialog(
										TailoredDriverTakeOrderActivity.this,
										SweetAlertDialog.NORMAL_TYPE).setTitleText(
										"新指派订单").setContentText(str);

								dialog.setConfirmText("接受")
										.setCancelText("拒绝")
										.setConfirmClickListener(
												new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(
															SweetAlertDialog sDialog) {
														handleAssignedOrder(
																sDialog, order, t,
																true);
													}
												})
										.setCancelClickListener(
												new SweetAlertDialog.OnSweetClickListener() {

													@Override
													public void onClick(
															SweetAlertDialog sweetAlertDialog) {
														handleAssignedOrder(
																sweetAlertDialog,
																order, t, false);
													}
												}).show();
								dialog.setCancelable(false);
								dialog.setCanceledOnTouchOutside(false);
								// The task runs at once and then every 1000 ms, and countDown
								// starts at 11, so the button shows 拒绝(10) down to 拒绝(0). At the
								// tick that reaches 0, about 10 seconds after the dialog opens,
								// the dialog closes on its own. The task keeps its own dialog, as
								// a later assignment replaces the field.
								final SweetAlertDialog shown = dialog;
								t.schedule(new TimerTask() {
									int countDown = 11;

									@Override
									public void run() {
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												shown.setCancelText(String
														.format("拒绝(%d)",
																--countDown));
												if (countDown == 0) {
													try {
														// At zero the dialog closes and the timer stops;
														// passing null means no answer is sent for the
														// order.
														handleAssignedOrder(
																shown, order, t,
																null);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
										});
									}
								}, 0, 1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

		// 服务器传递订单给客户端，直接在主线程显示
		addBroadcastReceiver("SHOW_ORDER_INFO_ON_ACTIVITY",
				new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						try {
							// A new grabbable order pushed as JSON in EXTRA_OBJ; contains relies
							// on OrderInfo.equals, so a repeated push is ignored. The distance is
							// set before insertion, and prepending puts the order first, where the
							// TAKE_LASTEST_AVAILABLE_ORDER handler looks.
							OrderInfo model = new Gson().fromJson(intent
									.getStringExtra("EXTRA_OBJ"),
									OrderInfo.class);
							if (adapter.getData().contains(model))
								return;
							assignDistance(model);

							adapter.prependDataExclusively(model);
							adapter.notifyDataSetChanged();

							adapter.startGrabCountdown(model);
							// With voice off, voiceReportCompleted is called at once, the same
							// call onCompleted makes when speech ends, so the row moves on in both
							// cases.
							if (SpeakOrderUtils.getInstance().playEnabled()) {
								SpeakOrderUtils.getInstance().startPlay(model,
										TailoredDriverTakeOrderActivity.this);
							} else {
								adapter.voiceReportCompleted(model);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		addBroadcastReceiver("1003",
				new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						try {
							// A status change for an order: speech about that same order stops
							// first. order_status "1" marks the row 订单被抢 and "4" marks it 订单取消;
							// other values change nothing, and a non-numeric value throws and is
							// caught.
							OrderInfo model = new Gson().fromJson(intent
									.getStringExtra("EXTRA_OBJ"),
									OrderInfo.class);
							if (model != null) {
								if (SpeakOrderUtils.getInstance().isSpeaking()
										&& model
												.equals(SpeakOrderUtils
														.getInstance()
														.getCurrentSpeakingOrder())) {
									SpeakOrderUtils.getInstance().stopSpeak();
								}

								switch (Integer.parseInt(model.order_status)) {
								case 1:
									adapter.invalidateOrder(model, "订单被抢");
									break;
								case 4:
									adapter.invalidateOrder(model, "订单取消");
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// 下班响应回调
		addBroadcastReceiver("1009",
				new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						// Reply to the off-work request from off_Work: success closes this
						// activity and speaks 下班啦, and failure or error shows a message.
						MinaBase base = IntentUtil.parseIntentToObject(intent,
								MinaBase.class);

						if (base != null) {
							base.exec(new MinaBaseModel.MinaResultCallback<MinaBase>() {
								@Override
								public void success(MinaBase obj) {
									finish();
									SpeakOrderUtils.getInstance().startPlay(
											"下班啦", null);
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

		// 抢单结果广播
		addBroadcastReceiver("1004",
				new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						// The HUD is closed first, whatever the grab result is.
						if (hud != null) {
							hud.dismiss();
							hud = null;
						}

						OrderInfo oi = new Gson().fromJson(
								intent.getStringExtra("EXTRA_OBJ"),
								OrderInfo.class);

						if (grabbingOrder != null) {
							oi.exec(new MinaBaseModel.MinaResultCallback<OrderInfo>() {

								@Override
								public void success(OrderInfo obj) {
									// On success the row found through grabbingOrder gets status
									// 1. A reserved order stays in the list, marked interrupted
									// with its hide countdown stopped; any other order opens its
									// trip screen.
									SpeakOrderUtils.getInstance().stopSpeak();

									OrderInfo grab_order = adapter
											.getOrder(grabbingOrder);
									if (grab_order != null) {
										grab_order.status = 1;

										String prompt = "抢单成功";
										ToastUtils.showShort(
												TailoredDriverTakeOrderActivity.this,
												prompt);
										SpeakOrderUtils.getInstance()
												.startPlay(prompt, null);
										if (OrderInfo.RESERVE
												.equals(grab_order.isPlan)) {
											grab_order = adapter
													.getOrder(grab_order);
											grab_order.interrupted = true;
											if (grab_order.hideOrderCountDownTimer != null) {
												grab_order.hideOrderCountDownTimer
														.cancel();
												grab_order.hideOrderCountDownTimer = null;
											}
											adapter.notifyDataSetChanged();
										} else {
											UIHelp.startTailoredTaxiOrderTrip(
													TailoredDriverTakeOrderActivity.this,
													grab_order);
										}

									}
								}

								// failure goes through err, so both speak the server message and
								// remove the order from the list.
								@Override
								public void failure(OrderInfo obj) {
									err(obj);
								}

								@Override
								public void err(OrderInfo obj) {
									SpeakOrderUtils.getInstance().stopSpeak();
									if (obj.message != null) {
										ToastUtils.showShort(
												TailoredDriverTakeOrderActivity.this,
												obj.message);
									}
									SpeakOrderUtils.getInstance().startPlay(
											obj.message, null);
									adapter.removeOrder(obj);
									adapter.notifyDataSetChanged();
								}
							});
							// Cleared so a later grab result that arrives with no grab pending is
							// ignored.
							grabbingOrder = null;
						}
					}
				});

		// 取消订单结果广播
		addBroadcastReceiver("1018",
				new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {

						// The HUD is closed before the isStop check, so it goes away even while
						// the activity is stopped.
						judgeNHideProgressHUD();

						if (isStop) {
							return;
						}

						try {
							OrderInfo result = IntentUtil.parseIntentToObject(
									intent, OrderInfo.class);
							// status 0 means the cancel failed and the list stays as it is; status
							// 1 removes the order. A missing payload throws on result.status and
							// is caught.
							switch (result.status) {
							case 0:
								ToastUtils.showShort(
										TailoredDriverTakeOrderActivity.this,
										"取消订单失败");
								break;
							case 1:
								ToastUtils.showShort(
										TailoredDriverTakeOrderActivity.this,
										"已取消订单");
								adapter.removeOrder(result);
								adapter.notifyDataSetChanged();
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// 可抢预约单返回广播
		addBroadcastReceiver("1017",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Reserved orders the driver may grab: each is marked interrupted, passed
						// to the controller and given a distance, then the whole list is appended.
						// An exception on one order is printed and the loop goes on with the next.
						if (isStop)
							return;
						OrderListWrapper olw = GsonUtil.str2Obj(
								intent.getStringExtra("EXTRA_OBJ"),
								OrderListWrapper.class);
						if (olw != null && olw.order_list != null
								&& olw.order_list.size() > 0) {

							Iterator<OrderInfo> i = olw.order_list.iterator();

							while (i.hasNext()) {
								OrderInfo oi = i.next();
								try {
									Date dateOrderTime = oi.getOrderTimeDate();
									Date dateAnHourBefore = new Date(
											System.currentTimeMillis()
													- 3600000L);
									if (dateAnHourBefore.before(dateOrderTime)
											&& OrderInfo.RESERVE
													.equals(oi.isPlan)) {
									}
									oi.interrupted = true;

									OrderInfoReceiveNHandleController
											.handleOrder(oi);
									assignDistance(oi);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							adapter.appendDataExclusively(olw.order_list);
							adapter.notifyDataSetChanged();

						}
						System.out.print(olw);
					}
				});

	}

	@Override
	public void update(Observable observable, Object data) {
	}

	/**
	 * Sends the off-work request behind the HUD; the "1009" handler acts on the reply.
	 */
	@OnClick(R.id.btn_go_work)
	public void off_Work(View view) {
		showProgressHUD();
		MinaClient.getInstance().driverGetOffWork();
	}

	@OnClick(R.id.btn_share_qr)
	public void btn_share_qr(View view) {
		startActivity(new Intent(this, QRCodeActivity.class));
	}

	public void onEvent(String str) {
	}

	@Override
	public void netError() {
		super.netError();
	}

	@Override
	public void onError() {
	}

	@Override
	public void onInterrupted(String content, int id) {

	}

	@Override
	public void onCompleted(OrderInfo oi) {
		// Called by the speech utility when an order has been spoken, so the adapter can move that
		// row on.
		adapter.voiceReportCompleted(oi);
	}

	private void assignDistance(OrderInfo model) {
		// Distance from the order's start to the last stored driver position; if this throws, the
		// field keeps its old value.
		try {
			model.driverCustomerDistance = DistanceUtil
					.getDistanceBetweenOrderStartPosNDriverPos(model,
							SPUtils.getLatestLocationLatLng());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void grabOrder(OrderInfo oi) {
		// A null countdown counts as 0, and a grab is only sent at 0; with a running countdown the
		// tap does nothing.
		if (oi.takeOrderCurrentCountdown == null) {
			oi.takeOrderCurrentCountdown = 0;
		}
		if (oi.takeOrderCurrentCountdown == 0) {
			MemberInfo mi = SPUtils.getMemberInfo();
			// Points are enough when none are required (null or <= 0), or when the stored points
			// minus the required points are >= 0. With 12.5 stored, 10 required leaves 2.5 and
			// sends the grab, while 15 required leaves -2.5 and shows 您的抢单积分不足.
			boolean isIntegralEnough = false;
			if (oi.requiredIntegral == null){
				isIntegralEnough = true;
			}else if ((oi.requiredIntegral > 0) && (Float.parseFloat(mi.integral)-oi.requiredIntegral) >= 0){
				isIntegralEnough = true;
			}else if (oi.requiredIntegral <= 0){
				isIntegralEnough = true;
			}
			if (isIntegralEnough){
				showProgressHUD();
				// Set before the request so the "1004" result can find this row.
				grabbingOrder = oi;
				MinaClient.getInstance().grabOrder(Integer.parseInt(oi.order_id));
			}else{
				ProgressHUD.showShortTime(this, "您的抢单积分不足", false);
			}
		}
	}

	@Override
	public void cancelOrder(OrderInfo oi) {
		// Shows the HUD and sends the cancel; the "1018" handler closes the HUD and updates the
		// list.
		showProgressHUD();
		MinaClient.getInstance()
				.cancelOrder(Integer.parseInt(oi.order_id));
	}

	// 刷新请求回调
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down reloads from the first page; the reset of the stored list happens in
		// onRefreshSuccess.
		helper.refresh();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up asks the helper for the next page.
		helper.loadMore();
	}

	// 刷新成功回调
	@Override
	public void onRefreshSuccess(List allData, final List newData, ResultWrapper response,
			boolean isLoadingMore) {
		// Merges paged results. Suppose page 1 gives A and B and a load-more then gives C. The
		// stored list becomes A, B, C, those three are removed from the adapter, and then all
		// three are appended again. Rows reloaded with a new state replace the old ones without
		// duplicates. The finally block always ends the refresh animation, even when parsing
		// fails.
		try {
			if (response != null)
				response
						.exec(new MinaBaseModel.MinaResultCallback<ResultWrapper>() {

							@Override
							public void success(ResultWrapper obj) {
								// A pull-down starts the accumulated list anew from page 1.
								if (!isLoadingMore) {
									adapter.getData().removeAll(wildReserverdOrderList);
									wildReserverdOrderList.clear();
								}
								if (newData != null)
									wildReserverdOrderList.addAll(newData);

								adapter.getData().removeAll(wildReserverdOrderList);
								adapter.appendDataExclusively(wildReserverdOrderList);
								
								adapter.notifyDataSetChanged();
							}

							@Override
							public void failure(ResultWrapper obj) {
								ProgressHUD.showShortTime(
										TailoredDriverTakeOrderActivity.this,
										obj.message, false);

							}

							@Override
							public void err(ResultWrapper obj) {
								ProgressHUD.showShortTime(
										TailoredDriverTakeOrderActivity.this,
										obj.message, false);
							}
						});
		} catch (Exception e) {
			e.printStackTrace();
			ProgressHUD.showShortTime(TailoredDriverTakeOrderActivity.this,
					"刷新错误", false);
		} finally {
			ls_grab_special_order.onRefreshComplete();
		}
	}

	@Override
	public void onRefreshFail(VolleyError error) {
		ProgressHUD.showShortTime(this, "刷新失败", false);
		// Ends the refresh animation so the list does not stay in its refreshing state after an
		// error.
		ls_grab_special_order.onRefreshComplete();
	}
}
