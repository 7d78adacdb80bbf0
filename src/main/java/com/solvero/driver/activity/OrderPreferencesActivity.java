/*
 * Shows and edits the driver's order-prompt preferences and voice-report settings, along with a
 * speech test or install button and network traffic counters. initData sets the title and calls
 * initWidget. initWidget loads an OrderPreferenceModel from SPUtils into the views and attaches
 * listeners that save each toggle and distance edit immediately. Both time dialogs edit that same
 * model object and save it only when isStartTimeBeforeEndTime accepts the change. The voice-report
 * countdown and checkbox live in MemberInfo and are saved only in onStop, while updateButton
 * refreshes the speech button and traffic text on resume, after speaking and after clearing.
 */
package com.solvero.driver.activity;

import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.util.TrafficStat;
import com.solvero.driver.R;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.model.OrderPreferenceModel;
import com.solvero.driver.network.tcp.SpeakCallback;
import com.solvero.driver.utils.SPUtils;
import com.solvero.driver.utils.SpeakOrderUtils;
import com.solvero.driver.view.ToastUtils;
import com.solvero.mobile.util.DroidPackageUtil;
import com.solvero.mobile.util.FileUtils;
import com.solvero.mobile.view.ProgressHUD;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zcw.togglebutton.ToggleButton;

