package com.solvero.mobile.util;

import android.content.Context;
import android.content.pm.PackageManager;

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
			// Returns null when the package is not found or the key is absent.
			mtd=ctx.getPackageManager().getApplicationInfo(cls,PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return mtd;
	}
}
