/*
 * Fetches the driver's invitation share info and shows a bottom dialog whose buttons each hand the
 * share text to one app or to the message composer. updateShareInfo only sends the GET, built from
 * the stored MemberInfo's driver_id, and passes the reply to its callback. It stores nothing
 * itself. showUpDefaultDialog reads the ShareInfo from SPUtils, so one must be stored before the
 * dialog opens.
 */
package com.teldenor.yidi.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.solvero.mobile.util.DroidPackageUtil;
import com.solvero.mobile.util.SPUtils;
import com.teldenor.yidi.R;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.model.MemberInfo;
import com.teldenor.yidi.model.ShareInfo;

/**
 * The driver's invitation share: fetches the share info, and shows the share dialog from the
 * bottom of the screen.
 */
public class ShareHelper {
    /**
     * ACTIONS and PACKAGES are parallel arrays: button i shares to PACKAGES[i], so both must keep
     * the same length and order, and both WeChat buttons target the same package.
     */
    private static final int[] ACTIONS = {R.id.action_share_wechat, R.id.action_share_wechat_timeline,
            R.id.action_share_weibo, R.id.action_share_qq, R.id.action_share_qzone, R.id.action_share_message};
    // The app each action shares to; null is the short message.
    private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mm", "com.sina.weibo",
            "com.tencent.mobileqq", "com.qzone", null};

    /**
     * Needs a stored MemberInfo, whose driver_id goes into the URL that RequestConstructor builds.
     */
    public static void updateShareInfo(RequestCallBack<String> callBack) {
        new HttpUtils().send(HttpRequest.HttpMethod.GET,
                RequestConstructor.getShareInfo(SPUtils.get(MemberInfo.class).driver_id), callBack);
    }

    /**
     * Shares the ShareInfo stored after updateShareInfo. An action whose app is not installed
     * offers the system's share choice instead.
     */
    public static void showUpDefaultDialog(final Activity activity) {
        final ShareInfo info = SPUtils.get(ShareInfo.class);
        // The same joined text goes to the message body and to EXTRA_TEXT.
        final String text = info.content + " " + info.url;
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_share, null);
        final Dialog dialog = ShowDialog.showDialog(activity, view);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each listener captures its own final pkg, so each button keeps its own target after the
        // loop has ended.
        for (int i = 0; i < ACTIONS.length; i++) {
            final String pkg = PACKAGES[i];
            view.findViewById(ACTIONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent;
                    if (pkg == null) {
                        // An smsto: address with no number opens the messaging app's compose
                        // screen with sms_body filled in.
                        intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                        intent.putExtra("sms_body", text);
                    } else {
                        intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_SUBJECT, info.title)
                                .putExtra(Intent.EXTRA_TEXT, text);
                        // An installed target gets the intent directly; otherwise the chooser,
                        // titled with the share title, lists every app that accepts plain text.
                        if (DroidPackageUtil.isPackageInstalled(activity, pkg)) {
                            intent.setPackage(pkg);
                        } else {
                            intent = Intent.createChooser(intent, info.title);
                        }
                    }
                    activity.startActivity(intent);
                }
            });
        }
    }
}
