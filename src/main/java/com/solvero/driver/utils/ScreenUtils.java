/*
 * Screen width from UIUtil, cast to int, which drops any fractional part.
 */
package com.solvero.driver.utils;

import android.content.Context;

import com.solvero.mobile.util.UIUtil;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return (int) UIUtil.getScreenWidth(context);
    }
}
