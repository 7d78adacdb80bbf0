package com.solvero.mobile.util;

import android.content.Context;

/**
 * Preferences: key/value pairs (static on the init context, or per instance), and an object store
 * that keeps one object per class as JSON. The storage itself is the driver's SPUtils.
 */
public class SPUtils {
    private static Context appContext;

    private final Context context;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public SPUtils(Context context) {
        this.context = context;
    }

    public void put(String key, Object object) {
        com.solvero.driver.utils.SPUtils.put(context, key, object);
    }

    /**
     * The default's type selects how the value is read.
     */
    public Object get(String key, Object defaultObject) {
        return com.solvero.driver.utils.SPUtils.get(context, key, defaultObject);
    }

    /**
     * Stores obj under its class, replacing the one stored before.
     */
    public static void put(Object obj) {
        new SPUtils(appContext).put(obj.getClass().getName(), GsonUtil.obj2Str(obj));
    }

    /**
     * The stored object of this class, or null when none is stored.
     */
    public static <T> T get(Class<T> clazz) {
        return GsonUtil.str2Obj((String) new SPUtils(appContext).get(clazz.getName(), ""), clazz);
    }
}
