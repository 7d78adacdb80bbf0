/*
 * Received packet wrapper holding integer head and tail markers with plain accessors; through
 * SBaseModel it is Serializable.
 */
package com.teldenor.yidi.model;

//返回数据包封装类
public class SBaseRecive extends SBaseModel {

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

}
