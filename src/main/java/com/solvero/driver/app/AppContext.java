/*
 * Application subclass that sets up process-wide services on start: download paths for two APKs,
 * the map SDK, the request queue, logging, a location listener, the server address, analytics, the
 * image loader and a set of broadcast receivers. Most receivers decode a JSON "EXTRA_OBJ" extra
 * with Gson and pass the result to the order controller, to preference storage or to the TCP
 * client. The class also listens to the orientation sensor, caches the latest azimuth and passes
 * each event on to listeners registered here. Driver info is read from and written to preferences
 * on every get and set, so the field holds the last stored value.
 */
package com.solvero.driver.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.mapapi.SDKInitializer;
import com.teldenor.yidi.httputils.QueueManager;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.maputil.BaidumapLocationClientUtil;
import com.teldenor.yidi.model.GeoCoderWrapper;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.model.SpecialHeartPackage;
import com.teldenor.yidi.model.VehicleInfo;
import com.teldenor.yidi.util.TrafficStat;
import com.teldenor.yidi.util.Utilities;
import com.solvero.driver.activity.BuildConfig;
import com.solvero.driver.controller.OrderInfoReceiveNHandleController;
import com.solvero.driver.map.SaveLocationInfoBDLocationListener;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.utils.App360WebDownload;
import com.solvero.driver.utils.P360Wrapper;
import com.solvero.driver.utils.PackageJudgement;
import com.solvero.driver.utils.SPUtils;
import com.solvero.driver.utils.Web360Data;
import com.solvero.driver.utils.logger.Logger;
import com.solvero.mobile.app.ClcwBaseApplication;
import com.solvero.mobile.util.GsonUtil;
import com.solvero.mobile.util.TogglableLog;
import com.solvero.mobile.view.ProgressHUD;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class AppContext extends ClcwBaseApplication implements
		SensorEventListener {

	/**
	 * Holds the member info last read or written through SPUtils; getDriver_Info reloads it from
	 * preferences on each call rather than trusting this copy.
	 */
	private MemberInfo driver_Info;
	/**
	 * Set in onCreate. The Http variants are plain filesystem paths under the public Downloads
	 * directory, and the File variants add "file:" in front so Uri.parse gives a file Uri. UIHelp
	 * checks the plain path for an existing APK before calling downloadXunfei or downloadBaiduMap.
	 */
	public static String xunfeiDownloadFileUri;
	public static String xunfeiDownloadHttpUri;
	public static String baiduDownloadFileUri;
	public static String baiduDownloadHttpUri;

	/**
	 * The cast only holds once the framework has created this Application, because the base class
	 * supplies the instance.
	 */
	public static AppContext getInstance() {
		return (AppContext) ClcwBaseApplication.getInstance();
	}

	public void downloadXunfei() {

		downloadApp("讯飞语音+", xunfeiDownloadFileUri);

	}

	/**
	 * Runs asynchronously. The search callback parses the JSON into a P360Wrapper, takes the first
	 * hit and enqueues its download URL with DownloadManager, saving to the given file Uri as an
	 * APK with a visible notification. An exception while parsing or enqueueing is caught and
	 * reported as an "ERROR_OCCURED" broadcast whose message carries appName. A network failure
	 * instead shows a short HUD with the library's message. A null appName does nothing.
	 */
	private void downloadApp(final String appName, final String downloadFileUri) {
		if (appName != null) {
			try {
				new App360WebDownload().searchAppWithName(appName,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									P360Wrapper wrap = GsonUtil.str2Obj(
											responseInfo.result,
											P360Wrapper.class);
									if (wrap != null) {
										// Only element 0 of the result array is used. An empty
										// array or a null getData() throws here, and the catch
										// below turns that into the error broadcast.
										Web360Data data = wrap.getData().app.data[0];
										DownloadManager ds = (DownloadManager) AppContext.this
												.getSystemService(Context.DOWNLOAD_SERVICE);
										DownloadManager.Request m = new DownloadManager.Request(
												Uri.parse(data.getDown_url()));
										m.setDestinationUri(Uri
												.parse(downloadFileUri));
										m.setMimeType("application/vnd.android.package-archive");
										m.setShowRunningNotification(true);
										m.setVisibleInDownloadsUi(true);
										m.setTitle(appName);
										ds.enqueue(m);
									}

								} catch (Exception e) {
									e.printStackTrace();
									// This goes out through Context.sendBroadcast, not
									// LocalBroadcastManager, so a receiver for this action must be
									// registered on a Context to get it.
									Intent i = new Intent("ERROR_OCCURED");
									i.putExtra(
											"EXTRA_OBJ",
											String.format("下载%s失败，请手动下载",
													appName));
									AppContext.this.sendBroadcast(i);
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								ProgressHUD.showShortTime(AppContext.this, msg,
										false);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void downloadBaiduMap() {
		downloadApp("百度地图", baiduDownloadFileUri);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Recomputed at each process start. Downloads land in the shared Downloads folder as
		// xfyy.apk and bdmap.apk.
		xunfeiDownloadHttpUri = Environment
				.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS).toString()
				+ "/xfyy.apk";
		xunfeiDownloadFileUri = "file:" + xunfeiDownloadHttpUri;

		baiduDownloadHttpUri = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).toString()
				+ "/bdmap.apk";
		baiduDownloadFileUri = "file:" + baiduDownloadHttpUri;

		// On any VM that does not report itself as Dalvik, a native-library failure is swallowed
		// and startup goes on without the map SDK initialized.
		try {
			SDKInitializer.initialize(getApplicationContext());
		} catch (UnsatisfiedLinkError e) {
			// 仅在 Dalvik 虚拟机上重新抛出
			if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
				throw e;
			}
		}

		QueueManager.init(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		Logger.init().hideThreadInfo();
		TogglableLog.setLogEnabled(false);
		TogglableLog.setLogTag("com.yidi.driverclient.driver95128");

		// Application.onCreate runs once per process, so this listener is added once per process.
		BaidumapLocationClientUtil.getInstance(this)
				.addLocationListener(new SaveLocationInfoBDLocationListener());

		RequestConstructor.setServerIP(SPUtils.getCurrentServerIP(), 9999);

		RequestConstructor.setServerIP(SPUtils.getCurrentServerIP(), BuildConfig.SERVER_PORT);

		MobclickAgent.setCatchUncaughtExceptions(true);

		// This must run before anything posts these local broadcasts, because
		// LocalBroadcastManager does not keep messages for receivers registered later.
		addApplicationReceiver();

		// The application itself is the listener and stays registered for the process lifetime. If
		// the device has no orientation sensor, getDefaultSensor returns null and registerListener
		// returns false, and orientation stays 0.
		SensorManager m = (SensorManager) getSystemService(SENSOR_SERVICE);
		m.registerListener(this,
				m.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);

		// This initializes the mobile library's SPUtils, which is a different class from the
		// driver SPUtils used elsewhere in this file.
		com.solvero.mobile.util.SPUtils.init(this);

		Utilities.initPackageJudge(new PackageJudgement());

		TrafficStat.getInstance(this).enableAutoCollectStat();

		// Uses two loader threads below normal priority and MD5 file names under the app's cache
		// directory. LIFO order means the most recently requested image is fetched first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPoolSize(2)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheSize(50 * 1024 * 1024)
				// 50 Mb sd卡(本地)缓存的最大值单位字节
				.diskCache(new UnlimitedDiskCache(getCacheDir()))
				// 自定义缓存路径
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout(5
																			// s),
																			// readTimeout(30
																			// s)超时时间
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Registers seven anonymous receivers and keeps none of them in a field. Where a receiver
	 * decodes the "EXTRA_OBJ" extra with Gson and the extra is missing, fromJson returns null.
	 */
	private void addApplicationReceiver() {

		// 监听新订单
		IntentFilter newOrderFilter = new IntentFilter();
		newOrderFilter.addAction("1002");
		LocalBroadcastManager.getInstance(getInstance())
				.registerReceiver(new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// If the extra is absent, oi is null and is passed to the controller as
						// is.
						OrderInfo oi = new Gson().fromJson(
								intent.getStringExtra("EXTRA_OBJ"),
								OrderInfo.class);
						OrderInfoReceiveNHandleController.getInstance()
								.receiveNewOrder(oi);
					}
				}, newOrderFilter);

		// 监听订单失效消息
		IntentFilter invalidOrderFilter = new IntentFilter();
		invalidOrderFilter.addAction("1003");
		LocalBroadcastManager.getInstance(getInstance())
				.registerReceiver(new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Same decoding as the "1002" receiver, but the result goes to
						// invalidateOrder.
						OrderInfo oi = new Gson().fromJson(
								intent.getStringExtra("EXTRA_OBJ"),
								OrderInfo.class);
						OrderInfoReceiveNHandleController.getInstance()
								.invalidateOrder(oi);
					}
				}, invalidOrderFilter);

		IntentFilter heartFilter = new IntentFilter();
		heartFilter.addAction("1001");

		LocalBroadcastManager.getInstance(this).registerReceiver(
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {

						// The package time acts as the lookup key. A wrapper holding only that
						// time is passed to SPUtils.getLocationInfo, and a stored entry it returns
						// is flagged hasSynchronized and handed back to
						// judgeSaveOrRemoveLocationInfo. After pruning, the last unsynchronized
						// entry, if any, is sent through MinaClient.
						SpecialHeartPackage heart = new Gson().fromJson(
								intent.getStringExtra("EXTRA_OBJ"),
								SpecialHeartPackage.class);

						GeoCoderWrapper geoCoder = new GeoCoderWrapper();
						// Prepending "" converts the numeric time into the String that the
						// wrapper's time field holds.
						geoCoder.time = "" + heart.time;
						geoCoder = SPUtils.getLocationInfo(geoCoder);
						if (geoCoder != null) {
							geoCoder.hasSynchronized = true;
							SPUtils.judgeSaveOrRemoveLocationInfo(geoCoder);
						}

						// 清除所有已同步的位置，保留最后一个。
						SPUtils.removeAllSynchronizedLocationExceptLastOne();

						GeoCoderWrapper lastUnsynchronizedLocation = SPUtils
								.getLastUnsynchronizedLocation();
						if (lastUnsynchronizedLocation != null) {
							MinaClient.getInstance().sendHeart(
									lastUnsynchronizedLocation, false);
						}

					}
				}, heartFilter);

		IntentFilter variantFilter = new IntentFilter();
		variantFilter.addAction("5011");

		// Registered through the library receiver's own registerReceiver helper, not directly on
		// LocalBroadcastManager. It copies only online_length, balance, integral, grade and
		// todayOrderCount onto the stored driver record and saves it back. Because getDriver_Info
		// reads preferences, this merge starts from the last saved record and keeps its other
		// fields.
		new com.solvero.mobile.broadcastreceiver.BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				TogglableLog.d("AppContext GET_DRIVER_VARIANT_INFO received");
				MemberInfo variantInfo = new Gson().fromJson(
						intent.getStringExtra("EXTRA_OBJ"), MemberInfo.class);
				MemberInfo driverInfo = AppContext.this.getDriver_Info();
				if (variantInfo != null) {
					driverInfo.online_length = variantInfo.online_length;
					driverInfo.balance = variantInfo.balance;
					driverInfo.integral = variantInfo.integral;
					driverInfo.grade = variantInfo.grade;
					driverInfo.todayOrderCount = variantInfo.todayOrderCount;
					SPUtils.saveMemberInfo(driverInfo);
					TogglableLog
							.d("AppContext GET_DRIVER_VARIANT_INFO saved");
				}
			}
		}.registerReceiver(this, variantFilter);

		// Listens for the same "5011" action on the local manager and only logs. Comparing the two
		// log lines shows which channel delivered a given broadcast.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				new com.solvero.mobile.broadcastreceiver.BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						TogglableLog
								.d("AppContext LocalBroadcastManager GET_DRIVER_VARIANT_INFO received");
					}
				}, new IntentFilter("5011"));

		IntentFilter vehicleFilter = new IntentFilter();
		vehicleFilter.addAction("5014");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						VehicleInfo vehicleInfo = new Gson().fromJson(
								intent.getStringExtra("EXTRA_OBJ"),
								VehicleInfo.class);
						// A missing extra gives null, and then nothing is saved.
						if (vehicleInfo != null) {
							SPUtils.saveVehicleInfo(vehicleInfo);
						}
					}
				}, vehicleFilter);

		// 网络状态监听 广播。 继续向内部传播。
		IntentFilter forwardFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		forwardFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registered on the Context, so it gets system connectivity changes and download-complete
		// events. Each intent is re-sent unchanged through sendBroadcast.
		registerReceiver(
				new com.solvero.mobile.broadcastreceiver.BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						AppContext.this.sendBroadcast(intent);

					}
				},
				forwardFilter);

	}

	/**
	 * Returns an empty PackageInfo instead of null when the lookup fails. Callers then see default
	 * field values, such as a null versionName and a versionCode of 0.
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		if (info == null)
			info = new PackageInfo();
		return info;
	}

	public MemberInfo getDriver_Info() {
		driver_Info = SPUtils.getMemberInfo();
		return driver_Info;
	}

	/**
	 * Preferences are written before the field, so a later getDriver_Info, which reads
	 * preferences, returns this same data.
	 */
	public void setDriver_Info(MemberInfo driver_Info) {
		SPUtils.saveMemberInfo(driver_Info);
		this.driver_Info = driver_Info;
	}

	private int index = 0;
	/**
	 * Latest azimuth in degrees, taken from values[0] of the orientation sensor; 0 until the first
	 * event arrives.
	 */
	float orientation;

	public float getOrientation() {
		return orientation;
	}

	/**
	 * Listeners are kept in registration order. The same listener can be added twice, and remove
	 * drops only its first occurrence.
	 */
	List<SensorEventListener> orientationEventListener = new ArrayList<SensorEventListener>();

	public void registerOrientationEventListener(SensorEventListener listener) {
		orientationEventListener.add(listener);
	}

	public void unregisterOrientationEventListener(SensorEventListener listener) {
		orientationEventListener.remove(listener);
	}

	/**
	 * Caches the azimuth first, then forwards the whole event to each listener in order, so
	 * getOrientation already returns this event's value while listeners run.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			orientation = event.values[0];
			for (SensorEventListener l : orientationEventListener) {
				l.onSensorChanged(event);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
