/*
 * Holds one ride order as exchanged with the server: public string fields that Jackson maps, plus
 * client-only state such as geocoded start and end results, a driving route, a car category and
 * countdown timers. Before a request is sent, assignRequestParams flattens the geocoded positions,
 * route distance and category into the string request fields and picks now-or-reserved for
 * using_type. setPaymentType copies a PaymentType's ids into the payment fields in the same way.
 * Readers go the other way: they parse string coordinates and order_time back into LatLng and
 * Date, mask the licence plate and format distances, while purifyData turns "0" placeholders into
 * null. Two orders are equal when their order_id values match, whatever their other fields hold.
 */
package com.teldenor.yidi.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.solvero.mobile.util.StringUtil;
import com.solvero.mobile.util.TimeUtil;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Timer;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The status field written by setStatus is inherited from MinaBaseModel, not declared here. Of the
 * constants below, only USING_NOW and RESERVE are used by methods of this class, as the two values
 * assignRequestParams writes into using_type.
 */
public class OrderInfo extends MinaBaseModel {

    /** 现在用车 */
    public static String USING_NOW = "0";
    /** 预约用车 */
    public static String RESERVE = "1";
    /** 待确定 */
    public static final int ORDER_STATUS_WAITING_CONFIRM = 0;
    /** 待服务 */
    public static final int ORDER_STATUS_WAITING_SERVICE = 1;
    /** 服务中 */
    public static final int ORDER_STATUS_SERVING = 2;
    /** 已服务 */
    public static final int ORDER_STATUS_SERVED = 3;
    /** 已取消 */
    public static final int ORDER_STATUS_CANCELD = 4;

    /**
     * Rental mode codes run from 0 to 2, while the ORDER_TYPE codes below start at 1, so the two
     * sets cannot be mixed without remapping.
     */
    public static final int RENT_TYPE_CAR_POOLING = 0;
    public static final int RENT_TYPE_CHARTED_SERVICE = 1;
    public static final int RENT_TYPE_CARGO_SHIPPING = 2;

    /** 现金支付 */
    public static final String PAY_TYPE_CASH = "0";
    /** 在线支付 */
    public static final String PAY_TYPE_ONLINE = "1";

    /** 已支付 */
    public static final String PAY_STATUS_PAIED = "1";
    /** 待支付 */
    public static final String PAY_STATUS_UNPAIED = "0";

    /** 功能类型 1.专车 */
    public static final int ORDER_TYPE_TAILORED_TAXI = 1;
    /** 功能类型 2.送人服务 */
    public static final int ORDER_TYPE_SEE_OFF_SERVICE = 2;
    /** 功能类型 3.接人服务 */
    public static final int ORDER_TYPE_PICK_UP_SERVICE = 3;
    /** 功能类型 4.顺风车 */
    public static final int ORDER_TYPE_CARPOOLING = 4;
    /** 功能类型 5.包车 */
    public static final int ORDER_TYPE_CHARTERED_CAR = 5;
    /** 功能类型 6.代驾服务 */
    public static final int ORDER_TYPE_DESIGNATED_DRIVER_SERVICE = 6;
    /** 功能类型 7.货运服务 */
    public static final int ORDER_TYPE_CARGO_SHIPPING_SERVICE = 7;
    /** 功能类型 8.企业用车服务 */
    public static final int ORDER_TYPE_ENTERPRISE_VEHICLE_SERVICE = 8;
    /** 功能类型 9.随行服务 */
    public static final int ORDER_TYPE_COMPANION = 9;

