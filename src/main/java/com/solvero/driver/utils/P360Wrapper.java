/*
 * Models the 360 app search response: total, error number and feedback flag as strings, plus
 * nested data whose app holds the Web360Data result array, reached as getData().app.data.
 */
package com.solvero.driver.utils;

public class P360Wrapper {

	private String total;

	private String errno;

	private String is_feedback;

	private P360DataWrapper data;

	/**
	 * Public and left out of toString, unlike the other fields.
	 */
	public String end_state;

	public static class P360DataWrapper {
		public P360AppWrapper app;
	}
	public static class P360AppWrapper {
		public Web360Data[] data;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getErrno() {
		return errno;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}

	public String getIs_feedback() {
		return is_feedback;
	}

	public void setIs_feedback(String is_feedback) {
		this.is_feedback = is_feedback;
	}

	public P360DataWrapper getData() {
		return data;
	}

	public void setData(P360DataWrapper data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// The nested data prints with the default Object toString, since P360DataWrapper does not
		// override it.
		return "ClassPojo [total = " + total + ", errno = " + errno + ", is_feedback = " + is_feedback + ", data = " + data + "]";
	}

}
