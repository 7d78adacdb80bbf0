/*
 * Handles a Volley error by showing its message briefly and, when the context is a BaseActivity,
 * hiding that activity's progress indicator.
 */
package com.teldenor.yidi.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldenor.yidi.activity.BaseActivity;
import com.solvero.mobile.view.ProgressHUD;

public class CommonVolleyErrorListener implements Response.ErrorListener {

    Context c;
    BaseActivity activity;

    public CommonVolleyErrorListener(Context context) {
        c = context;
        if (c instanceof BaseActivity) {
            this.activity = (BaseActivity) c;
        }
    }

    private void hideDialog() {
        if (activity != null) {
            activity.judgeNHideProgressHUD();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        hideDialog();
        // getMessage can be null for errors created without a message, and it is passed to
        // ProgressHUD unchanged.
        ProgressHUD.showShortTime(c, volleyError.getMessage(), false);
    }

}
