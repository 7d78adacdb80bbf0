/*
 * Holds a single Volley request queue for the whole process. init must be called before
 * getRequestQueue, which otherwise throws IllegalStateException, and calling init again replaces
 * the queue.
 */
package com.teldenor.yidi.httputils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class QueueManager {
	private static RequestQueue queque;
	private QueueManager(){

	}
	public static void init(Context context){
		queque=Volley.newRequestQueue(context);
	}
	public static RequestQueue getRequestQueue(){
		if (queque==null) {
			throw new IllegalStateException("Not initialized");
		}
		return queque;
	}
	
}
