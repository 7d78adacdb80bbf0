/*
 * Feedback screen. The submit button reads the text, and empty input shows an error message.
 * Otherwise it sends the text with the stored member's id through a Volley request, and closes the
 * screen one second after a successful response.
 */
package com.teldenor.yidi.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.android.volley.Request;
import com.teldenor.yidi.R;
import com.teldenor.yidi.httputils.QueueManager;
import com.teldenor.yidi.httputils.RequestConstructor;
import com.teldenor.yidi.httputils.RequestWithCookieJsonResponse;
import com.teldenor.yidi.model.CommonVolleyErrorListener;
import com.teldenor.yidi.model.CommonVolleyResponse;
import com.teldenor.yidi.model.MemberInfo;
import com.solvero.mobile.util.SPUtils;
import com.solvero.mobile.util.StringUtil;

/**
 * 用户意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {

	EditText et_feedback;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.feedback_layout;
	}

	@Override
	protected void initData() {
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		tv_title.setText("反馈");
		findViewById(R.id.btn_sub_feedback).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Appending an empty string turns the Editable into a String.
						final String recommendStr = et_feedback.getText()+"";
						if (StringUtil.isStringEmpty(recommendStr)) {
							showErrorMsg("请输入反馈内容");
						} else {
							MemberInfo mInfo = SPUtils.get(MemberInfo.class);
							// Uses id when present, otherwise driver_id.
							String id = mInfo.id == null ? mInfo.driver_id : mInfo.id;
							// The indicator is shown before the request is queued; this method
							// never hides it, so it relies on other code, onStop or the 10-second
							// timeout to do so.
							showProgressHUD();
							Request request = new RequestWithCookieJsonResponse.RequestWithCookieJsonResponseBuilder<MemberInfo>()
									.url(RequestConstructor.submitFeedback(id, recommendStr))
									.clazz(MemberInfo.class)
									.listener(new CommonVolleyResponse(FeedbackActivity.this) {
										@Override
										public void onResponse(MemberInfo response) {
											super.onResponse(response);
											// Waits 1000 ms after the common response handling
											// before closing; posting through the view runs finish
											// on the UI thread.
											et_feedback.postDelayed(new Runnable() {
												@Override
												public void run() {
													finish();
												}
											}, 1000);
										}
									})
									.errorListener(new CommonVolleyErrorListener(FeedbackActivity.this)).build();
							// The request runs asynchronously on the shared queue, so the click
							// handler returns at once.
							QueueManager.getRequestQueue().add(request);
						}
					}
				});

	}


}
