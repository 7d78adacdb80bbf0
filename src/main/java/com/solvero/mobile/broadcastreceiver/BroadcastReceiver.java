/*
 * Lets subclasses register themselves with the app-local LocalBroadcastManager and later
 * unregister, keeping a flag so a second register call, or an unregister before registering, does
 * nothing. The context given at registration is kept and reused for unregistering.
 */
package com.solvero.mobile.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class BroadcastReceiver extends android.content.BroadcastReceiver {

	private Context context;
	private boolean registered;

	public void registerReceiver(final Context context,
			final IntentFilter filter) {
		// A null context is ignored silently, leaving the receiver unregistered.
		if (context == null || registered) {
			return;
		}

		LocalBroadcastManager.getInstance(context.getApplicationContext())
				.registerReceiver(this, filter);
		this.context = context;
		registered = !registered;
	}

	public void unregisterReceiver() {
		if (registered) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			registered = !registered;
		}
	}

	@Override
	public abstract void onReceive(Context context, Intent intent);

	public boolean isRegistered() {
		return registered;
	}
}
