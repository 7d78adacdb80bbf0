/*
 * Generic callback for a load that either delivers a typed result or reports a Volley error.
 */
package com.teldenor.yidi.httputils;

import com.android.volley.VolleyError;

public interface HttpCallback<T> {
	public void onLoadSuccess(T result);
	public void onLoadFail(VolleyError e);
}
