/*
 * Listens for media-button broadcasts and relays a key press as an app-local broadcast, so only
 * receivers registered with LocalBroadcastManager for that action see it.
 */
package com.solvero.driver.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.solvero.driver.constant.Constants;

/**
 * A press of a media (headset) button asks the grab screen to take the latest available order.
 */
public class MusicIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only ACTION_DOWN counts, so a press and its release send one broadcast, not two; an
            // intent without a key event sends none.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent(Constants.BroadCastReceiverAction.TAKE_LASTEST_AVAILABLE_ORDER));
            }
        }
    }
}
