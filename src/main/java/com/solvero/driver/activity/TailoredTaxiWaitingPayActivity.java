/*
 * Holds the driver on a payment screen until the fare is settled, either in cash or by the
 * passenger. initData reads the OrderInfo from the intent and hides the back and right title
 * buttons. For pay_type "1" it fetches the payment types for the order, and if "cashpay" is among
 * them it locks the cash button behind a countdown of about 30 seconds. The cash button asks for
 * confirmation and sends a cash-pay request through MinaClient, whose answer arrives as a "5009"
 * broadcast, while a "1020" broadcast reports that the passenger paid this order. Both routes open
 * the grab screen and close this screen and the pickup screen, and onDestroy stops the countdown
 * timer.
 */
package com.solvero.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.network.util.IntentUtil;
import com.teldenor.yidi.httputils.QueueManager;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.httputils.RequestWithCookieJsonResponse;
import com.teldenor.yidi.model.MinaBase;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.model.PaymentType;
import com.teldenor.yidi.model.PaymentTypeWrapper;
import com.solvero.driver.R;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.app.UIHelp;
import com.solvero.driver.model.TaxiOtherPrice;
import com.solvero.driver.network.tcp.MinaClient;
import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;
import com.solvero.mobile.util.ToastUtils;
import com.solvero.mobile.view.ProgressHUD;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class TailoredTaxiWaitingPayActivity extends DriverBaseActivity {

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

    Context context;
    /**
     * Runs the cash-button countdown; it is created only when the payment list contains "cashpay",
     * so it may stay null, which onDestroy checks.
     */
    Timer cashPayCountdownTimer;

    @ViewInject(R.id.btn_pay_off_with_cash)
    Button btn_pay_off_with_cash;
    private OrderInfo order_info;
    private TaxiOtherPrice specialOtherPrice;

    /**
     * Decremented once per timer tick on the UI thread; starting at 31 makes the first tick show
     * 30.
     */
    int countdown = 31;

    @OnClick(R.id.btn_pay_off_with_cash)
    public void btn_pay_off_with_cash(final View v) {
        // Confirming shows a progress dialog and sends the cash-pay request; that dialog is
        // dismissed by the "5009" receiver.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText("确认支付")
                .setContentText("您确认要进行现金支付吗?")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        hud = ProgressHUD.show(TailoredTaxiWaitingPayActivity.this, null, true);
                        MinaClient.getInstance().cashPay(order_info.order_id);
                    }
                })
                .show();
    }

    @Override public void initData() {
        try {

            context = this;
            tv_title.setText("支付");

            order_info = IntentUtil.parseIntentToObject(getIntent(), OrderInfo.class);

            // Hiding the back button keeps the driver from leaving through the title bar before
            // payment finishes.
            iv_left_btn.setVisibility(View.GONE);
            ab_right_btn.setVisibility(View.GONE);

            // Only pay_type "1" fetches the payment list; equals is called on the literal, so a
            // null pay_type simply skips it and the cash button keeps its layout state, enabled
            // and without a countdown.
            if ("1".equals(order_info.pay_type)) {
                String url = RequestConstructor.getPaymentList(AppContext.getInstance()
                        .getDriver_Info()
                        .getDriver_id() + "", order_info.order_id);
                RequestWithCookieJsonResponse<PaymentTypeWrapper> request = new RequestWithCookieJsonResponse<>(url,
                        PaymentTypeWrapper.class, new Response.Listener<PaymentTypeWrapper>() {

                    @Override public void onResponse(PaymentTypeWrapper paymentTypes) {
                        // Every outcome, including the Volley error below, calls
                        // judgeNHideProgressHUD before anything else.
                        paymentTypes.exec(new MinaBaseModel.MinaResultCallback<PaymentTypeWrapper>() {
                            @Override
                            public void success(PaymentTypeWrapper paymentTypes) {
                                judgeNHideProgressHUD();
                                for (PaymentType type : paymentTypes.extra) {
                                    try {
                                        // Only the "cashpay" entry matters here; other payment
                                        // types are skipped.
                                        if (type.pay_type.equals("cashpay")) {
                                            try {
                                                cashPayCountdownTimer = new Timer();
                                                // The button is disabled before scheduling so it
                                                // cannot be pressed during the countdown.
                                                btn_pay_off_with_cash.setEnabled(false);
                                                cashPayCountdownTimer.schedule(new TimerTask() {

                                                    @Override public void run() {
                                                        // Timer ticks run on the timer's own thread, so each
                                                        // tick is posted to the UI thread, where countdown
                                                        // and the button are touched.
                                                        runOnUiThread(new Runnable() { // UI thread
                                                            @Override public void run() {
                                                                countdown--;
                                                                // With delay 0 and a period of 1000 ms, the first
                                                                // tick turns 31 into 30 at once, and the 31st tick,
                                                                // about 30 seconds later, reaches 0, cancels the
                                                                // timer, restores the plain label and enables the
                                                                // button.
                                                                if (countdown == 0) {
                                                                    cashPayCountdownTimer.cancel();
                                                                    btn_pay_off_with_cash.setText("现金收款");
                                                                    btn_pay_off_with_cash.setEnabled(true);
                                                                } else {
                                                                    // e.g. with countdown 12 the label reads "现金收款(12)".
                                                                    btn_pay_off_with_cash.setText(String.format("现金收款(%d)",
                                                                            countdown));
                                                                }
                                                            }
                                                        });

                                                    }

                                                }, 0, 1000);
                                                // Leaves the loop after the first "cashpay" entry so
                                                // only one timer is started.
                                                break;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void failure(PaymentTypeWrapper obj) {
                                judgeNHideProgressHUD();
                                // failure shows the server message as a toast, while err shows it
                                // as a short-lived progress message.
                                ToastUtils.showShort(obj.message);
                            }

                            @Override
                            public void err(PaymentTypeWrapper obj) {
                                judgeNHideProgressHUD();
                                ProgressHUD.showShortTime(TailoredTaxiWaitingPayActivity.this, obj.message, false);
                            }
                        });
                    }

                }, new Response.ErrorListener() {

                    @Override public void onErrorResponse(VolleyError error) {
                        judgeNHideProgressHUD();
                    }
                });
                QueueManager.getRequestQueue().add(request);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Shared exit after a settled payment: the grab screen opens, and this screen and the pickup
     * screen close.
     */
    private void payComplete() {
        UIHelp.startGrabActivity(TailoredTaxiWaitingPayActivity.this);
        TailoredTaxiWaitingPayActivity.this.finish();
        if (TailoredTaxiDriverPickupActivity.instance != null) {
            TailoredTaxiDriverPickupActivity.instance.finish();
        }
    }

    @Override protected void initBroadcast() {
        super.initBroadcast();
        // Answer to the cash-pay request sent from the confirmation dialog.
        addBroadcastReceiver("5009", new BroadcastReceiver() {

            @Override public void onReceive(Context context, Intent intent) {
                if (hud != null) {
                    hud.dismiss();
                    hud = null;
                }
                MinaBase result = IntentUtil.parseIntentToObject(intent, MinaBase.class);
                // Status 1 and 2 both finish the payment, 1 with a fixed success toast and 2 with
                // the server message; any other status only shows the message and keeps the driver
                // here to retry.
                switch (result.status) {
                case 1:
                    com.solvero.driver.view.ToastUtils.showShort(context, "现金支付成功！");
                    payComplete();
                    break;
                case 2:
                    payComplete();
                    com.solvero.driver.view.ToastUtils.showShort(context, result.message);
                    break;
                default:
                    com.solvero.driver.view.ToastUtils.showShort(context, result.message);
                    break;
                }
            }
        });
        addBroadcastReceiver("1020", new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                final OrderInfo oi = IntentUtil.parseIntentToObject(intent, OrderInfo.class);
                // A notice is shown only for this screen's order; TextUtils.equals compares the
                // ids and treats two nulls as equal.
                if (TextUtils.equals(order_info.order_id, oi.order_id)) {
                    new SweetAlertDialog(TailoredTaxiWaitingPayActivity.this, SweetAlertDialog.NORMAL_TYPE).setTitleText(
                            "支付通知")
                            .setContentText("乘客已支付" + oi.total_fee + "元")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                // Confirming repeats the payComplete steps inline.
                                @Override public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    UIHelp.startGrabActivity(TailoredTaxiWaitingPayActivity.this);
                                    TailoredTaxiWaitingPayActivity.this.finish();
                                    if (TailoredTaxiDriverPickupActivity.instance != null) {
                                        TailoredTaxiDriverPickupActivity.instance.finish();
                                    }
                                }
                            })
                            .show();
                }
            }
        });
    }

    @Override protected int getLayoutResourceId() {
        return R.layout.waiting_pay_layout;
    }

    @Override public void netError() {
        super.netError();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from posting work to a destroyed activity.
        if (cashPayCountdownTimer != null) cashPayCountdownTimer.cancel();
    }

}
