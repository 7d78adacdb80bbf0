/*
 * Application subclass that only runs the default startup.
 */
package com.gartetix.app;

import android.app.Application;

public class AppContext extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
