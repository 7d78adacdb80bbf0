/*
 * Base screen for the driver app that keeps the socket session alive and reacts to broadcast
 * events. On creation it keeps the display awake. Unless it is the login or launch screen, it then
 * either reports an existing connection through connectionConnected or resends the saved
 * credentials using the login kind stored in package_head. initBroadcast wires the actions sent by
 * the socket client and the system. Login replies go to driverLoginCallback, which on success
 * loads extra driver data and settings before calling the loginSucceeded and connectionConnected
 * hooks that subclasses override. Most receivers do nothing while isStop is set, which onStart
 * clears and onStop sets.
 */
package com.solvero.driver.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.network.util.IntentUtil;
import com.teldenor.yidi.activity.BaseActivity;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.maputil.BaidumapLocationClientUtil;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.model.OrderDelayPrinciple;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.model.PushMsgModel;
import com.teldenor.yidi.model.YiDiBaseModel;
import com.teldenor.yidi.util.Constants;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.app.UIHelp;
import com.solvero.driver.eventmodel.NetWorkEvent;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.network.tcp.SpeakCallback;
import com.solvero.driver.utils.SPUtils;
import com.solvero.driver.utils.SpeakOrderUtils;
import com.solvero.driver.utils.SystemUtils;
import com.solvero.driver.view.ToastUtils;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.util.DroidPackageUtil;
import com.solvero.mobile.util.FileUtils;
import com.solvero.mobile.util.GsonUtil;
import com.solvero.mobile.util.NetworkUtils;
import com.solvero.mobile.view.ProgressHUD;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class DriverBaseActivity extends BaseActivity implements Observer {

	/**
	 * Current driver, first read from AppContext in onCreate and replaced by each login reply in
	 * driverLoginCallback; the forced-logout receiver compares its driver_id.
	 */
	MemberInfo driver_info;

	/**
	 * Shared receiver registered under action "-1"; while the screen is visible it hides any
	 * progress HUD and shows the message passed in the EXTRA_OBJ string extra.
	 */
	protected BroadcastReceiver tcpErrorBr = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isStop) {
				judgeNHideProgressHUD();
				showErrorMsg(intent.getStringExtra("EXTRA_OBJ"));
			}
		}
	};
	/**
	 * Set false when a pushed message starts being spoken and true when speech ends in any way
	 * (completed, interrupted or error), so the dialog's confirm button stops only speech that is
	 * still playing.
	 */
	boolean messageNotifReportCompleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A failure to read the driver from AppContext is only logged, leaving driver_info as it
		// was until a login reply arrives.
		try {
			this.driver_info = AppContext.getInstance().getDriver_Info();
		} catch (Exception e) {
			e.printStackTrace();
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the session is restored each time a driver screen is
		// created.
		retryLogin();
	}

	/**
	 * Skipped on the login and launch screens. With no live connection it resends the saved
	 * username and password through the login call that matches package_head; a package_head
	 * matching neither case sends nothing, and missing saved info only shows a toast.
	 */
	private void retryLogin() {
		if (!(this instanceof DriverLoginActivity)
				&& !(this instanceof LaunchNInitConnectionActivityDriver)) {
			if (MinaClient.getInstance().isConnected()) {
				connectionConnected();
			} else {
				MemberInfo savedInfo = SPUtils.getMemberInfo();
				if (savedInfo != null) {
					String account = savedInfo.username;
					switch (savedInfo.package_head) {
					case Constants.SOCKET_CODE.SPECIAL_USER_LOGIN:
						MinaClient.getInstance().specialLogin(account,
								savedInfo.password);
						break;
					case Constants.SOCKET_CODE.HOT_LINE_DRIVER_LOGIN:
						MinaClient.getInstance().hotLineLogin(account,
								savedInfo.password);
						break;
					}
				} else {
					ToastUtils.showLong(DriverBaseActivity.this, "司机信息不存在");
				}
			}
		}
	}

	/**
	 * Hook called when the socket is already connected at creation and after each successful
	 * login; empty here so subclasses can override it.
	 */
	protected void connectionConnected() {

	}

	@Override
	protected void initBroadcast() {
		addBroadcastReceiver("START_RETRY_LOGIN", new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				if (!isStop) {
					judgeNHideProgressHUD();
					hud = ProgressHUD.show(DriverBaseActivity.this, "重新登录中",
							true);
				}
			}
		});
		// Pushed message: parses the PushMsgModel JSON, starts reading its text aloud and shows
		// the same text in a dialog at once; any parse or display failure is only logged.
		addBroadcastReceiver("5006",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if (!isStop) {
							try {
								messageNotifReportCompleted = false;
								PushMsgModel msg = new Gson().fromJson(
										intent.getStringExtra("EXTRA_OBJ"),
										PushMsgModel.class);
								String content = msg.getMessage();
								SpeakOrderUtils.getInstance().startPlay(
										content, new SpeakCallback() {

											@Override
											public void onCompleted(OrderInfo oi) {

												messageNotifReportCompleted = true;
											}

											@Override
											public void onInterrupted(
													String content, int interrupted) {

												messageNotifReportCompleted = true;
											}

											@Override
											public void onError() {

												messageNotifReportCompleted = true;
											}
										});
								new SweetAlertDialog(DriverBaseActivity.this,
										SweetAlertDialog.NORMAL_TYPE)
										.setTitleText("消息通知")
										.setContentText(content)
										.setConfirmText("确定")
										.setConfirmClickListener(
												new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(
															SweetAlertDialog sDialog) {
														sDialog.dismiss();
														// Dismissing while speech is still running stops it;
														// once speech has ended there is nothing to stop.
														if (!messageNotifReportCompleted)
															SpeakOrderUtils
																	.getInstance()
																	.stopSpeak();
													}
												}).show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
		// Forced logout runs only when the member id in the intent equals this driver's driver_id;
		// if driver_info is null the comparison throws, is caught and nothing happens.
		addBroadcastReceiver("5012",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						MemberInfo mi = IntentUtil.parseIntentToObject(intent,
								MemberInfo.class);
						if (mi != null) {
							try {
								if (driver_info.driver_id.equals(mi.mid)) {
									driverLogout(mi);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		addBroadcastReceiver("ERROR_OCCURED", new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!isStop) {
					try {
						judgeNHideProgressHUD();
						// The extra may be a YiDiBaseModel, whose message is shown, or is
						// otherwise cast to String; any other type throws ClassCastException,
						// which is caught and logged.
						Object model = intent.getSerializableExtra("EXTRA_OBJ");
						ToastUtils.showLong(DriverBaseActivity.this, model instanceof YiDiBaseModel
								? ((YiDiBaseModel) model).message : (String) model);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		addBroadcastReceiver("1031",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if (!isStop) {
							OrderInfo oi = IntentUtil
									.parseIntentToObject(intent,
											OrderInfo.class);
							UIHelp.orderAssigned(oi, DriverBaseActivity.this);
						}
					}
				});
		addBroadcastReceiver("-1", tcpErrorBr);
		// Login replies arrive under two actions, "1000" and "1010", and both are routed to
		// driverLoginCallback.
		addBroadcastReceiver("1000",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if (!isStop) {
							driverLoginCallback(intent);
						}
					}
				});
		addBroadcastReceiver("1010",
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if (!isStop) {
							driverLoginCallback(intent);
						}
					}
				});
		// On each finished download, every installer file present on disk is opened for install,
		// but only if its app (iFlytek speech or Baidu Map) is not already installed.
		addBroadcastReceiver(DownloadManager.ACTION_DOWNLOAD_COMPLETE,
				new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						if (!isStop) {

							if (FileUtils
									.checkFileExists(AppContext.xunfeiDownloadHttpUri)
									&& !DroidPackageUtil
											.isPackageInstalled(
													AppContext.getInstance(),
													"com.iflytek.speechcloud")) {
								DroidPackageUtil
										.installFileWithActivity(
												DriverBaseActivity.this,
												AppContext.xunfeiDownloadHttpUri);
							}
							if (FileUtils
									.checkFileExists(AppContext.baiduDownloadHttpUri)
									&& !DroidPackageUtil
											.isPackageInstalled(
													AppContext.getInstance(),
													"com.baidu.BaiduMap")) {
								DroidPackageUtil
										.installFileWithActivity(
												DriverBaseActivity.this,
												AppContext.baiduDownloadHttpUri);
							}
						}
					}
				});
		// Runs even while stopped; only loss of network is acted on, by posting a NetWorkEvent
		// with -1 on the default EventBus, and regaining it does nothing here.
		addBroadcastReceiver(ConnectivityManager.CONNECTIVITY_ACTION,
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						boolean isConnected = NetworkUtils
								.isNetworkAvailable(AppContext.getInstance());
						if (isConnected) {

						} else {
							EventBus.getDefault().post(new NetWorkEvent(-1));

						}
					}
				});
	}

	/**
	 * Ends the session: toggles GPS, disconnects the socket client if connected, clears the saved
	 * session_id, finishes every tracked activity and opens the login screen with obj serialized
	 * as JSON in EXTRA_OBJ, which the login screen parses as a MemberInfo.
	 */
	public void driverLogout(Object obj) {
		SystemUtils.toggleGPS(this);
		if (MinaClient.getInstance().isConnected())
			MinaClient.getInstance()
					.disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation();
		MemberInfo mi = com.solvero.mobile.util.SPUtils.get(MemberInfo.class);
		mi.session_id = null;
		SPUtils.saveMemberInfo(mi);
		SPUtils.saveMemberInfo(mi);

		List<Activity> acl = AppContext.getInstance().getActivityList();
		// This activity is finished too if it is in the list; the login screen is started only
		// after the loop.
		for (Activity activity : acl) {
			activity.finish();
		}
		MinaClient.getInstance()
				.disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation();
		Intent intent = new Intent(this, DriverLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("EXTRA_OBJ", GsonUtil.obj2Str(obj));
		this.startActivity(intent);
	}

	@Override
	public void update(Observable observable, Object data) {

	}

	/**
	 * Parses the reply into driver_info and lets MemberInfo.exec dispatch to success, failure or
	 * err. On success loginSucceeded runs first, then variant and vehicle info are requested over
	 * the socket and order delay rules over HTTP. It also starts speech once per process and the
	 * Baidu location client, copies the stored password in, saves settings and the app-wide
	 * driver, then calls connectionConnected.
	 */
	protected void driverLoginCallback(Intent intent) {
		judgeNHideProgressHUD();
		driver_info = IntentUtil.parseIntentToObject(intent, MemberInfo.class);
		driver_info
				.exec(new MinaBaseModel.MinaResultCallback<MemberInfo>() {

					@Override
					public void success(MemberInfo obj) {
						loginSucceeded();
						MinaClient.getInstance().getDriverVariantInfo();
						MinaClient.getInstance().getDriverVehicleInfo();
						HttpUtils httpUtils = new HttpUtils();
						httpUtils.send(
								HttpRequest.HttpMethod.GET,
								RequestConstructor
										.getOrderDelayPrinciple(driver_info.driver_id),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										try {
											OrderDelayPrinciple.OrderDelayPrincipleWrapper wrap = new Gson()
													.fromJson(
															responseInfo.result,
															OrderDelayPrinciple.OrderDelayPrincipleWrapper.class);
											// Only a non-null parsed wrapper is saved; parse
											// errors are logged and leave the stored rules
											// unchanged.
											if (wrap != null) {
												SPUtils.saveOrderDelayPrinciple(wrap);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										ToastUtils.showShort(
												DriverBaseActivity.this,
												"获取订单延迟规则错误");
									}
								});
						// The speech engine and speak config are set up only when no SpeechUtility
						// exists yet, so later logins reuse them.
						if (SpeechUtility.getUtility() == null) {
							SpeechUtility.createUtility(
									getApplicationContext(),
									SpeechConstant.APPID + "=YOUR_IFLYTEK_APP_ID");
							SpeakOrderUtils.getInstance().initSpeakConfig(
									getApplicationContext());
						}
						BaidumapLocationClientUtil.getInstance(
								DriverBaseActivity.this).initLocationClient();
						MemberInfo storedMI = com.solvero.mobile.util.SPUtils
								.get(MemberInfo.class);
						driver_info.isConnected = true;
						// The password from local storage replaces whatever the reply or
						// loginSucceeded put in driver_info before it is saved.
						driver_info.password = storedMI.password;
						SPUtils.initSettings(driver_info);
						AppContext.getInstance().setDriver_Info(driver_info);
						connectionConnected();
					}

					@Override
					public void failure(MemberInfo obj) {
						// Both failure and err show driver_info.message through loginFailed, then
						// drop the socket connection.
						loginFailed(driver_info.message);
						MinaClient.getInstance()
								.disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation();
					}

					@Override
					public void err(MemberInfo obj) {
						loginFailed(driver_info.message);
						MinaClient.getInstance()
								.disconnectAndEndHeartBeatTimerAndRemoveRetransmissionAndStopLocation();
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// isStop is set after super.onStop and cleared before super.onStart, so receivers that
		// check it ignore events while the screen is not visible.
		isStop = true;
	}

	@Override
	protected void onStart() {
		isStop = false;
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isRunning is true between onResume and onPause.
		isRunning = true;
	}

	/**
	 * On any screen other than login it finishes all activities and opens the login screen; the
	 * reason toast is shown in every case.
	 */
	protected void loginFailed(String reason) {
		if (!(this instanceof DriverLoginActivity)) {
			AppContext.getInstance().finishAllActivities();
			UIHelp.startLoginActivity(DriverBaseActivity.this);
		}
		ToastUtils.showLong(DriverBaseActivity.this, reason);
	}

	protected void loginSucceeded() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		isRunning = false;
	}

	/**
	 * Empty hook; DriverLoginActivity overrides it to dismiss its HUD.
	 */
	public void netError() {
	}

}
