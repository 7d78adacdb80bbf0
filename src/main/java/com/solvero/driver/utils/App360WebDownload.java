/*
 * Searches apps by name through the 360 search API: the name is URL-encoded as UTF-8, put into the
 * query template, and sent as an asynchronous GET whose response string goes to the caller's
 * callback.
 */
package com.solvero.driver.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class App360WebDownload {

	/**
	 * 360关键字查询的URL
	 */
	private static final String searchKeywordUrl = "https://zonghe.m.so.com/api/search/all?q=%s&src=ms_zhushou";

	/**
	 * 通过360的API按应用名称搜索应用
	 * 
	 * @param appName
	 * @param requestCallBack
	 */
	public void searchAppWithName(String appName, RequestCallBack<String> requestCallBack) {
		HttpUtils httpUtils = new HttpUtils();
		try {
			// URLEncoder turns a space into "+"; if the charset is rejected, no request is sent
			// and the callback is never called.
			String url = String.format(searchKeywordUrl, URLEncoder.encode(appName, "utf8"));
			httpUtils.send(HttpRequest.HttpMethod.GET, url, requestCallBack);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
