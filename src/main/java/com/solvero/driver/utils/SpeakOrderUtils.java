/*
 * Reads orders aloud with the iFlytek speech synthesizer through one shared instance.
 * startPlay(String) creates the synthesizer on demand, stops any speech in progress and tells the
 * previous listener's callback it was interrupted. startPlay(OrderInfo) records the order and
 * speaks the text built by getPlayString, so the listener can hand that order back on completion.
 * speak_listener points at the current utterance's listener.
 */
package com.solvero.driver.utils;

import android.content.Context;

import com.teldenor.yidi.model.OrderInfo;
import com.teldenor.yidi.util.StringUtil;
import com.solvero.driver.adapter.SpeakListener;
import com.solvero.driver.app.AppContext;
import com.solvero.driver.network.tcp.SpeakCallback;
import com.solvero.driver.view.ToastUtils;
import com.solvero.mobile.util.DroidPackageUtil;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;

import java.util.ArrayList;
import java.util.List;

/**
 * 讯飞语音播报
 */

public class SpeakOrderUtils {
	private SpeechSynthesizer mTts;
	public static SpeakOrderUtils speakOrderUtils;
	public OrderInfo orderInfo;
	private TextToSpeakListeners speak_listener;
	private List<String> play_content_lists;
	private SpeakCallback speakCallback;

	public OrderInfo getCurrentSpeakingOrder() {
		return orderInfo;
	}

	public Boolean playEnabled() {
		// Speaking needs the speech service package installed and the stored member's voice report
		// flag set to true; a null flag counts as off.
		if (!DroidPackageUtil.isPackageInstalled(AppContext.getInstance(), "com.iflytek.speechcloud")) {
			return false;
		}

		if (SPUtils.getMemberInfo().enableVoiceReport != null) {
			return SPUtils.getMemberInfo().enableVoiceReport;
		} else {
			return false;
		}
	};

	private SpeakOrderUtils() {
	}

	public synchronized static SpeakOrderUtils getInstance() {
		if (speakOrderUtils == null)
			speakOrderUtils = new SpeakOrderUtils();
		return speakOrderUtils;
	}

	public void initSpeakConfig(Context context) {
		// 语音

		mTts = SpeechSynthesizer.createSynthesizer(context, null);// 初始化合成对象
		if (mTts == null) {
			return;
		}

		// Uses the local engine at volume 80.
		mTts.setParameter("engine_type", "local");
		// 设置发音人
		mTts.setParameter("voice_name", "");

		mTts.setParameter("volume", "80");

	}

	public void startPlay(List<OrderInfo> list, SpeakCallback speakCallback) {
		this.speakCallback = speakCallback;
		// Needs the synthesizer to exist already, because mTts is used here without a null check.
		// If speech is already running, the whole request is dropped.
		if (mTts.isSpeaking()) {
			return;
		} else {
			StringBuffer speak_text_size = new StringBuffer();
			play_content_lists = new ArrayList<String>();
			speak_listener = new TextToSpeakListeners(speakCallback);
			for (int i = 0; i < list.size(); i++) {
				StringBuffer text = new StringBuffer();
				text.append("第" + (i + 1) + "单");
				text.append(list.get(i).start_position + "到" + list.get(i).end_position);
				play_content_lists.add(text.toString());
			}
			// Only the order count is spoken, for example "您有3条订单" for three orders; the per-order
			// lines stay in play_content_lists.
			speak_text_size.append("您有" + list.size() + "条订单");
			mTts.startSpeaking(speak_text_size.toString(), speak_listener);
		}
	}

	public String getPlayString(OrderInfo order){
		StringBuffer speak_text = new StringBuffer();
		// A reservation opens with its start time and distance, a real-time order with the
		// distance only. Without an end position only the pickup point is named, and a non-empty
		// msg is appended. If building the reservation prefix throws, the prefix is left out.
		if (OrderInfo.RESERVE.equals(order.isPlan)) {
			try {
				speak_text.append(String.format("预约,"+StringUtil.getStartTimeStr(order)+",距离"+ order.getDriverCustomerDistnaceDescription() +","));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			speak_text.append("实时,距离" + order.getDriverCustomerDistnaceDescription() + ",");
		}
		if (com.solvero.mobile.util.StringUtil.isStringEmpty(order.end_position)) {
			speak_text.append("在" + order.start_position + "上车，目的地详询乘客");
		} else {
			speak_text.append("从" + order.start_position + "到" + order.end_position);
		}
		if (!com.solvero.mobile.util.StringUtil.isStringEmpty(order.msg)) {
			speak_text.append("服务需求:" + order.msg);
		}
		return speak_text.toString();
	}

	public void startPlay(OrderInfo order, SpeakCallback speakCallback) {
		orderInfo = order;

		startPlay(getPlayString(order),speakCallback);
	}

	public void startPlay(String message, SpeakCallback speakCallback) {
		try {
			this.speakCallback = speakCallback;
			{
				if(mTts == null){
					initSpeakConfig(AppContext.getInstance());
				}
				if (mTts == null) {
					ToastUtils.showLong(AppContext.getInstance().getActiveActivity(), "无法播放语音");
					if( speakCallback != null){
						speakCallback.onError();
						speak_listener = null;
					}
				} else {
					// A running utterance is stopped and its callback gets onInterrupted with the
					// new message before the new listener is installed.
					if (mTts.isSpeaking()) {
						{
							mTts.stopSpeaking();
							if( speak_listener != null && speak_listener.callback != null){
									speak_listener.callback.onInterrupted(message, 0);
									speak_listener = null;
							}
						}
					}
					speak_listener = new TextToSpeakListeners(speakCallback);
					mTts.startSpeaking(message, speak_listener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destorySpeak() {
		if (mTts != null) {
			mTts.stopSpeaking();
			mTts.destroy();
			// Clearing the static reference makes the next getInstance build a fresh object
			// without a synthesizer.
			speakOrderUtils = null;
			speakCallback = null;
		}
	}

	public void stopSpeak() {
		if (mTts != null) {
			mTts.stopSpeaking();
			if( speak_listener != null && speak_listener.callback != null){
				// Unlike startPlay, this keeps speak_listener in place after reporting the
				// interruption with a null message.
				speak_listener.callback.onInterrupted(null, 0);
			}
		}
	}

	public boolean isSpeaking() {
		if (mTts != null && mTts.isSpeaking()) {
			return true;
		}
		return false;
	}

	/**
	 * An inner class, so it reads the enclosing object's orderInfo and clears its speak_listener.
	 */
	private class TextToSpeakListeners extends SpeakListener {
		SpeakCallback callback;

		TextToSpeakListeners(SpeakCallback callback) {
			this.callback = callback;
		}

		/**
		 * The error argument is not examined; the callback gets the order last set by
		 * startPlay(OrderInfo), or null if none was set.
		 */
		public void onCompleted(SpeechError error) {
			if( callback != null){
				callback.onCompleted(orderInfo);
			}
			speak_listener = null;
		}

		private int index = 0;

	}

}
