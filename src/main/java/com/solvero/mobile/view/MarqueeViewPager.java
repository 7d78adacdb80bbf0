/*
 * Keeps the marquee's dots, click and load callbacks, and adds a second pager adapter whose page
 * count reads itemCount on each call, so pages do not loop. Its pages are the shared image views,
 * picked by position modulo the array length.
 */
package com.solvero.mobile.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 直接继承父类,在是实现轮播的基础上添加ViewPager特性
 *
 */
public class MarqueeViewPager extends MarqueeView {

    /**
     * This field hides MarqueeView's bannerViewAdapter; MarqueeView's own methods read and write
     * their field, not this one.
     */
    protected PagerAdapter bannerViewAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (mImageViews == null)
                return null;

            // Detaches a view still attached elsewhere before adding it, since a view can have
            // only one parent.
            if (mImageViews[position % mImageViews.length].getParent() != null) {
                ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
            }

            ((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);

            return mImageViews[position % mImageViews.length];
        }
    };

    public MarqueeViewPager(Context context) {
        this(context, null);
    }

    public MarqueeViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MarqueeViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
