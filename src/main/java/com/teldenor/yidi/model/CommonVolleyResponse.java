/*
 * Acts as a ready-made listener for MemberInfo replies and lets each reply sort itself into an
 * outcome through exec. In each of the three outcomes it hides the calling BaseActivity's progress
 * indicator and shows a short message. Success and failure show the server's message, while err
 * shows a fixed text.
 */
package com.teldenor.yidi.model;

import android.content.Context;

import com.android.volley.Response;
import com.teldenor.network.model.MinaBaseModel;
import com.teldenor.yidi.activity.BaseActivity;
import com.solvero.mobile.view.ProgressHUD;

public class CommonVolleyResponse implements Response.Listener<MemberInfo> {

    Context c;
    BaseActivity activity;

    public CommonVolleyResponse(Context context) {
        c = context;
        if (c instanceof BaseActivity) {
            // A context that is not a BaseActivity still gets the message, but no progress
            // indicator is hidden.
            this.activity = (BaseActivity) c;
        }
    }

    private void hideDialog() {
        if (activity != null) {
            activity.judgeNHideProgressHUD();
        }
    }

    @Override
    public void onResponse(MemberInfo memberInfo) {
        memberInfo.exec(new MinaBaseModel.MinaResultCallback<MemberInfo>() {
            @Override
            public void success(MemberInfo memberInfo) {
                hideDialog();
                ProgressHUD.showShortTime(c, memberInfo.message, false);
            }

            @Override
            public void failure(MemberInfo memberInfo) {
                hideDialog();
                ProgressHUD.showShortTime(c, memberInfo.message, false);
            }

            @Override
            public void err(MemberInfo memberInfo) {
                hideDialog();
                ProgressHUD.showShortTime(c, "操作失败", false);
            }
        });
    }

}
