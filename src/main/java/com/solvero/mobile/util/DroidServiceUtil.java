/*
 * Tells whether a service is running by scanning the ActivityManager's running-service list for an
 * exact class-name match; a null context or service name gives false.
 */
package com.solvero.mobile.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import java.util.List;

public class DroidServiceUtil {
	public static boolean isServiceRunning(Context ctx, Class service)
	{
		boolean flag=false;
		if (ctx!=null && service!=null)
		{
			ActivityManager am=(ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE asks for the whole list rather than a capped number of entries.
			List< RunningServiceInfo > list=am.getRunningServices(Integer.MAX_VALUE);
			for (RunningServiceInfo rsi : list)
			{
				if (rsi.service.getClassName().equals(service.getName()))
				{
					flag=true;
					break;
				}
			}
		}
		return flag;
	}
	/**
	 * Same check, keyed by a fully qualified class name string instead of a Class.
	 */
	public static boolean isServiceRunning(Context ctx, String className)
	{
		boolean flag=false;
		if (ctx!=null && className!=null)
		{
			ActivityManager am=(ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
			List< RunningServiceInfo > list=am.getRunningServices(Integer.MAX_VALUE);
			for (RunningServiceInfo rsi : list)
			{
				if (rsi.service.getClassName().equals(className))
				{
					flag=true;
					break;
				}
			}
		}
		return flag;
	}
}
