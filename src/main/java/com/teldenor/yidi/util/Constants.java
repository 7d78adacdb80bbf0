/*
 * Groups the app's shared constants into nested classes by purpose: dialog tags, broadcast
 * actions, event bus codes, preference keys, socket command codes and server endpoints. A few
 * top-level values (a display duration, download locations and package names) sit directly on the
 * outer class. Codes only need to be distinct within their own nested class:
 * SOCKET_CODE.HEART_FLAG and APP_DATA.DIALOG_TAG_FORNT share the value 1001.
 */
package com.teldenor.yidi.util;

public class Constants {

	public class APP_DATA {
		public static final int DIALOG_TAG_FORNT = 1001; 
		/**
		 * Evaluates to 1002, which keeps the three dialog tags 1001, 1002 and 1003 distinct.
		 */
		public static final int DIALOG_TAG_BACK = 1001+1;
		public static final int DIALOG__TAG_PLAY_SPEACH = 1003;
	}

	// 用于广播 Intent 的 Action Name 常量
	public static class BroadCastReceiverAction {
		/**
		 * Each action string equals its constant's name, so a broadcast's action reads the same as
		 * the field that sent it.
		 */
		public static final String UPDATE_ORDER = "UPDATE_ORDER";
		public static final String SHOW_ORDER_INFO_ON_ACTIVITY = "SHOW_ORDER_INFO_ON_ACTIVITY";
		public static final String SESSION_OPEN = "SESSION_OPEN";// session打开
		public static final String START_RETRY_LOGIN = "START_RETRY_LOGIN";// 提示用戶尝试重新登錄
		public static final String RETRY_LOGIN_END = "RETRY_LOGIN_END";// 重新登錄完成
	}

	public class EVENTBUS_DATA {
		public static final int BUS_FINISH_ORDER = 1;
		public static final int FINISH_ROUTE = 3;
	}

	/**
	 * Holds preference key names only. It is a different class from the SPUtils helper that
	 * TrafficStat uses.
	 */
	public class SpUtils {
		public static final String LOCATION_INFO = "LOCATION_INFO";
		public static final String DRIVER_ID = "driver_id";
		public static final String ACCOUNT = "driver_account";
		public static final String PASSWORD = "driver_password";
		public static final String PAY_TYPE = "PAY_TYPE";
		public static final String SERVER_IP = "SERVER_IP";
	}

	/**
	 * 接单完成之后，订单页面停留时长
	 */
	public static final int ORDER_DISPLAY_TIME_AFTER_READING_COMPLETED = 30;

	/**
	 * Each download location pairs with the package name below it (XUN_FEI_URL with
	 * XUN_FEI_PACKAGE_NAME, BAIDU_MAP_DOWNLOAD_URL with BAIDU_PACKAGE_NAME).
	 */
	public static final String BAIDU_MAP_DOWNLOAD_URL = "https://shouji.360tpcdn.com/150623/7d23c1b28121f80aabce915b4a05e18a/com.baidu.BaiduMap_646.apk";
	public static final String XUN_FEI_URL = "https://shouji.360tpcdn.com/150512/0afbf048848d23672fe982a51b03f32a/com.iflytek.speechcloud_111.apk";

	public static final String XUN_FEI_PACKAGE_NAME = "com.iflytek.speechcloud";
	public static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";

	/**
	 * Command codes are not in numeric order: the 1000s block runs to 1020, then adds 1101 and
	 * 1031 to 1033. Client requests sit in the 5000s, with 2020 as a separate value. No two codes
	 * in this class repeat, so a received code maps to exactly one constant.
	 */
	public static class SOCKET_CODE {
		public static final int TCP_ERROR = -1;// 不能识别的Socket

		public static final int SPECIAL_USER_LOGIN = 1000;// 登陆
		public static final int HEART_FLAG = 1001;// "心跳"
		public static final int RECEIVE_ORDER = 1002;// "接受到订单"
		public static final int ORDER_INVALIDATED = 1003;// "订单失效"
		public static final int RECEIVE_TAKE_ORDER_RESULT = 1004;// "抢单状态反馈"
		public static final int DRIVER_GET_IN_WORK = 1005;// "上班签到"
		public static final int ASSIGNED_ORDER_CANCEL = 1006;// "订单被取消"
		public static final int PASSENGER_GET_ON_BOARD = 1007;// "乘客上车"
		public static final int ARRIVE_DEST_N_GET_ORDER_PRICE = 1008;// "到达目的地，并获取计价信息"
		public static final int DRIVER_GET_OFF_WORK = 1009;// 下班签到
		public static final int HOT_LINE_DRIVER_LOGIN = 1010;// 司机登陆
		public static final int HOT_LINE_SELECT_LINE = 1011;// 订单选择线路
		public static final int HOT_LINE_PASSENGER_GET_ON_BOARD = 1012;// 乘客上车
		public static final int HOT_LINE_DRIVER_FINISH_LINE_ORDER = 1013;// 订单完成
		public static final int HOT_LINE_DRIVER_START_LINE = 1014;// 司机发班
		public static final int HOT_LINE_ORDER_INFO = 1015;// 热线订单通知
		public static final int TAILORED_TAXI_DRIVER_SUBMIT_PRICE = 1016;// 提交预估价格
		public static final int TAILORED_TAXI_DRIVER_GET_BIND_ORDER = 1017;// 接收绑定订单
		public static final int CANCEL_ORDER = 1018;// 取消订单
		public static final int HOT_LINE_PASSENGER_ARRIVE_DESTINATION = 1019;// 乘客到达目的地
		public static final int PASSENGER_ONLINE_PAY = 1020;// 乘客线上支付
		public static final int DRIVER_START_LINE_ORDER = 1101;//司机开始订单（针对预约订单而言）
		public static final int HUAWEI_ASSIGN_ORDER_DRIVER_OPERATION = 1033;//派单模式（非抢单）司机进行的操作（接单，拒绝，取消）。

		public static final int ASSIGN_ORDER_TO_DRIVER = 1031;// 给司机分单
		public static final int HUAWEI_ASSIGN_ORDER_TO_DRIVER = 1032;// 给华为司机分单

		public static final int UPLOAD_LOCATION = 5002;// 上传位置
		public static final int GET_ORDER_INFO = 5003;// 获取订单信息

		public static final int CUSTOMER_LOGIN = 5001;// 客户登陆
		public static final int MESSAGE_NOTIFICATION = 5006;
		public static final int CASH_PAY = 5009;

		// 此处只能用于非推送命令
		public static final int CONFIRM_ADMISSION = 2020;// 确认登录	
		// EVENTBUS数据推送
		public static final int ORDER_PUSH_RESULT = 5010;
		public static final int GET_DRIVER_VARIANT_INFO = 5011;
		public static final int GET_OFF_LINE_NOTIFICATION = 5012;
		public static final int CHANGE_PASSWORD = 5013;
		public static final int GET_VEHICLE_INFO = 5014;
	}

	/**
	 * Two server endpoints, each an address string paired with a port. Both ports are 9999.
	 */
	public static class Network {
		public static final String SERVER_IP_222 = "203.0.113.5";
		public static final int PORT_222 = 9999;
		public static final String SERVER_IP_218 = "203.0.113.218";
		public static final int PORT_218 = 9999;
	}
}
