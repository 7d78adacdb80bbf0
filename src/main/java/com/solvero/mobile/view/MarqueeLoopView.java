/*
 * Turns the base marquee into an endless loop: it copies the URL list, pads short lists by
 * repeating their items, and gives the pager Integer.MAX_VALUE pages that map to items by position
 * modulo itemCount.
 */
package com.solvero.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动轮播类
 */
public class MarqueeLoopView extends MarqueeView {

	public MarqueeLoopView(Context context) {
		this(context, null);
	}

	public MarqueeLoopView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public MarqueeLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setBannerUrlList(List<String> urls) {
		if (urls == null) {
			Log.e("setBannerUrlList", "urls is null");
		} else {
			itemCount = urls.size();
			imgIdArray = new ArrayList<>(urls);

			// Padding keeps at least four views and an array length that is a multiple of
			// itemCount, so position % length and position % itemCount pick the same item; two
			// URLs become a,b,a,b.
			if (urls.size() < 4) {
				switch (urls.size()) {
				case 0:
					return;
				case 1:
					imgIdArray.add(imgIdArray.get(0));
					imgIdArray.add(imgIdArray.get(0));
					imgIdArray.add(imgIdArray.get(0));
					break;
				case 2:
					imgIdArray.add(imgIdArray.get(0));
					imgIdArray.add(imgIdArray.get(1));
					break;
				case 3:
					imgIdArray.add(imgIdArray.get(0));
					imgIdArray.add(imgIdArray.get(1));
					imgIdArray.add(imgIdArray.get(2));
					break;
				}
			}

			initUrlList();

			bannerViewAdapter = new MarqueeViewPagerAdapter();
			bannerViewAdapter.setCount(Integer.MAX_VALUE);
			viewPager.setAdapter(bannerViewAdapter);
			// Starting far from zero lets the user swipe backward too, and a multiple of itemCount
			// opens on the first item: with 3 items, 100000 % 3 is 1, so the pager opens at 99999.
			int position = 100000 - (100000 % itemCount);
			viewPager.setCurrentItem(position);
		}
	}

}
