/*
 * Holds app-wide string keys and a few settings filled in at runtime; the final constants are
 * fixed key names, while the non-final statics start as null.
 */
package com.solvero.mobile.constant;

public class CommonConstants {
    /**
     * Name of the preferences store.
     */
    public static final String PREFERENCES_NAME = "cyjh.dnfbrother.settings";

    /** 推送服务是否勾选 */
    public static final String PUSH_SERVICE_ISCHECKED = "push.service.ischecked";
    /** 推送其他信息 */
    public static final String PUSH_ELSE = "push.else";
    /**
     * Not final and given no initializer, so it reads null until code assigns it at runtime;
     * MD5_KEY, EGG_KEY and APP_NAME below work the same way.
     */
    public static String HTTP_URL;
    /** 加密key */
    public static String MD5_KEY;

    public static final String USER_ID = "user.id";
    public static final String CLIENT_ID = "client.id";
    /** 用户个人信息 */
    public static final String USER_INFO = "user.info";
    /** 好友信息 */
    public static final String FRIEND_INFO = "friend.info";
    public static final String SEARCH_INFO = "search.info";
    /** 同行信息 */
    public static final String ALONGWITH_INFO = "alongwith.info";
    public static final String FIGHT_TOUID = "fight.touid";
    /** 点击消息跳转用户 */
    public static final String MESSAGE_TOUID = "message.touid";
    /** 社交平台 */
    public static final String SOCIAL_TYPE = "social.type";
    /** 社交平台 */
    public static final String SOCIAL_UID = "social.uid";
    public static final String IS_HOMEPAGE = "ishomepage";
    /** 搜索好有的ID */
    public static final String FRIEND_ID = "friend.id";
    /** 用户server */
    public static final String USER_SERVER = "user.server";
    /**
     * Only the key name is held here, not a password value.
     */
    public static final String USER_PASSWORD = "user.password";
    /** 彩蛋KEY **/
    public static String EGG_KEY;
    /** 新手指引 **/
    public static final String GUIDE_ID = "guide.id";

    // -----------Activity跳转标记参数--------------

    public static final String EXTRA_OBJ = "EXTRA_OBJ";

    //-----------通知参数--------------
    public static final String REQUEST_CODE = "REQUEST_CODE";
    /**
     * These notification keys use the constant's own name as their value, unlike the dotted keys
     * above.
     */
    public static final String NOTIF_OCCURD = "NOTIF_OCCURD";
    public static final String ERROR_OCCURED = "ERROR_OCCURED";

    public static String APP_NAME;
}
