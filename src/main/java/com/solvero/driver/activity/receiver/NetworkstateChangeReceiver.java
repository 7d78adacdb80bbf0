/*
 * Handles a broadcast by getting the system connectivity service and asking it for the mobile and
 * Wi-Fi network info. It extends the app's own BroadcastReceiver base class rather than Android's.
 */
package com.solvero.driver.activity.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.solvero.mobile.broadcastreceiver.BroadcastReceiver;

public class NetworkstateChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 网络
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	}

}
