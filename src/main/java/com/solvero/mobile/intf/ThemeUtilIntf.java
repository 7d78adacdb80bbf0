package com.solvero.mobile.intf;

import android.content.Context;

/**
 * 主题接口
 * ***/
public interface ThemeUtilIntf {
	/**返回一个值:当前App使用哪个主题*/
	int getTheme(Context context);
}