    @JsonProperty
    public String phone;
    @JsonProperty
    public String order_id;
    @JsonProperty
    public String start_position_address;
    @JsonProperty
    public String end_position_address;
    /**
     * Coordinates are kept as decimal strings. getStartPositionLatLng and getHeartModel parse
     * these two, so they must hold numbers before either is called.
     */
    @JsonProperty
    public String start_position_latitude;
    @JsonProperty
    public String start_position_longitude;
    /**
     * The end coordinates are parsed back into a LatLng by getEndPositionLatLng; a null or
     * non-numeric value there yields null.
     */
    @JsonProperty
    public String end_position_latitude;
    @JsonProperty
    public String end_position_longitude;
    @JsonProperty
    public String the_month;
    @JsonProperty
    public String the_hour;
    @JsonProperty
    public String the_minute;
    /**
     * assignRequestParams overwrites this with USING_NOW or RESERVE, so a value set beforehand
     * does not survive that call.
     */
    @JsonProperty
    public String using_type;
    @JsonProperty
    public String using_now;
    @JsonProperty
    public String using_year;
    /**
     * using_month, using_day and using_hour together decide using_type: if all three are empty the
     * order is for now, and otherwise it is reserved.
     */
    @JsonProperty
    public String using_month;
    @JsonProperty
    public String using_day;
    @JsonProperty
    public String using_hour;
    @JsonProperty
    public String using_minute;
    @JsonProperty
    public String isPlan;
    /**
     * Kilometres as a decimal string, filled from routeLine's metre distance by
     * assignRequestParams, e.g. 12345 m becomes "12.345".
     */
    @JsonProperty
    public String driving_distance;
    @JsonProperty
    public String real_distance;
    @JsonProperty
    public String real_time;

    @JsonProperty
    public String customer_status;
    @JsonProperty
    public String start_position;
    @JsonProperty
    public String end_position;
    @JsonProperty
    public String airplane_number;
    /**
     * Receives category.c_id in assignRequestParams.
     */
    @JsonProperty
    public String rentmodel;
    /**
     * Stamped with the current local time by assignRequestParams through
     * TimeUtil.getDateTimeString, so each call resets it.
     */
    @JsonProperty
    public String add_time;
    @JsonProperty
    public String charge_per_minute;
    @JsonProperty
    public String charge_per_kilometer;
    @JsonProperty
    public String minimum_charge;
    @JsonProperty
    public String mileage_fee;
    public String confirm_date;
    @JsonProperty
    public String accept_date;
    @JsonProperty
    public String group_type;
    @JsonProperty
    public String remark;
    @JsonProperty
    public String distance;
    @JsonProperty
    public String brand_list;
    @JsonProperty
    public String agent_id;
    @JsonProperty
    public String send_date;
    @JsonProperty
    public String is_collect;
    /**
     * Filled from PaymentType.pay_cash_or_online by setPaymentType.
     */
    @JsonProperty
    public String pay_type;
    @JsonProperty
    public String pay_status;
    @JsonProperty
    public String name;
    @JsonProperty
    public String time;
    @JsonProperty
    public String price;
    @JsonProperty
    public String time_length;
    @JsonProperty
    public String on_hire;
    @JsonProperty
    public String end_airport;
    @JsonProperty
    public String cat_list;
    /**
     * Filled from PaymentType.pay_id by setPaymentType.
     */
    @JsonProperty
    public String payment_id;
    @JsonProperty
    public String total_fee;
    @JsonProperty
    public String used_time;
    @JsonProperty
    public String evaluated_price;
    @JsonProperty
    public String start_airport;
    @JsonProperty
    public String flight_type;
    @JsonProperty
    public String rent_type_desc;
    @JsonProperty
    public String rentmodel_name;
    @JsonProperty
    public String begin_date;
    @JsonProperty
    public String end_date;
    /**
     * Set only for team payment by setPaymentType, and reset to null for any other payment type.
     */
    @JsonProperty
    public String team_id;
    @JsonProperty
    public String company_id;
    @JsonProperty
    public String consignee;
    @JsonProperty
    public String consignee_phone;
    @JsonProperty
    public String is_assign;
    @JsonProperty
    public String msg;
    @JsonProperty
    public String rent_cat_id;
    @JsonProperty
    public String rent_cat_name;
    @JsonProperty
    public String order_amount;
    @JsonProperty
    public String order_status;
    /**
     * Epoch time in seconds, not milliseconds; getOrderTimeDate multiplies it by 1000.
     */
    @JsonProperty
    public String order_time;
    /**
     * purifyData clears a "0" here to null.
     */
    @JsonProperty
    public String order_grade;
    @JsonProperty
    public String seats;
    @JsonProperty
    public String ss;
    //时间费
    @JsonProperty
    public String time_fee;
    //优惠金额
    @JsonProperty
    public String discount_amount;

