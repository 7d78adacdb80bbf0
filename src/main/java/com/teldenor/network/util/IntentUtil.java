/*
 * Turns the JSON stored under the EXTRA_OBJ intent extra into an object of the given class using
 * Gson.
 */
package com.teldenor.network.util;

import android.content.Intent;

import com.solvero.mobile.util.TogglableLog;
import com.google.gson.Gson;

public class IntentUtil {
	
	public static <T> T parseIntentToObject(Intent intent, Class<T> clazz){
		T obj = null;
		try{
			String jsonString = intent.getStringExtra("EXTRA_OBJ");
			TogglableLog.d(jsonString);
			Gson gson = new Gson();
			obj = gson.fromJson(intent.getStringExtra("EXTRA_OBJ"), clazz);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Null if anything in the parse throws, so callers must check for it.
		return obj;
		
	}

}
