/*
 * Builds URL strings and form-parameter maps for the app's server API and for Baidu map web
 * services. setServerIP must run first, because every server URL starts with SERVER_HOST, and
 * before that call string concatenation inserts "null" in its place. Most methods insert their
 * arguments with String.format and %s, so the values appear in the URL exactly as given. Only the
 * evaluation remark, the place keyword and the feedback content are URL-encoded as UTF-8.
 */
package com.teldenor.yidi.httputils;

import com.baidu.mapapi.model.LatLng;
import com.solvero.mobile.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestConstructor {
    public static String SERVER_HOST;
    public static String IMAGE_PATH;
    public static int PORT;
    private static String SERVER_IP;

    public static void setServerIP(String serverIP, int port) {
        SERVER_IP = serverIP;
        PORT = port;
        SERVER_HOST = "http://" + SERVER_IP;
        IMAGE_PATH = SERVER_HOST + "/static/img/";
    }

    /**
     * Uses plain concatenation, so mid is appended unchanged and a null mid becomes "null".
     */
    public static String getShareInfo(String mid) {
        return SERVER_HOST + "/index.php?m=api&a=generalize&mid=" + mid;
    }

    /*历史订单列表接口*/
    public static String getCompletedOrderList(String driver_id, int page) {
        //字符串转换
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_driver_rentorder_list&historyOrder=1&grab_mid=%s&page=%d", driver_id, page);
    }

    /*资金流水接口*/
    public static String getFeeFlowList(String driver_id, int page) {
        // The page is inserted with %d: mid "12" and page 2 end the URL with "&mid=12&page=2".
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_income_and_expenses&mid=%s&page=%d", driver_id, page);
    }

    /*司机定位信息*/
    public static String getMemberLocation(String mid) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=driver_location&id=%s", mid);
    }

    /*空闲订单接口*/
    public static String getWildReservedOrders(String driver_id, String rent_cat_id, Integer page) {
        // A null page leaves the parameter out entirely, while page 3 appends "&page=3".
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_available_rentorder_list&mid=%s&rent_cat_id=%s%s", driver_id, rent_cat_id, page == null ? "" : "&page=" + page);
    }

	/*查看用户余额接口*/
    public static String getUserBalanceDeposit(String driver_id) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=balance_deposit&mid=%s", driver_id);
    }

	/*预约订单列表接口*/
    public static String getReservedOrderList(String driver_id, int page) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_driver_rentorder_list&isplan=1&status=1&grab_mid=%s&page=%d", driver_id, page);
    }

	/*取消订单接口*/
    public static String cancelOrder(String mid, String order_id) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=cancel_rentorder&mid=%s&order_id=%s", mid, order_id);
    }

    // 拉取所有广告信息
    public static String getAd() {
        // There are no arguments, but SERVER_HOST is still parsed as a format string, so a '%' in
        // the host would be read as a specifier.
        return String.format(SERVER_HOST + "/index.php?m=api&a=alert_ad");
    }

    // 司机协议文件获取
    public static String getDriverGuide() {
        return String.format(SERVER_HOST + "/html5/serviceagreement/driver_indicator.html");
    }


    //订单分布图
    public static String orderDistributionMap() {
        return String.format(SERVER_HOST + "/index.php?m=gaodemap");
    }

    /*评价订单*/
    public static String evaluateOrderString(String mid, String order_id, String remark, String grade) {
        String url = null;
        try {
            // Only remark is encoded. The URL order is order_id, grade, mid, remark, which differs
            // from the parameter order of the method.
            url = String.format(SERVER_HOST + "/index.php?m=api&a=InEvaluateOrder&order_id=%s&grade=%s&mid=%s&remark=%s", order_id, grade, mid, URLEncoder.encode(remark, "utf8"));
        } catch (UnsupportedEncodingException e) {
            // If the encoding name is rejected, the exception is printed and the method returns
            // null.
            e.printStackTrace();
        }
        return url;
    }

    /*车型价格预估接口*/
    public static String evaluateCarTypePriceString(String date, String distanceKilometer, String timeMinute, String catId) {
        // The URL order is catid, kilometers, minute, date, which differs from the method's
        // parameter order.
        return String.format(SERVER_HOST + "/index.php?m=api&a=getFuturePrices&catid=%s&kilometers=%s&minute=%s&date=%s", catId, distanceKilometer, timeMinute, date);
    }

    //附近司机信息
    public static String aroundDriverLocationInfo(String driver_id, String rent_cat_id, String latitude, String longitude) {
        // When StringUtil reports rent_cat_id as empty, the rent_cat_id parameter is left out of
        // the URL.
        return StringUtil.isStringEmpty(rent_cat_id)
                ? String.format(SERVER_HOST + "/index.php?m=api&a=get_around_driver&id=%s&lat=%s&lng=%s", driver_id, latitude, longitude)
                : String.format(SERVER_HOST + "/index.php?m=api&a=get_around_driver&id=%s&lat=%s&lng=%s&rent_cat_id=%s", driver_id, latitude, longitude, rent_cat_id)
                ;
    }

    //百度搜索地址
    public static String searchPlace(String key, String area) {
        //注意对keyword进行URLEncoder编码
        String url = null;
        try {
            // Calls the Baidu host directly instead of SERVER_HOST. The keyword is encoded, and
            // area goes in unchanged.
            url = String.format("http://api.map.baidu.com/place/v2/search?ak=YOUR_BAIDU_AK&query=%s&output=json&region=%s", URLEncoder.encode(key, "utf8"), area);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /*司机抢单延迟原则接口*/
    public static String getOrderDelayPrinciple(String mid) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_grab_order_rule&mid=%s", mid);
    }

    //百度地图逆地址编码
    public static String searchGeoCoder(String latitude, String longtitude) {
        // Latitude comes before longitude, and both are inserted exactly as given.
        return String.format("http://api.map.baidu.com/geocoder?location=%s,%s&output=json", latitude, longtitude);
    }
    public static String searchGeoCoder(LatLng geoPoint) {
        // %f prints six decimals, so 39.9 becomes "39.900000"; a null point returns null instead
        // of a URL.
        return geoPoint == null ? null : String.format("http://api.map.baidu.com/geocoder?location=%f,%f&output=json", geoPoint.latitude, geoPoint.longitude);
    }

    //详细优惠券信息查询接口 通过coupon获取
    public static String couponDetailByCouponId(String couponId, String mid) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_coupon_detail&coupon_id=%s&mid=%s", couponId, mid);
    }

    //详细优惠券信息查询接口 通过order获取
    public static String couponDetailByOrderId(String orderId, String mid) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_coupon_detail&order_id=%s&grab_mid=%s", orderId, mid);
    }

    //获取支付列表
    public static String getPaymentList(String mid, String order_id) {
        String url;
        // Only a null order_id leaves the parameter out; an empty string still adds "order_id=".
        if (order_id == null)
            url = String.format(SERVER_HOST + "/index.php?m=api&a=payment_list&mid=%s", mid);
        else
            url = String.format(SERVER_HOST + "/index.php?m=api&a=payment_list&order_id=%s&mid=%s", order_id, mid);
        return url;
    }

    //获取押金充值渠道
    public static String getChargeDepositId(String mid, float amount) {
        // Rounds the amount to two decimals: 12.5f gives "12.50".
        return String.format(SERVER_HOST + "/index.php?m=api&a=member_deposit&mid=%s&total_fee=%.2f", mid, amount);
    }

    /*群预约支付接口*/
    public static String getTeamPay() {
        return String.format(SERVER_HOST + "/index.php?m=api&a=team_payment");
    }

    /*群预约支付接口参数组*/
    public static Map<String, String> getTeamPayParams(String mid, String order_id, String team_id, String team_member_id) {
        // Maps to the server's key names: team_id is sent as "tid" and team_member_id as "tmid".
        // Null values are stored as given.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("mid", mid);
        params.put("tid", team_id);
        params.put("tmid", team_member_id);

        return params;
    }

    /*余额支付接口参数*/
    public static Map<String, String> getDepositPayParams(String mid, String order_id) {
        // Holds only the two keys the balance-payment endpoint reads.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("mid", mid);

        return params;
    }

    /*余额支付接口*/
    public static String getDepositPay() {
        return String.format(SERVER_HOST + "/index.php?m=api&a=balance_payment");
    }

    /*拉取用户优惠券接口*/
    public static String getCoupon(String mid, String rent_model, String rent_cat_id, int page) {
        // Without rent_cat_id, rent_model is dropped from the URL as well.
        if(StringUtil.isStringEmpty(rent_cat_id))
            return String.format(SERVER_HOST + "/index.php?m=api&a=get_coupon&mid=%s&page=%d", mid, page);
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_coupon&mid=%s&rentmodel=%s&rent_cat_id=%s&page=%d", mid, rent_model,rent_cat_id, page);
    }

    /*审批单列表*/
    public static String approvalListURL(String mid, String team_member_id) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=team_approve_order&mid=%s&team_member_id=%s", mid, team_member_id);
    }

    /*通过起始城市编码查询热门线路*/
    public static String  getLineByStartCityCodeURL(String start_city_code){
        return String.format(SERVER_HOST + "/index.php?m=api&a=default_hot_line&cityCode=%s", start_city_code);
    }

    /*编辑审批单*/
    public static String editApprovalOrderString() {
        return SERVER_HOST + "/index.php?m=api&a=edit_team_approve_order";
    }

    /*拉取protocol_org 列表*/
    public static String getOrganizationUrl(String tid) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_team_organization_tree&tid=%s", tid);
    }

    /*审批单指派司机*/
    public static String assignApprovalToDriver(String order_id, String driver_id, String team_id, String mid, String immediate_execute) {
        // A null immediate_execute defaults to "1"; any other value, including an empty string, is
        // passed through unchanged.
        if(immediate_execute == null)
            immediate_execute = "1";
        return String.format(SERVER_HOST + "/index.php?m=api&a=team_approve_rentorder_assign&team_id=%s&mid=%s&driver_id=%s&order_id=%s&immediate_execute=%s", team_id, mid, driver_id, order_id, immediate_execute);
    }

    //拉取所有司机用于审批单指定司机
    public static String getTeamDrivers(String mid, String tid) {
        // The URL puts tid first under the name team_id, ahead of mid.
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_team_assign_drive_list&team_id=%s&mid=%s", tid, mid);
    }

    /*取消审批单*/
    public static String cancelApprovalOrder(String mid, String team_id, String order_id) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=team_approve_rentorder_cancel&team_id=%s&mid=%s&order_id=%s", team_id, mid, order_id);
    }

    /*提交用户反馈*/
    public static String submitFeedback(String mid, String content) {
        String url = null;
        try {
            // content is encoded, but mid is inserted unchanged.
            url = String.format(SERVER_HOST + "/index.php?m=api&a=sub_member_feedback&mid=%s&content=%s", mid, URLEncoder.encode(content, "utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
    //获取地区号码（包括400、手机）
    public static String getAreaTel(String org_id) {
        // org_id is sent under the parameter name "code".
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_area_tel&code=%s", org_id);
    }

    /**
     * 用户常用地址
     */
    public static String getUserAddresses(String mid) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_user_address_list&mid=%s", mid);
    }

    /**
     * 添加用户常用地址
     *
     */
    public static String addUserAddress() {
        // Returns the bare endpoint; callers add no query parameters through this method.
        return String.format(SERVER_HOST + "/index.php?m=api&a=sub_user_address");
    }

    /**
     * 删除用户常用地址
     *
     */
    public static String removeUserAddress(String mid, String user_address_id) {
        // The address ID is sent under the generic name "id".
        return String.format(SERVER_HOST + "/index.php?m=api&a=delete_user_address&mid=%s&id=%s", mid, user_address_id);
    }

    /**
     * 获取司机收藏列表
     *
     */
    public static String getCollectDriverList(String mid) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=get_collect_driver_list&mid=%s", mid);
    }

    /**
     * 添加常用司机
     *
     */
    public static String addCollectDriver(String mid, String grab_mid) {
        // grab_mid names the driver to add, and mid names the user who saves it.
        return String.format(SERVER_HOST + "/index.php?m=api&a=add_collect_driver&mid=%s&grab_mid=%s", mid, grab_mid);
    }

    /**
     * 移除常用司机
     *
     */
    public static String deleteCollectDriver(String mid, String collected_driver_id) {
        // The collected driver's record ID is sent as "id".
        return String.format(SERVER_HOST + "/index.php?m=api&a=delete_collect_driver&mid=%s&id=%s", mid, collected_driver_id);
    }

    /**
     * 获取常用联系人
     *
     */
    public static String getCommonContact(String mid) {
        return String.format(SERVER_HOST + "/index.php?m=api&a=frequent_contacts&mid=%s", mid);
    }

    /**
     * 添加常用联系人
     *
     */
    public static String addContact() {
        // Like addUserAddress, this returns only the endpoint with no caller-supplied query
        // parameters.
        return String.format(SERVER_HOST + "/index.php?m=api&a=sub_frequent_contacts");
    }

    /**
     * 编辑常用联系人
     *
     */
    public static String editContact() {
        return String.format(SERVER_HOST + "/index.php?m=api&a=edit_frequent_contacts");
    }

    /**
     * 删除常用联系人
     *
     */
    public static String removeContact(String mid, String contact_id) {
        // The contact's ID is sent as "id" together with the owner's mid.
        return String.format(SERVER_HOST + "/index.php?m=api&a=delete_frequent_contacts&mid=%s&id=%s", mid, contact_id);
    }


}
