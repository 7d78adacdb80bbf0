/*
 * Converts dp to pixels, reads screen size, and resizes a view to full screen width with a height
 * that keeps its drawable's proportions up to a dp cap. adjustViewBounds dispatches to the image
 * or background variant, each replacing the view's layout params for a LinearLayout or
 * RelativeLayout parent. A static timestamp throttles taps across all callers.
 */
package com.solvero.mobile.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class UIUtil
{
    /**
     * 根据手机的分辨率从 dp的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, int dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dp * scale + 0.5f);
    }

    public static float getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void adjustViewBounds(View view, int maxHeight, Class layoutClass)
    {
        if(view != null)
        {
            if(view instanceof ImageView)
            {
                UIUtil.adjustImageViewBounds((ImageView) view, maxHeight, layoutClass);
            }

            // An ImageView with a background passes both checks; the background pass runs second,
            // so its layout params are the ones left on the view.
            if(view.getBackground() != null)
            {
                UIUtil.adjustOtherViewBounds(view, maxHeight, layoutClass);
            }
        }
    }

    /**
     * 设置View高度和宽度自适配
     *
     * @param view
     */
    private static void adjustOtherViewBounds(View view, int maxHeight, Class layoutClass)
    {
        int mHeight = UIUtil.dp2px(view.getContext(), maxHeight);
        // 获取屏幕宽度
        float width = UIUtil.getScreenWidth(view.getContext());
        float minWidth = view.getBackground().getMinimumWidth();
        float minHeight = view.getBackground().getMinimumHeight();

        // Height scales the screen width by the drawable's own ratio: width 1080 with a 400x200
        // drawable gives 540, then a 200 dp cap at density 2 lowers it to 400.
        int height = (int) (width * minHeight / minWidth);
        if(height > mHeight)
        {
            height = mHeight;
        }
        // Any other layout class leaves the view's layout params unchanged.
        if(layoutClass.equals(LinearLayout.class))
        {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }

        if(layoutClass.equals(RelativeLayout.class))
        {
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        }

    }

    /**
     * 设置图片高度和宽度自适配
     *
     * @param view
     */
    private static void adjustImageViewBounds(ImageView view, int maxHeight, Class layoutClass)
    {
        int mHeight = UIUtil.dp2px(view.getContext(), maxHeight);
        // 获取屏幕宽度
        float width = UIUtil.getScreenWidth(view.getContext());
        float minWidth = view.getDrawable().getMinimumWidth();
        float minHeight = view.getDrawable().getMinimumHeight();

        int height = (int) (width * minHeight / minWidth);
        if(height > mHeight)
        {
            height = mHeight;
        }
        if(layoutClass.equals(LinearLayout.class))
        {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }

        if(layoutClass.equals(RelativeLayout.class))
        {
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        }

    }
    
    private static long lastClickTime;

	/**
	 * 判断是否是快速双击
	 * @return
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Within 500 ms of the last accepted click this returns true without moving the timestamp,
		// so the window counts from the last accepted click; the first call compares against zero
		// and returns false.
		if (timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