    /**
     * Passed as the third argument to HeartModel.getHeartModel together with the start
     * coordinates.
     */
    @JsonProperty
    public String mid;
    /**
     * start_time and end_time are strings in which "0" is turned into null by purifyData.
     */
    @JsonProperty
    public String start_time;
    @JsonProperty
    public String end_time;
    @JsonProperty
    public String grab_mid;
    @JsonProperty
    public String grab_name;
    @JsonProperty
    public String grab_phone;
    /**
     * A path relative to the server; getDriverLogoURL prefixes it with
     * RequestConstructor.SERVER_HOST and a slash.
     */
    @JsonProperty
    public String grab_logo;
    @JsonProperty
    public String grab_brand;
    @JsonProperty
    public String grab_brand_allname;
    /**
     * Returned unchanged by getGrab_license; getDoctoredGrab_license gives a masked copy.
     */
    @JsonProperty
    public String grab_license;
    @JsonProperty
    public String driver_id;
    @JsonProperty
    public String driver_name;
    @JsonProperty
    public String driver_phone;
    @JsonProperty
    public String driver_status;
    @JsonProperty
    public String driver_longitude;
    @JsonProperty
    public String driver_latitude;

    /**
     * Boxed so that the absence of a coupon can be represented as null.
     */
    @JsonProperty
    public Integer coupon_id;

    @JsonIgnore
    public transient Timer takeOrderCountDownTimer;
    @JsonIgnore
    public Integer takeOrderCurrentCountdown;

    @JsonIgnore
    public Integer hideOrderCurrentCountdown;
    @JsonIgnore
    public transient Timer hideOrderCountDownTimer;

    //积分
    @JsonProperty
    public Float integral_point;
    @JsonProperty
    public Float requiredIntegral;

    //用车类型
    @JsonProperty
    public Integer rent_type;

    @JsonProperty
    public String startCity; // 起始城市
    @JsonProperty
    public String startCityRegion;
    @JsonProperty
    public String endCityRegion;
    /**
     * Must be non-null before assignRequestParams, which reads category.c_id without a null check.
     */
    public AutoCategory category;
    /**
     * getDriverCustomerDistnaceDescription formats this value, switching to kilometres above 1000
     * m; a null here yields a null description.
     */
    public Double driverCustomerDistance; // 司机和乘客之间的距离，单位：米

    public boolean interrupted; // 行程是否中断

    /**
     * Transient because it is a map SDK object rather than request data. Its distance in metres is
     * the source of driving_distance.
     */
    public transient DrivingRouteLine routeLine;
    /**
     * Geocoded start; assignRequestParams flattens its name, address, location and city into the
     * start_position* fields and startCityRegion.
     */
    public GeoCoder.Result startPosition;
    /**
     * Geocoded end, flattened by assignRequestParams into the end_position* fields and
     * endCityRegion when non-null.
     */
    public GeoCoder.Result endPosition;
    public Integer assessedTime;
    public Float assessedDistance;

    public transient boolean voiceReportComleted;


    /**
     * Builds display text from paymentType, which must already be set, e.g. through
     * setPaymentType.
     */
    @JsonIgnore
    public String getPaymentString() {
        // Team payment gives two lines: the enterprise label with the payment name, then the trip
        // reason from team_payment_msg.
        if (PaymentType.PAY_TYPE_TEAMPAY.equals(paymentType.pay_type)) {
            return "企业支付:" + paymentType.pay_name +
                    "\n用车事由:" + team_payment_msg;
        } else {
            // Any other payment type shows only its name.
            return paymentType.pay_name;
        }
    }

    /**
     * The trip reason that accompanies team payment; setPaymentType sets it only in the team
     * branch and nulls it otherwise.
     */
    @JsonProperty
    public String team_payment_msg;

    /**
     * Kept as the chosen PaymentType object; the flat payment_id, pay_type and team_id fields are
     * derived from it by setPaymentType.
     */
    @JsonProperty
    public PaymentType paymentType;
    /**
     * Sets the payment object and the flat fields derived from it in one step, so they stay
     * consistent. paymentMsg is kept only for team payment.
     */
    @JsonIgnore
    public void setPaymentType(PaymentType paymentType, String paymentMsg) {
        this.paymentType = paymentType;
        payment_id = paymentType.pay_id;
        pay_type = paymentType.pay_cash_or_online;
        // The team check compares the PaymentType's pay_type against PaymentType.PAY_TYPE_TEAMPAY,
        // not against this order's pay_type field.
        if (PaymentType.PAY_TYPE_TEAMPAY.equals(paymentType.pay_type)) {
            team_id = paymentType.tid;
            team_payment_msg = paymentMsg;
        } else {
            // Clearing both team fields here keeps a team id or reason from an earlier team choice
            // from staying on the order after the user switches to another payment.
            team_id = null;
            team_payment_msg = null;
        }
    }


