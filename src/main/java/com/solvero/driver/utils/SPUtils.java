/*
 * Stores settings and cached models in the SharedPreferences file named by FILE_NAME, mostly as
 * JSON strings under fixed keys, while member info goes through the separate mobile SPUtils helper
 * and location records go through LocationDao. The generic put, get, remove, clear, contains and
 * getAll helpers all open that one file. Writes end in SharedPreferencesCompat.apply, which uses
 * the asynchronous apply when the reflection lookup found it and commit otherwise. The class is a
 * static holder and throws if constructed.
 */
package com.solvero.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.model.LatLng;
import com.teldenor.yidi.model.GeoCoder;
import com.teldenor.yidi.model.GeoCoderWrapper;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.model.OrderDelayPrinciple;
import com.teldenor.yidi.model.VehicleInfo;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.db.LocationDao;
import com.solvero.driver.model.OrderPreferenceModel;
import com.solvero.mobile.util.GsonUtil;
import com.solvero.mobile.util.StringUtil;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences 工具类
 */

public class SPUtils {

	/**
	 * Public and not final, so reassigning it sends every later read and write here to another
	 * preferences file.
	 */
	public static String FILE_NAME = "clcw_data"; // 配置文件名称

	public static void toggleServer() {
	};
	
	/**
	 * The server address setting (BuildConfig.SERVER_IP).
	 */
	public static String getCurrentServerIP() { // 获取当前服务器IP
		// Returns the value fixed at build time; nothing here changes it at runtime.
		return com.solvero.driver.activity.BuildConfig.SERVER_IP;
	}


	public static void initSettings(MemberInfo driver_info) {

		// Voice settings saved earlier override whatever driver_info carries; values still missing
		// then default to reporting on and a countdown of 30.
		if(getMemberInfo()!=null){
			driver_info.enableVoiceReport = com.solvero.mobile.util.SPUtils.get(MemberInfo.class).enableVoiceReport;
			driver_info.voiceReportCountDown = com.solvero.mobile.util.SPUtils.get(MemberInfo.class).voiceReportCountDown;
		}
		if (driver_info.enableVoiceReport == null) {
			driver_info.enableVoiceReport = true;
		}
		if (driver_info.voiceReportCountDown == null) {
			driver_info.voiceReportCountDown = 30;
		}
	}

	public static OrderPreferenceModel getOrderPreferences() {
		String str = (String) get(AppContext.getInstance(), "ORDER_PREFERENCES", "");
		OrderPreferenceModel mi = GsonUtil.str2Obj(str, OrderPreferenceModel.class);
		// When parsing yields null, a new default model is returned, so this method never hands
		// back null.
		if (mi == null) {
			mi = new OrderPreferenceModel();
		}
		return mi;
	}

	public static OrderPreferenceModel saveOrderPreference(OrderPreferenceModel mi) {
		put(AppContext.getInstance(), "ORDER_PREFERENCES", GsonUtil.obj2Str(mi));
		// Returns the same object so a caller can save it and keep using it in one expression.
		return mi;
	}


	/**
	 * 构造即抛出异常，不允许实例化
	 */
	public SPUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static MemberInfo getMemberInfo() {
		return com.solvero.mobile.util.SPUtils.get(MemberInfo.class);
	}

	public static void saveMemberInfo(MemberInfo mi) {
		com.solvero.mobile.util.SPUtils.put(mi);
	}

	/**
	 * 获取车辆信息
	 * 
	 * @return 车辆信息
	 */
	public static VehicleInfo getVehicleInfo() {
		String str = (String) get(AppContext.getInstance(), "VEHICLE_INFO", "");
		// Unlike getOrderPreferences, no default object is substituted when parsing yields
		// nothing.
		return GsonUtil.str2Obj(str, VehicleInfo.class);
	}

	/**
	 * 保存车辆信息
	 */
	public static void saveVehicleInfo(VehicleInfo mi) {
		put(AppContext.getInstance(), "VEHICLE_INFO", GsonUtil.obj2Str(mi));
	}

	/**
	 * 设置订单延时原理
	 */
	public static void saveOrderDelayPrinciple(OrderDelayPrinciple.OrderDelayPrincipleWrapper delayPrinciple) {
		put(AppContext.getInstance(), "ORDER_DELAY_PRINCIPLE", GsonUtil.obj2Str(delayPrinciple));
	}

	/**
	 * 获取订单延时原理
	 * 
	 * @return  {@link com.teldenor.yidi.model.OrderDelayPrinciple}
	 */
	public static OrderDelayPrinciple.OrderDelayPrincipleWrapper getOrderDelayPrinciple() {
		Gson g = new Gson();
		String tmp = (String) get(AppContext.getInstance(), "ORDER_DELAY_PRINCIPLE", "");
		// With nothing stored the default is the empty string, for which Gson returns null.
		return g.fromJson(tmp, OrderDelayPrinciple.OrderDelayPrincipleWrapper.class);
	}

