/*
 * Fixed values shared across the driver app: download links and package names for two external
 * apps, an order display time, and nested holders for dialog tags, event codes, stored-setting key
 * names, callback flags, socket message heads and broadcast action names. No methods or state
 * exist here. Callers read these as compile-time constants, which Java copies into the calling
 * code, so a changed value reaches only code compiled against it.
 */
package com.solvero.driver.constant;

public class Constants {
	
	/**
	 * A direct APK download link; the package name on the next line sits beside it.
	 */
	public static final String XUN_FEI_URL = "https://shouji.360tpcdn.com/150512/0afbf048848d23672fe982a51b03f32a/com.iflytek.speechcloud_111.apk";
	public static final String XUN_FEI_PACKAGE_NAME = "com.iflytek.speechcloud";
	
	public static final String BAIDU_MAP_DOWNLOAD_URL  = "https://shouji.360tpcdn.com/150623/7d23c1b28121f80aabce915b4a05e18a/com.baidu.BaiduMap_646.apk";
	public static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";
	
	/** 订单消息处理后显示时间，以秒为单位*/
	public static final int ORDER_DISPLAY_TIME_AFTER_READING_COMPLETED = 30;//秒
	
   /**
    * Integer tags for dialogs, 1001 to 1003. They are distinct only within this group and overlap
    * the numbers used in SOCKET_FLAG.
    */
   public class APP_DATA{
	    
			
		    public static final int DIALOG_TAG_FORNT = 1001;
			public static final int DIALOG_TAG_BACK = 1002;
			public static final int DIALOG__TAG_PLAY_SPEACH = 1003;//播放语音窗口
	}
	
   /**
    * Plain int event codes, so any new code must differ from the existing ones to stay
    * distinguishable.
    */
   public class EVENTBUS_DATA{
	   //消息通知
	   public static final int BUS_FINISH_ORDER = 1;//订单完成
	   public static final int FINISH_ROUTE = 3;//完成路线
   }
	
	/**
	 * Each value is a key string. PASSWORD, ACCOUNT and DRIVER_ID use lowercase driver_ values,
	 * while the rest equal their constant names.
	 */
	public class SpUtils{
		public static final String MEMBER_INFO = "MEMBER_INFO";
		public static final String PASSWORD = "driver_password";
		public static final String ACCOUNT = "driver_account";
		public static final String DRIVER_ID = "driver_id";
		public static final String SERVER_IP = "SERVER_IP";
		public static final String VEHICLE_INFO = "VEHICLE_INFO";
		public static final String ORDER_PREFERENCES = "ORDER_PREFERENCES";
		public static final String LOCATION_INFO = "LOCATION_INFO";
        public static final String LOCATION_TYPE = "LOCATION_TYPE";
        public static final String PAY_TYPE = "PAY_TYPE";
        public static final String ORDER_DELAY_PRINCIPLE = "ORDER_DELAY_PRINCIPLE";
	}
	
	/**
	 * The first four flags use the 10001 range and the rest use 1007 to 1018; every value here is
	 * distinct. They do not equal the package_head numbers in SOCKET_FLAG for the same events:
	 * DRIVER_GO_WORK is 10003 here and 1005 there.
	 */
	public class MINACALLBACK_FLAG{
		
		public static final int RECEIVE_SPECIAL_ORDER = 10001;//收到专车订单
		public static final int GRAB_HANDLER_FLAG = 10002;//抢订单回复处理
		public static final int DRIVER_GO_WORK = 10003;//司机开始接单
		public static final int CUSTOMER_GET_ON_BOARD = 10004;//客户已上车
		//以下为包车
		public static final int HOTROUTE_DRIVER_SELECT_LINE = 1007;//包车司机选择线路状态
		public static final int HOTROUTE_DRIVER_RECIVE_ORDER = 1008;//包车司机接单状态
		public static final int HOTROUTE_CUSTOMER_GO_DRIVER = 1009;//包车乘客上车
		public static final int HOTROUTE_FINISH_ORDER = 1011;//包车完成订单
		/**
		 * Holds 1010 although it is listed after 1011, so source order does not follow value
		 * order.
		 */
		public static final int HOTROUTE_SATRT_LINE = 1010;//包车开始订单
		public static final int SPECIAL_ORDER_INFO = 1012;
		public static final int DRIVER_START_ORDER = 1013;
		public static final int SPECIAL_ORDER_PRICE = 1016;
		public static final int SPECIAL_BIND_ORDER = 1017;
		public static final int SPECIAL_OFF_WORK = 1018;
	}
	
	/**
	 * Each value is the text of one JSON member: the quoted key package_head, a colon with no
	 * spaces, then a number. It is not a full JSON object.
	 */
	public  class SOCKET_FLAG{
		
		public static final String HEART_FLAG = "\"package_head\":1001";//心跳确认标志
		public static final String SPECIAL_USER_LOGIN = "\"package_head\":1000";//专车用户登录
		public static final String RECEIVE_ORDER = "\"package_head\":1002";//接单
		public static final String DRIVER_GO_WORK = "\"package_head\":1005";//上班
		public static final String RECEIVE_GRAB = "\"package_head\":1004";//接收抢单
		public static final String CUSTOMER_GO_CAR = "\"package_head\":1007";//客户上车
		public static final String HOTROUTE_DRIVER_LOGIN = "\"package_head\":1010";//包车司机登录
		public static final String HOTROUTE_SELECT_LINE = "\"package_head\":1011";//包车司机选择线路
		public static final String HOTROUTE_CUSTOMER_GO_DRIVER = "\"package_head\":1012";//包车客户上车
		public static final String HOTROUTE_DRIVER_FINISH_ORDER = "\"package_head\":1013";//包车完成后
		public static final String HOTROUTE_DRIVER_START_LINE = "\"package_head\":1014";//司机开始行车
		public static final String HOTROUTE_ORDER_INFO = "\"package_head\":1015";//包车订单信息
		/**
		 * Uses 1101, outside the 1000 to 1017 range of the other heads.
		 */
		public static final String DRIVER_START_ORDER = "\"package_head\":1101";//司机开始订单
		public static final String SPECIAL_GET_ORDER_INFO = "\"package_head\":1008";//客户端获取订单详细信息
		public static final String SPECIAL_DRIVER_PRICE = "\"package_head\":1016";//客户端费用确定
		public static final String SPECIAL_DRIVER_GET_BIND_ORDER = "\"package_head\":1017";//客户端获取绑定的订单信息
		public static final String SPECIAL_DRIVER_OFF_WORK = "\"package_head\":1009";//客户端下班
	}
	
	
	/**
	 * Holds no members.
	 */
	public static class Network {

		
	}

	/**
	 * Each action string equals its constant name. The order controller sends WAKE_SCREEN and
	 * SHOW_ORDER_INFO_ON_ACTIVITY as Intent actions, so senders and receivers must share the exact
	 * value.
	 */
	public static class BroadCastReceiverAction {

		public static final String SHOW_ORDER_INFO_ON_ACTIVITY = "SHOW_ORDER_INFO_ON_ACTIVITY";
		public static final String RETRY_LOGIN_END = "RETRY_LOGIN_END";
		public static final String START_RETRY_LOGIN = "START_RETRY_LOGIN";
		public static final String WAKE_SCREEN = "WAKE_SCREEN";
		public static final String SESSION_OPEN = "SESSION_OPEN";
		public static final String TAKE_LASTEST_AVAILABLE_ORDER = "TAKE_LASTEST_AVAILABLE_ORDER";
		

	}



}
