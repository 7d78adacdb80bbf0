/*
 * A ViewPager that treats any nested ViewPager as able to scroll. Horizontal drags over an inner
 * pager therefore go to that pager instead of paging this one.
 */
package com.solvero.mobile.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * <pre>
 * 描述：阻止滚动事件向上传递
 * </pre>
 */
public class CommonViewPager extends ViewPager {

	public CommonViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v != this && (v instanceof ViewPager))
			return true;
		return super.canScroll(v, checkV, dx, x, y);
	}

}
