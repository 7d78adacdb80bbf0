/*
 * Holds a message queued for resending: its socket code, payload, attempt counters and timer.
 * Equality and hashing depend only on socketCode, so two models with the same code count as one in
 * sets and map keys.
 */
package com.teldenor.network.model;

import java.util.Timer;

/**
 * 需要消息重传的数据model类
 */
public class RetransmissionModel {
	// socket编码
	public int socketCode;
	// 数据内容
	public String data;

	public int currentTransmissionTimeCount;
	// 最大的消息重传次数
	public int maxTransmissionTimeCount;
	public Timer timer;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		RetransmissionModel that = (RetransmissionModel) o;

		if (socketCode != that.socketCode)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return socketCode;
	}
}