	/**
	 * 保存位置信息
	 * @param geocoder 地址信息
	 */
	public static void saveLocationInfo(GeoCoderWrapper geocoder) {
		LocationDao.getInstance().insertOrUpdate(geocoder);
	}

	/**
	 * 判断是否要保存地址信息
	 * @param geocoderWrapper 新添加的坐标
	 */
	public static void judgeSaveOrRemoveLocationInfo(GeoCoderWrapper geocoderWrapper){
		if(geocoderWrapper != null){
			GeoCoderWrapper lastGeocoderWrapper = getLatestLocationInfo();
			// When the new record differs from the latest stored one, the record matching it is
			// deleted; only when it equals the latest is it inserted or updated. A null argument
			// does nothing.
			if(!geocoderWrapper.equals(lastGeocoderWrapper)) {
				//删除新添加的坐标
				LocationDao.getInstance().delete(geocoderWrapper);
			}else{
				//保存新坐标
				saveLocationInfo(geocoderWrapper);
			}
		}
	}

	/**
	 * 保存一系列地址信息
	 * @param geocoders  地址信息
	 */
	public static void saveLocationInfos(List<GeoCoderWrapper> geocoders) {
		// Writes to the LOCATION_INFO preference key; getLocationInfos reads from LocationDao, not
		// from this key.
		put(AppContext.getInstance(), "LOCATION_INFO", GsonUtil.obj2Str(geocoders));
	}

	/**
	 * 移除所有已经同步过分析坐标的记录除最后一条
	 */
	public static void removeAllSynchronizedLocationExceptLastOne(){
		LocationDao.getInstance().removeAllSynchronizedLocationExceptLastOne();
	}

	/**
	 * @return 获取最后一个未上传的坐标
	 */
	public static GeoCoderWrapper getLastUnsynchronizedLocation(){
		return LocationDao.getInstance().getLastUnsynchronizedLocation();
	}
	 /**
	 * 移除某个地址信息
	 * @param geocoder 与geocoder对应的地址信息将被移除
	 * @return 是否成功移除该地址信息
	 */
	public static boolean removeLocationInfo(GeoCoderWrapper geocoder) {
		// The time field serves as the record key, so a record without a time is rejected before
		// any delete.
		if (geocoder != null && !StringUtil.isStringEmpty(geocoder.time)) {
			int result = LocationDao.getInstance().delete(geocoder);
			// True only when exactly one row was deleted; zero or several rows give false.
			return result != 1 ? false : true; //判断影响的行数是否为1
		}else{
			return false;
		}
	}

	/**
	 * 获取geocoder对应的地址信息
	 * @param geocoder 查询条件
	 * @return geocoder对应的地址信息
	 */
	public static GeoCoderWrapper getLocationInfo(GeoCoderWrapper geocoder) {
		if(geocoder == null || StringUtil.isStringEmpty(geocoder.time)){
			return null;
		}
		return LocationDao.getInstance().queryForId(geocoder.time);
	}

	/**
	 * 获取最近的地址信息
	 * @return 最近的地址信息
	 */
	public static GeoCoderWrapper getLatestLocationInfo() {
		 return LocationDao.getInstance().getLatestLocation();
	}

	public static LatLng getLatestLocationLatLng(){
		try{
			GeoCoderWrapper geoCoderWrapper = getLatestLocationInfo();
			// Any missing link in this chain, such as no stored location, throws inside the try,
			// and the method returns null instead.
			GeoCoder.Location location = geoCoderWrapper.geocoder.result.location;
			return new LatLng(location.lat, location.lng);
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取所有的地址信息
	 */
	public static List<GeoCoderWrapper> getLocationInfos() {
		return LocationDao.getInstance().queryForAll();
	}




	/**
	 * 保存数据
	 * 
	 * @param context
	 * @param key
	 * @param object
	 */
	public static void put(Context context, String key, Object object) {

		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// The runtime type picks the typed setter; any other object is stored as its toString
		// text, and a null object throws NullPointerException at that call.
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object.toString());
		}

		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 获取保存的数据
	 * 
	 * @param context
	 * @param key
	 * @param defaultObject
	 * @return
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		// The default's type picks the typed getter, so reading a key whose stored type differs
		// from the default's type fails with ClassCastException. A null default, or one of any
		// other type, returns null without reading.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}

		return null;
	}

	/**
	 * 移除保存的数据
	 * 
	 * @param context
	 * @param key
	 */
	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 清除所有数据
	 * 
	 * @param context
	 */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes every key in the file, including the order preference, vehicle info and delay
		// principle entries.
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 查询某个key是否存在
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * 返回所有的键值对
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
	 * 
	 */
	private static class SharedPreferencesCompat {
		/**
		 * Looked up once when the class is initialized and reused for every write.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		/**
		 * 反射查找apply的方法
		 * 
		 * @return
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			try {
				Class clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}

			// Null here makes apply fall back to commit.
			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 * 
		 * @param editor
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			// Reached when no apply method was found or invoking it threw; commit writes
			// synchronously.
			editor.commit();
		}
	}
}
