/*
 * Shows a finished tailored-taxi order for billing, lets the driver confirm the meter total and
 * add optional fees, and submits them through MinaClient. initData fills the trip summary from the
 * OrderInfo in the launching intent, pre-fills the total with the estimated price, and fetches the
 * order's coupon text over HTTP. Either pay button calls finishOrderWithCashPay, which records the
 * chosen mode in cashPay, shows a progress dialog and submits the fees. The "1016" broadcast then
 * carries the submission result: in cash mode it sends a cash-pay request, otherwise it opens the
 * waiting-pay screen. A "5009" broadcast returns to the grab screen.
 */
package com.solvero.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.network.util.IntentUtil;
import com.teldenor.yidi.httputils.QueueManager;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.httputils.RequestWithCookieJsonResponse;
import com.teldenor.yidi.model.CouponModel;
import com.teldenor.yidi.model.OrderInfo;
import com.solvero.driver.R;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.app.UIHelp;
import com.solvero.driver.model.TaxiOtherPrice;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.driver.view.ToastUtils;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.util.StringUtil;
import com.solvero.mobile.util.TimeUtil;
import com.solvero.mobile.view.ProgressHUD;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class TailoredTaxiOrderFeeDetailActivity extends DriverBaseActivity {

    @ViewInject(R.id.tx_show_start_location)
    TextView tx_show_start_location;

    @ViewInject(R.id.tx_end_location)
    TextView tx_end_location;

    @ViewInject(R.id.tx_estimate_price)
    TextView tx_estimate_price;

    @ViewInject(R.id.tx_estimate_time)
    TextView tx_estimate_time;

    @ViewInject(R.id.tx_estimate_distance)
    TextView tx_estimate_distance;

    @ViewInject(R.id.et_total_price)
    EditText et_total_price;

    @ViewInject(R.id.special_other_price)
    EditText special_other_price;

    @ViewInject(R.id.special_bridge_price)
    EditText special_bridge_price;

    @ViewInject(R.id.special_stop_price)
    EditText special_stop_price;
    /**
     * Order parsed from the launching intent; its order_id is reused for the coupon request, the
     * fee submission and the cash-pay request.
     */
    private OrderInfo order_info;

    Context context;
    /**
     * Fee container from TaxiOtherPrice.getOtherPrice(), obtained once in initData and refilled on
     * each submission.
     */
    private TaxiOtherPrice specialOtherPrice;
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
        }

        ;

    };
    /**
     * Set by the pay button just before submission and read only when the "1016" result arrives,
     * so it decides whether that result leads to a cash-pay request or to the waiting-pay screen.
     */
    private boolean cashPay = false;
    @ViewInject(R.id.tv_coupon_info)
    public TextView tv_coupon_info;
    @Override public void initData() {
        // Any exception while filling the screen is only logged, so views not reached yet keep
        // their layout contents.
        try {

            context = this;
            tv_title.setText("费用详情");

            order_info = IntentUtil.parseIntentToObject(getIntent(), OrderInfo.class);

            ab_right_btn.setVisibility(View.INVISIBLE);

            String startTime = "";
            try {
                // The start time is parsed as an integer before formatting; on a non-numeric value
                // the catch leaves startTime empty, e.g. "abc" gives a text that starts with the
                // newline and then the start position.
                startTime = TimeUtil.getChineseDateTimeString(Integer.parseInt(order_info.getStart_time()));
            } catch (Exception e) {
                e.printStackTrace();

            }
            tx_show_start_location.setText(startTime + "\n" + order_info.getStart_position());

            String endTime = "";
            try {
                endTime = TimeUtil.getChineseDateTimeString(Integer.parseInt(order_info.getEnd_time()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty end position is shown as "无" instead of a blank second line.
            if (StringUtil.isStringEmpty(order_info.getEnd_position())) {
                tx_end_location.setText(endTime + "\n" + "无");
            } else {
                tx_end_location.setText(endTime + "\n" + order_info.getEnd_position());
            }
            tx_estimate_price.setText(order_info.getPrice() + " 元");
            // The meter total starts as the estimated price so the driver only edits it when it
            // differs; finishOrderWithCashPay reads it back as the order amount.
            et_total_price.setText(order_info.getPrice() + "");
            tx_estimate_time.setText(order_info.getTime() + " 分钟");
            tx_estimate_distance.setText(order_info.getDistance() + "公里");

            specialOtherPrice = TaxiOtherPrice.getOtherPrice();
            // The coupon lookup is by order id and the logged-in driver id; the result only sets
            // tv_coupon_info and does not change any price.
            String url = RequestConstructor.couponDetailByOrderId(order_info.order_id + "", AppContext.getInstance().getDriver_Info().getDriver_id());
            RequestWithCookieJsonResponse<CouponModel.CouponModelWrapper> request = new RequestWithCookieJsonResponse<>(url,
                    CouponModel.CouponModelWrapper.class, new Response.Listener<CouponModel.CouponModelWrapper>() {

                @Override public void onResponse(CouponModel.CouponModelWrapper response) {
                    // exec routes the wrapped result to one of three callbacks: success shows the
                    // coupon description, failure the server message, and err the text "无".
                    response.exec(new MinaBaseModel.MinaResultCallback<CouponModel.CouponModelWrapper>() {
                        @Override
                        public void success(CouponModel.CouponModelWrapper coupon) {
                            tv_coupon_info.setText(coupon.getExtra().coupon_desc);
                        }

                        @Override
                        public void failure(CouponModel.CouponModelWrapper obj) {

                            tv_coupon_info.setText(obj.message);
                        }

                        @Override
                        public void err(CouponModel.CouponModelWrapper obj) {
                            tv_coupon_info.setText("无");
                        }
                    });
                }
            },
                    new Response.ErrorListener() {
                        // Network failures from Volley land here instead of in exec, with their
                        // own fallback text.
                        @Override public void onErrorResponse(VolleyError error) {
                            tv_coupon_info.setText("获取优惠券失败");
                        }
                    });
            QueueManager.getRequestQueue().add(request);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override protected void initBroadcast() {
        super.initBroadcast();
        // Ends the fee flow: dismisses the progress dialog, opens the grab screen and closes both
        // this screen and the pickup screen, whatever the broadcast carries.
        addBroadcastReceiver("5009", new BroadcastReceiver() {

            @Override public void onReceive(Context context, Intent intent) {
                if (hud != null) {
                    hud.dismiss();
                    hud = null;
                }
                UIHelp.startGrabActivity(TailoredTaxiOrderFeeDetailActivity.this);
                TailoredTaxiOrderFeeDetailActivity.this.finish();
                // The pickup screen is reached through its static instance so it is closed too and
                // back navigation cannot return to it.
                if (TailoredTaxiDriverPickupActivity.instance != null) {
                    TailoredTaxiDriverPickupActivity.instance.finish();
                }
            }
        });
        // Result of the fee submission sent by finishOrderWithCashPay; the progress dialog is
        // dismissed first so it does not outlive the reply.
        addBroadcastReceiver("1016", new BroadcastReceiver() {

            @Override public void onReceive(Context context, Intent intent) {
                if (hud != null) {
                    hud.dismiss();
                    hud = null;
                }
                OrderInfo oi = IntentUtil.parseIntentToObject(intent, OrderInfo.class);
                // Only resultCode 1 and 0 are handled; any other code leaves the screen as is once
                // the dialog is gone.
                switch (oi.resultCode) {
                case 1:
                    //自己的订单成功

                    if (cashPay) { // 现金支付
                        // Cash mode stays on this screen and sends the cash-pay request; the
                        // "5009" receiver above then leaves it.
                        MinaClient.getInstance().cashPay(order_info.order_id);
                    } else { // 等待支付
                        // Online mode hands the same order to the waiting-pay screen, then closes
                        // this screen and the pickup screen.
                        UIHelp.startWaitingPayActivity(TailoredTaxiOrderFeeDetailActivity.this, order_info);
                        TailoredTaxiOrderFeeDetailActivity.this.finish();
                        if (TailoredTaxiDriverPickupActivity.instance != null) {
                            TailoredTaxiDriverPickupActivity.instance.finish();
                        }
                    }
                    break;
                case 0:
                    ToastUtils.showShort(context, "订单处理失败！");
                    break;
                }
            }
        });
    }

    @Override protected int getLayoutResourceId() {
        return R.layout.activity_special_order_info;
    }

    /**
     * Both buttons share one submission path and differ only in the flag passed on.
     */
    @OnClick(R.id.bt_finish_order_with_cash) public void bt_finish_order_with_cash(View v) {
        finishOrderWithCashPay(true);
    }

    @OnClick(R.id.bt_finish_order_with_online_pay) public void bt_finish_order_with_online_pay(View v) {
        finishOrderWithCashPay(false);
    }

    /**
     * cash true means cash pay. Extra charges are read from their fields. Empty fields are skipped.
     * Non-numeric input throws from Float.parseFloat and ends in the catch with the "提交订单失败"
     * toast.
     */
    private void finishOrderWithCashPay(boolean cash) {
        try {
            cashPay = cash;
            String et_other_price = special_other_price.getText().toString();
            String et_bridge_price = special_bridge_price.getText().toString();
            String et_stop_price = special_stop_price.getText().toString();
            List<TaxiOtherPrice.OtherPrice> lists = specialOtherPrice.getOther_price_json();
            // The list is cleared before refilling so a second tap, e.g. after a failed
            // submission, does not carry fees from the earlier attempt.
            lists.clear();
            if (!StringUtil.isStringEmpty(et_other_price)) {
                TaxiOtherPrice.OtherPrice other_price = specialOtherPrice.new OtherPrice();
                other_price.setPrice_name("其他费用");
                other_price.setPrice(Float.parseFloat(et_other_price));
                lists.add(other_price);
            }
            if (!StringUtil.isStringEmpty(et_bridge_price)) {
                TaxiOtherPrice.OtherPrice bridge_price = specialOtherPrice.new OtherPrice();
                bridge_price.setPrice_name("过桥费");
                bridge_price.setPrice(Float.parseFloat(et_bridge_price));
                lists.add(bridge_price);
            }
            if (!StringUtil.isStringEmpty(et_stop_price)) {
                TaxiOtherPrice.OtherPrice stop_price = specialOtherPrice.new OtherPrice();
                stop_price.setPrice_name("停车费");
                stop_price.setPrice(Float.parseFloat(et_stop_price));
                lists.add(stop_price);
            }
            // The total is checked only after the extra fees are parsed, so a non-numeric extra
            // fee fails before an empty total is reported; an empty total returns without showing
            // the progress dialog or submitting.
            if (StringUtil.isStringEmpty(et_total_price.getText() + "")) {
                ToastUtils.show(this, "请输入计价器费用", Toast.LENGTH_SHORT);
                return;
            }
            // e.g. a total of "58.5" becomes order_amount 58.5f, sent together with the fee list
            // built above.
            specialOtherPrice.order_amount = Float.parseFloat(et_total_price.getText() + "");
            // The dialog shown here is dismissed by the "1016" or "5009" receiver when the server
            // replies.
            hud = ProgressHUD.show(this, null, true);
            // The order id is sent as an int, so a non-numeric id throws into the catch below.
            specialOtherPrice.setOrder_id(Integer.parseInt(order_info.getOrder_id()));
            MinaClient.getInstance().submitOtherPrice(specialOtherPrice);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(TailoredTaxiOrderFeeDetailActivity.this, "提交订单失败");
        }
    }

    @Override public void netError() {
        super.netError();
    }

}
