/*
 * Holds one package record from a download listing as plain string fields with getters and
 * setters; nothing is validated or converted, so every value, including size and version code,
 * stays text exactly as set.
 */
package com.solvero.driver.utils;

public class Free_pkg {

	private String download_url;

	private String ios_url;

	private String pdown_url;

	private String md5;

	private String price_state;

	private String ver_code;

	/**
	 * Size is text, so numeric formatting such as FileUtil.getSizeStr needs it parsed first.
	 */
	private String size;

	private String is_free;

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getIos_url() {
		return ios_url;
	}

	public void setIos_url(String ios_url) {
		this.ios_url = ios_url;
	}

	public String getPdown_url() {
		return pdown_url;
	}

	public void setPdown_url(String pdown_url) {
		this.pdown_url = pdown_url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getPrice_state() {
		return price_state;
	}

	public void setPrice_state(String price_state) {
		this.price_state = price_state;
	}

	public String getVer_code() {
		return ver_code;
	}

	public void setVer_code(String ver_code) {
		this.ver_code = ver_code;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	/**
	 * The label "ClassPojo" is fixed text, not the class name, and unset fields print as null.
	 */
	@Override
	public String toString() {
		return "ClassPojo [download_url = " + download_url + ", ios_url = " + ios_url + ", pdown_url = " + pdown_url + ", md5 = " + md5 + ", price_state = "
				+ price_state + ", ver_code = " + ver_code + ", size = " + size + ", is_free = " + is_free + "]";
	}
}