    /**
     * Formats a metre distance for display. Null returns null; above 1000 m it shows kilometres
     * with two decimals, e.g. 1534.0 becomes "1.53公里". Otherwise it shows whole metres, so exactly
     * 1000.0 gives "1000米" and 850.6 rounds to "851米".
     */
    public static String getDriverCustomerDistnaceDescription(Double driverCustomerDistanceInMeter) {
        if (driverCustomerDistanceInMeter == null)
            return null;
        else if (driverCustomerDistanceInMeter > 1000)
            return String.format("%.2f公里", driverCustomerDistanceInMeter / 1000);
        else
            return String.format("%.0f米", driverCustomerDistanceInMeter);
    }

    /**
     * Applies the static formatter to this order's driverCustomerDistance.
     */
    public String getDriverCustomerDistnaceDescription() {
        return getDriverCustomerDistnaceDescription(driverCustomerDistance);
    }

    /**
     * Joins RequestConstructor.SERVER_HOST, a slash and grab_logo into a full address; grab_logo
     * must be a server-relative path for the result to be usable.
     */
    @JsonIgnore
    public String getDriverLogoURL() {
        return RequestConstructor.SERVER_HOST + "/" +  grab_logo;
    }

    public String getMileage_fee() {
        return mileage_fee;
    }

