package com.solvero.mobile.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Phone utility.
 *
 */
public class PhoneUtil
{
    /**
     * Get number of the machine.
     * @param context Application context.
     * @return Phone number.
     */
    public static String getPhoneNumber(Context context)
    {
        // Stays null when the context is null or the lookup throws, so callers must handle a null
        // result.
        String number = null;
        
        if(context != null)
        {
            try
            {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                number = tm.getLine1Number();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        
        return number;
    }
}
