/*
 * Pages through a server list with Volley GET requests and keeps every item received in allData.
 * init must run first to set the item class, the callback and the URL generator; otherwise refresh
 * and loadMore throw IllegalArgumentException. refresh fetches page 1 and replaces the list, while
 * loadMore fetches the page after mPage.currentPage and appends to it. mPage is replaced by the
 * page object each response carries. The callback receives both the whole list and the latest
 * batch.
 */
package com.teldenor.yidi.util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldenor.network.model.Page;
import com.teldenor.yidi.httputils.QueueManager;
import com.teldenor.yidi.httputils.RequestWithCookieJsonResponse;
import com.teldenor.yidi.model.ResultWrapper;
import com.solvero.mobile.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiPageRefreshHelper<T> {
	public static interface MultiPageRefreshHelperCallback<T> {
		void onRefreshSuccess(List<T> allData, List<T> newResult, ResultWrapper<T> res, boolean isLoadMore);

		void onRefreshFail(VolleyError error);
	}

	public static interface MultiPageRefreshHelperURLGenerator {
		String getURL();
	}

	List<T> allData = new ArrayList<T>();
	Class itemClass;

	private Page mPage;
	MultiPageRefreshHelperCallback<T> callback;
	MultiPageRefreshHelperURLGenerator urlGenerator;

	/**
	 * Returns this, so construction and setup can be chained.
	 */
	public MultiPageRefreshHelper<T> init(Class itemClass, MultiPageRefreshHelperCallback<T> callback, MultiPageRefreshHelperURLGenerator urlGenerator) {
		this.itemClass = itemClass;
		this.callback = callback;
		this.urlGenerator = urlGenerator;
		return this;
	}

	public void setResultListener(MultiPageRefreshHelperCallback<T> callback) {
		this.callback = callback;
	}

	/**
	 * Creates the page state lazily with currentPage 0, so a loadMore before any response requests
	 * page 1.
	 */
	private boolean judgeParams() {
		if (mPage == null) {
			mPage = new Page();
			mPage.currentPage = 0;
		}
		return (urlGenerator == null || itemClass == null) ? false : true;
	}

	public void loadMore() {
		if (!judgeParams()) {
			throw new IllegalArgumentException("分页查询工具参数错误");
		}

		RequestQueue queue = QueueManager.getRequestQueue();
		String searchStr = urlGenerator.getURL();
		// The page number is added with "&", so the generated URL must already contain a query
		// string. For example, after a response reported currentPage 3, this appends "&page=4".
		searchStr += "&page=" + (mPage.currentPage + 1);

		RequestWithCookieJsonResponse<ResultWrapper> request = new RequestWithCookieJsonResponse<ResultWrapper>(Request.Method.GET, searchStr, ResultWrapper.class,
				new Response.Listener<ResultWrapper>() {
					@Override
					public void onResponse(ResultWrapper o) {
						onVolleyResponse(o, true);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if (callback != null) {
							callback.onRefreshFail(volleyError);
						}
					}
				}
		);
		queue.add(request);
	}

	/**
	 * GsonUtil converts extra to itemClass, and the result is then cast to T[]. That means
	 * itemClass must be an array type, such as Foo[].class. If conversion or the cast throws, the
	 * exception is printed, allData is left as it was, and newResult stays null.
	 */
	private void onVolleyResponse(ResultWrapper response, boolean isLoadingMore) {
		List<T> newResult = null;
		try {
			response.extra = (T) GsonUtil.convertValue(response.extra, itemClass);

			if (response.page != null) {
				mPage = response.page;
			}

			// The array is copied into an ArrayList, so the batch handed to the callback can be
			// modified.
			newResult = new ArrayList<T>(Arrays.asList((T[]) response.extra));
			if (!isLoadingMore) {
				allData.clear();
			}
			allData.addAll(newResult);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Because this runs in finally, onRefreshSuccess fires even when parsing failed. In
			// that case newResult is null.
			if (callback != null) {
				callback.onRefreshSuccess(allData, newResult, response, isLoadingMore);
			}
		}
	}


	public void refresh() {
		if (!judgeParams()) {
			throw new IllegalArgumentException("分页查询工具参数错误");
		}

		RequestQueue queue = QueueManager.getRequestQueue();
		String searchStr = urlGenerator.getURL();
		// A refresh always asks for page 1. mPage changes only when a response carries a non-null
		// page.
		searchStr += "&page=" + 1;

		RequestWithCookieJsonResponse<ResultWrapper> request = new RequestWithCookieJsonResponse<ResultWrapper>(Request.Method.GET, searchStr, ResultWrapper.class, new Response.Listener<ResultWrapper>() {
			@Override
			public void onResponse(ResultWrapper o) {
				// The list is cleared before parsing. A refresh whose response fails to parse
				// therefore leaves allData empty.
				allData.clear();

				onVolleyResponse(o, false);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (callback != null) {
					callback.onRefreshFail(volleyError);
				}
			}
		}
		) {
		};
		queue.add(request);
	}

	/**
	 * Returns the live list that later responses clear and fill, not a copy.
	 */
	public List<T> allData() {
		return allData;
	}
}