public class OrderPreferencesActivity extends DriverBaseActivity {
    @ViewInject(R.id.tv_traffic_info)
    public TextView tv_traffic_info;
    @ViewInject(R.id.tv_traffic_info)
    TextView serverIP;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_preferences_layout;
    }

    @Override
    public void initData() {
        tv_title.setText("订单偏好设置");
        ab_right_btn.setText("      ");
        ab_right_btn.setVisibility(View.VISIBLE);
        initWidget();
    }

    /**
     * A single in-memory copy shared by every listener and both time dialogs. initWidget replaces
     * it with a fresh read from SPUtils, so any change not yet saved is dropped whenever
     * initWidget runs again.
     */
    OrderPreferenceModel preferences;
    @ViewInject(R.id.tb_enable_prompt_immediate_order)
    ToggleButton tb_enable_prompt_immediate_order;
    @ViewInject(R.id.tb_enable_prompt_reserved_order)
    ToggleButton tb_enable_prompt_reserved_order;
    @ViewInject(R.id.btn_start_time)
    Button btn_start_time;
    @ViewInject(R.id.btn_end_time)
    Button btn_end_time;
    public static final String download = "download";
    @ViewInject(R.id.et_immediate_order_distance_limit)
    EditText et_immediate_order_distance_limit;
    @ViewInject(R.id.et_reserved_order_distance_limit)
    EditText et_reserved_order_distance_limit;
    @ViewInject(R.id.et_order_countdown)
    EditText et_order_countdown;
    @ViewInject(R.id.cb_voice_report)
    CheckBox cb_voice_report;
    long id;
    DownloadManager downloadManager;

    /**
     * Maps a boolean onto the two ToggleButton calls, and is used by initWidget to show the stored
     * state.
     */
    public void setToggleButtonStatus(ToggleButton tb, boolean status) {
        if (status == true) {
            tb.setToggleOn(true);
        } else {
            tb.setToggleOff(true);
        }
    }

    /**
     * Fills every control from storage before attaching listeners, so on the first run the initial
     * setText calls on the distance fields do not reach the new watchers. The countdown and
     * voice-report values come from MemberInfo, not from the preferences model.
     */
    private void initWidget() {
        preferences = SPUtils.getOrderPreferences();
        setToggleButtonStatus(tb_enable_prompt_immediate_order, preferences.immediateOrderPromptEnabled);
        setToggleButtonStatus(tb_enable_prompt_reserved_order, preferences.reservedOrderPromptEnabled);
        et_immediate_order_distance_limit.setText("" + preferences.immediateOrderPromptDistanceLimit);
        et_reserved_order_distance_limit.setText("" + preferences.reservedServicePromptDistanceLimit);
        btn_start_time.setText(preferences.getStartTimeString());
        btn_end_time.setText(preferences.getEndTimeString());
        MemberInfo mi = SPUtils.getMemberInfo();
        et_order_countdown.setText("" + mi.voiceReportCountDown);
        cb_voice_report.setChecked(mi.enableVoiceReport);
        // Each flip writes the whole preferences model back through SPUtils, not just this flag.
        tb_enable_prompt_immediate_order.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                preferences.immediateOrderPromptEnabled = on;
                SPUtils.saveOrderPreference(preferences);
            }
        });
        tb_enable_prompt_reserved_order.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                preferences.reservedOrderPromptEnabled = on;
                SPUtils.saveOrderPreference(preferences);
            }
        });
        et_immediate_order_distance_limit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Parses the whole field on every edit. An empty or non-numeric text such as "" or
                // "1a" throws, the exception is caught and the last saved limit stays; "12" stores
                // 12 and saves at once.
                try {
                    preferences.immediateOrderPromptDistanceLimit = Integer.parseInt("" + editable);
                    SPUtils.saveOrderPreference(preferences);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        et_reserved_order_distance_limit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same handling as the immediate-order field, but this one writes
                // reservedServicePromptDistanceLimit.
                try {
                    preferences.reservedServicePromptDistanceLimit = Integer.parseInt("" + editable);
                    SPUtils.saveOrderPreference(preferences);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds whichever time dialog was opened most recently; both time buttons share it.
     */
    TimePickerDialog tpd;

    @OnClick(R.id.btn_start_time)
    public void btn_start_time(View view) {
        TimePickerDialog.OnTimeSetListener otsl = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // The check runs on the model itself, so the new values are written into it first.
                // On rejection, initWidget reloads the stored preferences, which discards these
                // values and restores both button labels.
                preferences.reservedOrderStartHour = hour;
                preferences.reservedOrderStartMinute = minute;
                if (!preferences.isStartTimeBeforeEndTime()) {
                    ToastUtils.show(OrderPreferencesActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT);
                    initWidget();
                } else {
                    SPUtils.saveOrderPreference(preferences);
                    btn_start_time.setText(preferences.getStartTimeString());
                }
            }
        };
        // Opens at the stored start time in 24-hour view; nothing is saved unless the listener
        // accepts the result.
        tpd = new TimePickerDialog(this, otsl, preferences.reservedOrderStartHour, preferences.reservedOrderStartMinute, true);
        tpd.setTitle("设置开始时间");
        tpd.show();
    }

    @OnClick(R.id.btn_end_time)
    public void btn_end_time(View view) {
        TimePickerDialog.OnTimeSetListener otsl = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Mirrors the start dialog: the end time is written first, checked against the
                // start, then either saved or rolled back through initWidget.
                preferences.reservedOrderEndHour = hour;
                preferences.reservedOrderEndMinute = minute;
                if (!preferences.isStartTimeBeforeEndTime()) {
                    ToastUtils.show(OrderPreferencesActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT);
                    initWidget();
                } else {
                    SPUtils.saveOrderPreference(preferences);
                    btn_end_time.setText(preferences.getEndTimeString());
                }
            }
        };
        tpd = new TimePickerDialog(this, otsl, preferences.reservedOrderEndHour, preferences.reservedOrderEndMinute, true);
        tpd.setTitle("设置结束时间");
        tpd.show();
    }

    @ViewInject(R.id.btn_install_xunfei)
    Button btn_install_xunfei;

    @OnClick(R.id.btn_install_xunfei)
    public void install_xunfei(View view) {
        // Three outcomes. If the speech package is installed, speak a test phrase; else if a file
        // exists at AppContext.xunfeiDownloadHttpUri, install it; otherwise start the download.
        if (DroidPackageUtil.isPackageInstalled(this, "com.iflytek.speechcloud")) {
            btn_install_xunfei.setText("正在朗读");
            // The button stays disabled while speaking. Each of the three callbacks calls
            // updateButton to re-enable it, so any new callback path must do the same.
            btn_install_xunfei.setEnabled(false);
            SpeakOrderUtils.getInstance().startPlay("语音功能测试", new SpeakCallback() {
                @Override
                public void onCompleted(OrderInfo oi) {
                    updateButton();
                }

                @Override
                public void onInterrupted(String leftText, int startContentId) {
                    updateButton();
                }

                @Override
                public void onError() {
                    updateButton();
                }
            });
        } else {
            if (FileUtils.checkFileExists(AppContext.xunfeiDownloadHttpUri)) {
                DroidPackageUtil.installFileWithActivity(this, AppContext.xunfeiDownloadHttpUri);
            } else {
                // The button keeps the downloading label and stays disabled until updateButton
                // next runs, for example on the next onResume.
                btn_install_xunfei.setText("正在下载");
                btn_install_xunfei.setEnabled(false);
                AppContext.getInstance().downloadXunfei();
            }
        }
    }

    @Override
    public void rightBtnClicked(View view) {
        // Only shows a short ProgressHUD message; nothing is saved or sent.
        ProgressHUD.showShortTime(this, "203.0.113.138", false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here lets the button match the current package state after returning from
        // another screen, such as an install.
        updateButton();
    }

    /**
     * Sets the speech button text from the package check alone and always re-enables it, then
     * redraws the traffic counters.
     */
    private void updateButton() {
        if (DroidPackageUtil.isPackageInstalled(this, "com.iflytek.speechcloud")) {
            btn_install_xunfei.setText("测试语音功能");
            btn_install_xunfei.setEnabled(true);
        } else {
            btn_install_xunfei.setText("安装迅飞语音");
            btn_install_xunfei.setEnabled(true);
        }
        TrafficStat.TrafficStatInfo trafficStatInfo = TrafficStat.getInstance(this).getTrafficStatInfo();
        if (trafficStatInfo != null) {
            // The total is summed in bytes before formatting; for example, 1024 sent plus 2048
            // received passes 3072 to btoKBorMBorGB. A null info shows the no-traffic text
            // instead.
            tv_traffic_info.setText(String.format("上行流量:%s\n下行流量:%s\n总流量:%s",
                    DroidPackageUtil.btoKBorMBorGB(trafficStatInfo.totalTxByte),
                    DroidPackageUtil.btoKBorMBorGB(trafficStatInfo.totalRxByte),
                    DroidPackageUtil.btoKBorMBorGB(trafficStatInfo.totalTxByte + trafficStatInfo.totalRxByte)));
        } else {
            tv_traffic_info.setText(String.format("无流量信息"));
        }
    }

    @OnClick(R.id.btn_clear_traffic_info)
    public void btn_clear_traffic_info(View view) {
        // Clears the stored counters, then redraws through updateButton so the text reflects the
        // cleared state.
        TrafficStat.getInstance(this).clearTrafficInfo();
        updateButton();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Voice settings are saved only here. A fresh MemberInfo is read so that other fields
        // stored meanwhile are kept.
        MemberInfo mi = SPUtils.getMemberInfo();
        // Stops any test phrase still speaking when the screen goes away.
        SpeakOrderUtils.getInstance().stopSpeak();
        mi.enableVoiceReport = cb_voice_report.isChecked();
        try {
            // The countdown is kept only within 5 to 30 inclusive. 12 is stored, while 40 or an
            // empty field leaves the previous value. The checkbox state is always saved.
            int countdown = Integer.parseInt("" + et_order_countdown.getText());
            if (countdown >= 5 && countdown <= 30) mi.voiceReportCountDown = countdown;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SPUtils.saveMemberInfo(mi);
    }
}
