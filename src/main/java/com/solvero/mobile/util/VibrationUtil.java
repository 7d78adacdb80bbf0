package com.solvero.mobile.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtil
{
    /**
     * Vibrate the device for 1 seconds.
     * 
     * @param context Application context.
     */
    public static void vibrate1Second(Context context)
    {
        // Needs the VIBRATE permission; the duration is in milliseconds.
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
    }
}
