/*
 * Outgoing packet wrapper holding a session id and integer head and tail markers, each with a
 * plain getter and setter. It shares the Serializable base with SBaseRecive and differs from it
 * only by the session id.
 */
package com.teldenor.yidi.model;

//发送数据包封装类
public class SBaseSend extends SBaseModel {

	/**
	 * 这次session
	 * */
	private String session_id;
	/**
	 * 包体头
	 * */
	private int package_head;

	/**
	 * 包体尾
	 * */
	private int package_tail;

	public int getPackage_head() {
		return package_head;
	}

	public void setPackage_head(int package_head) {
		this.package_head = package_head;
	}

	public int getPackage_tail() {
		return package_tail;
	}

	public void setPackage_tail(int package_tail) {
		this.package_tail = package_tail;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

}