    public void setMileage_fee(String mileage_fee) {
        this.mileage_fee = mileage_fee;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getTime_fee() {
        return time_fee;
    }

    public void setTime_fee(String time_fee) {
        this.time_fee = time_fee;
    }

    /**
     * Converts order_time from epoch seconds into a Date.
     */
    public Date getOrderTimeDate() {
        Date d = null;
        try {
            // The value is multiplied by 1000 because Date takes milliseconds, e.g. "1500000000"
            // becomes 1500000000000 ms.
            d = new Date(Long.parseLong(order_time) * 1000);
        } catch (Exception e) {
            // A null or non-numeric order_time is caught here, so the method prints the stack
            // trace and returns null instead of throwing.
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 把非静态变量全部设为null
     */
    public void cleanVariables() {
        // getDeclaredFields returns only the fields declared in this class, so inherited fields
        // such as status are left untouched.
        Field[] fields = getClass().getDeclaredFields();
        Field field;
        for (int i = 0; i < fields.length; ++i) {
            field = fields[i];
            // Makes the field writable by reflection before it is assigned.
            field.setAccessible(true);
            // Static constants are skipped so that only per-order state is reset.
            if (XUtilHttpUtil.isStatic(field.getModifiers()))
                continue;
            try {
                // For object fields this assigns null. The primitive boolean fields interrupted
                // and voiceReportComleted cannot take null, so that assignment throws and they
                // keep their values.
                field.set(this, null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                // Catches the IllegalArgumentException that field.set throws for primitive fields
                // given null, so the loop moves on to the remaining fields.
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据路线、起止位置和车型填充请求参数
     */
    public void assignRequestParams() {
        // Fills the request fields from the client-side objects: a timestamp, route distance, end
        // position, car category and start position, then using_type. using_type becomes USING_NOW
        // only when using_hour, using_day and using_month are all empty per
        // StringUtil.isStringEmpty; any one of them set makes it RESERVE. using_minute and
        // using_year are not checked. Null routeLine, startPosition or endPosition leave their
        // derived fields as they were, but category must be set.
        add_time = TimeUtil
                .getDateTimeString(new Date());
        // The 1.0 factor forces floating-point division; without it the integer metre count would
        // truncate, e.g. 12345 / 1000 would give 12 instead of 12.345.
        if (routeLine != null)
            driving_distance = 1.0 * routeLine
                    .getDistance() / 1000 + "";
        // The end position is flattened only when present, so an order without a destination keeps
        // whatever end fields it already had.
        if (endPosition != null) {
            end_position = endPosition.name;
            end_position_address = endPosition.address;
            end_position_latitude = endPosition.location.lat + "";
            end_position_longitude = endPosition.location.lng
                    + "";
            // The city comes from the geocode result's address component and is stored as
            // endCityRegion.
            endCityRegion = endPosition.addressComponent.city;
        }
        // Read without a null check, so category must be assigned before this method runs.
        rentmodel = category.c_id;
        // startPosition is copied only when present, mirroring the end position above.
        if (startPosition != null) {
            // When the geocoded start has no name, the formatted address is used instead, so
            // start_position still gets a label.
            if (StringUtil
                    .isStringEmpty(startPosition.name))
                start_position = startPosition.formatted_address;
            else
                start_position = startPosition.name;
            start_position_address =
                    startPosition.address;
            start_position_latitude =
                    startPosition.location.lat + "";
            start_position_longitude =
                    startPosition.location.lng
                            + "";
            // As with the end, the start city comes from the geocode address component.
            startCityRegion =
                    startPosition.addressComponent.city;
        }
        // whether it's ordered or planed
        if (StringUtil
                .isStringEmpty(using_hour)
                && StringUtil
                .isStringEmpty(using_day)
                && StringUtil
                .isStringEmpty(using_month))
            using_type = USING_NOW; // 现在用车
        else
            using_type = RESERVE; // 预约用车
    }

    public GeoCoder.Result getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(GeoCoder.Result endPosition) {
        this.endPosition = endPosition;
    }

    public String getStart_position() {
        return start_position;
    }

    public void setStart_position(String start_position) {
        this.start_position = start_position;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUsed_time() {
        return used_time;
    }

    public void setUsed_time(String used_time) {
        this.used_time = used_time;
    }

    public String getEnd_position_longitude() {
        return end_position_longitude;
    }

    public void setEnd_position_longitude(String end_position_longitude) {
        this.end_position_longitude = end_position_longitude;
    }

    public String getUsing_month() {
        return using_month;
    }

    public void setUsing_month(String using_month) {
        this.using_month = using_month;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getReal_distance() {
        return real_distance;
    }

    public void setReal_distance(String real_distance) {
        this.real_distance = real_distance;
    }

    public String getBrand_list() {
        return brand_list;
    }

    public void setBrand_list(String brand_list) {
        this.brand_list = brand_list;
    }

    public String getStartCityRegion() {
        return startCityRegion;
    }

    public void setStartCityRegion(String startCityRegion) {
        this.startCityRegion = startCityRegion;
    }

    public String getDriving_distance() {
        return driving_distance;
    }

    public void setDriving_distance(String driving_distance) {
        this.driving_distance = driving_distance;
    }

    public String getThe_month() {
        return the_month;
    }

    public void setThe_month(String the_month) {
        this.the_month = the_month;
    }

    public String getStart_position_longitude() {
        return start_position_longitude;
    }

    public void setStart_position_longitude(String start_position_longitude) {
        this.start_position_longitude = start_position_longitude;
    }

    public String getGrab_brand() {
        return grab_brand;
    }

    public void setGrab_brand(String grab_brand) {
        this.grab_brand = grab_brand;
    }

    public String getUsing_day() {
        return using_day;
    }

    public void setUsing_day(String using_day) {
        this.using_day = using_day;
    }

    public String getDriver_latitude() {
        return driver_latitude;
    }

    public void setDriver_latitude(String driver_latitude) {
        this.driver_latitude = driver_latitude;
    }

    public String getFlight_type() {
        return flight_type;
    }

    public void setFlight_type(String flight_type) {
        this.flight_type = flight_type;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getThe_hour() {
        return the_hour;
    }

    public void setThe_hour(String the_hour) {
        this.the_hour = the_hour;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAirplane_number() {
        return airplane_number;
    }

    public void setAirplane_number(String airplane_number) {
        this.airplane_number = airplane_number;
    }

    public String getGrab_mid() {
        return grab_mid;
    }

    public void setGrab_mid(String grab_mid) {
        this.grab_mid = grab_mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_position_address() {
        return start_position_address;
    }

    public void setStart_position_address(String start_position_address) {
        this.start_position_address = start_position_address;
    }

    public DrivingRouteLine getRouteLine() {
        return routeLine;
    }

    public void setRouteLine(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public String getAccept_date() {
        return accept_date;
    }

    public void setAccept_date(String accept_date) {
        this.accept_date = accept_date;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getUsing_hour() {
        return using_hour;
    }

    public void setUsing_hour(String using_hour) {
        this.using_hour = using_hour;
    }

    public String getSs() {
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public String getStart_position_latitude() {
        return start_position_latitude;
    }

    /**
     * Parses the start coordinate strings into a LatLng. Any parse failure, including a null
     * string, prints the stack trace and returns null, so callers must check the result for null.
     */
    public LatLng getStartPositionLatLng() {

        LatLng latLng = null;
        try {
            // Latitude comes first and longitude second, matching LatLng's constructor order.
            latLng = new LatLng(
                    Double
                            .parseDouble(start_position_latitude),
                    Double
                            .parseDouble(start_position_longitude));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLng;
    }

    /**
     * Parses the end coordinate strings in the same way as getStartPositionLatLng; a failure
     * returns null.
     */
    public LatLng getEndPositionLatLng() {

        LatLng latLng = null;
        try {
            latLng = new LatLng(
                    Double
                            .parseDouble(end_position_latitude),
                    Double
                            .parseDouble(end_position_longitude));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLng;
    }

    public void setStart_position_latitude(String start_position_latitude) {
        this.start_position_latitude = start_position_latitude;
    }

    public String getRentmodel() {
        return rentmodel;
    }

    public void setRentmodel(String rentmodel) {
        this.rentmodel = rentmodel;
    }

    public String getConfirm_date() {
        return confirm_date;
    }

    public void setConfirm_date(String confirm_date) {
        this.confirm_date = confirm_date;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCustomer_status() {
        return customer_status;
    }

    public void setCustomer_status(String customer_status) {
        this.customer_status = customer_status;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getCharge_per_minute() {
        return charge_per_minute;
    }

    public void setCharge_per_minute(String charge_per_minute) {
        this.charge_per_minute = charge_per_minute;
    }

    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    public AutoCategory getCategory() {
        return category;
    }

    public void setCategory(AutoCategory category) {
        this.category = category;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEndCityRegion() {
        return endCityRegion;
    }

    public void setEndCityRegion(String endCityRegion) {
        this.endCityRegion = endCityRegion;
    }

    public String getEnd_position_latitude() {
        return end_position_latitude;
    }

    public void setEnd_position_latitude(String end_position_latitude) {
        this.end_position_latitude = end_position_latitude;
    }

    public String getEnd_airport() {
        return end_airport;
    }

    public void setEnd_airport(String end_airport) {
        this.end_airport = end_airport;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getDriver_status() {
        return driver_status;
    }

    public void setDriver_status(String driver_status) {
        this.driver_status = driver_status;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getEnd_position() {
        return end_position;
    }

    public void setEnd_position(String end_position) {
        this.end_position = end_position;
    }

    public String getReal_time() {
        return real_time;
    }

    public void setReal_time(String real_time) {
        this.real_time = real_time;
    }

    public String getUsing_year() {
        return using_year;
    }

    public void setUsing_year(String using_year) {
        this.using_year = using_year;
    }

    public String getUsing_now() {
        return using_now;
    }

    public void setUsing_now(String using_now) {
        this.using_now = using_now;
    }

    public String getRent_cat_id() {
        return rent_cat_id;
    }

    public void setRent_cat_id(String rent_cat_id) {
        this.rent_cat_id = rent_cat_id;
    }

    public String getUsing_minute() {
        return using_minute;
    }

    public void setUsing_minute(String using_minute) {
        this.using_minute = using_minute;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public GeoCoder.Result getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(GeoCoder.Result startPosition) {
        this.startPosition = startPosition;
    }

    public String getEnd_position_address() {
        return end_position_address;
    }

    public void setEnd_position_address(String end_position_address) {
        this.end_position_address = end_position_address;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getGrab_brand_allname() {
        return grab_brand_allname;
    }

    public void setGrab_brand_allname(String grab_brand_allname) {
        this.grab_brand_allname = grab_brand_allname;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getRent_cat_name() {
        return rent_cat_name;
    }

    public void setRent_cat_name(String rent_cat_name) {
        this.rent_cat_name = rent_cat_name;
    }

    public String getCat_list() {
        return cat_list;
    }

    public void setCat_list(String cat_list) {
        this.cat_list = cat_list;
    }

    public String getStart_airport() {
        return start_airport;
    }

    public void setStart_airport(String start_airport) {
        this.start_airport = start_airport;
    }

    public String getDriver_longitude() {
        return driver_longitude;
    }

    public void setDriver_longitude(String driver_longitude) {
        this.driver_longitude = driver_longitude;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getThe_minute() {
        return the_minute;
    }

    public void setThe_minute(String the_minute) {
        this.the_minute = the_minute;
    }

    /**
     * Writes the status field inherited from MinaBaseModel; this class declares no matching
     * getter.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getOn_hire() {
        return on_hire;
    }

    public void setOn_hire(String on_hire) {
        this.on_hire = on_hire;
    }

    public String getUsing_type() {
        return using_type;
    }

    public void setUsing_type(String using_type) {
        this.using_type = using_type;
    }

    public String getCharge_per_kilometer() {
        return charge_per_kilometer;
    }

    public void setCharge_per_kilometer(String charge_per_kilometer) {
        this.charge_per_kilometer = charge_per_kilometer;
    }

    /**
     * Identity is order_id alone, so two instances fetched at different times for the same order
     * are equal, and collections keyed on OrderInfo hold one entry per order id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderInfo orderInfo = (OrderInfo) o;

        // Dereferences this order's order_id, so it must be non-null on the receiving side. The
        // other order's id may be null and simply compares unequal.
        return order_id.equals(orderInfo.order_id);
    }

    /**
     * Consistent with equals: hashes order_id only, which therefore must be non-null when the
     * order is put in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return order_id.hashCode();
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public String getIsPlan() {
        return isPlan;
    }

    public void setIsPlan(String isPlan) {
        this.isPlan = isPlan;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getRentmodel_name() {
        return rentmodel_name;
    }

    public void setRentmodel_name(String rentmodel_name) {
        this.rentmodel_name = rentmodel_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getGrab_name() {
        return grab_name;
    }

    public void setGrab_name(String grab_name) {
        this.grab_name = grab_name;
    }

    public String getGrab_phone() {
        return grab_phone;
    }

    public void setGrab_phone(String grab_phone) {
        this.grab_phone = grab_phone;
    }

    public String getGrab_logo() {
        return grab_logo;
    }

    public void setGrab_logo(String grab_logo) {
        this.grab_logo = grab_logo;
    }

    public String getOrder_grade() {
        return order_grade;
    }

    public void setOrder_grade(String order_grade) {
        this.order_grade = order_grade;
    }

    public String getGrab_license() {
        return grab_license;
    }

    /**
     * Masks characters 3 to 5 of the plate while keeping the rest, e.g. "ABCDEFG" becomes
     * "ABC***G" and a six-character "ABCDEF" becomes "ABC***". Null returns null, and plates
     * shorter than six characters are returned unchanged.
     */
    public String getDoctoredGrab_license() {
        if (grab_license == null)
            return null;
        else if (grab_license.length() >= 6) {
            // Keeps indexes 0 to 2 unmasked.
            String prePart = grab_license.substring(0, 3);
            // Resumes at index 6, so three characters are always replaced by the three asterisks
            // and the length is preserved.
            String postPart = grab_license.substring(6, grab_license.length());
            return prePart + "***" + postPart;
        }
        return grab_license;
    }

    public void setGrab_license(String grab_license) {
        this.grab_license = grab_license;
    }

    /**
     * Parses the start coordinates as floats and passes them with mid to HeartModel.getHeartModel.
     * Unlike the LatLng getters, nothing is caught here, so a null or non-numeric coordinate
     * throws to the caller.
     */
    @JsonIgnore
    public HeartModel getHeartModel() {
        // The start coordinates are used here, not the driver's own driver_latitude and
        // driver_longitude fields.
        return HeartModel.getHeartModel(
                Float.parseFloat(start_position_latitude),
                Float.parseFloat(start_position_longitude),
                mid);
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Normalises server placeholders: a literal "0" in start_time, end_time or order_grade becomes
     * null, so later null checks treat these values as absent. Other values, including empty
     * strings, are left as they are.
     */
    public void purifyData(){
        if("0".equals(start_time)) {
            start_time=null;
        }
        if("0".equals(end_time)){
            end_time = null;
        }
        if("0".equals(order_grade)){
            this.order_grade = null;
        }
    }
}
