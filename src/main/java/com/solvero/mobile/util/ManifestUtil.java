package com.solvero.mobile.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtil {
	/**
	 * 读取metadata
	 * @param ctx
	 * @param cls 包名
	 * @param key
	 * @return
	 */
	public static String readMeta(Context ctx,String cls,String key){
		String mtd=null;
		try {
			// Returns null when the package is not found, declares no meta-data or the key is absent.
			Bundle metaData=ctx.getPackageManager().getApplicationInfo(cls,PackageManager.GET_META_DATA).metaData;
			mtd=metaData==null?null:metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return mtd;
	}
}
