/*
 * Supplies the map marker images as scaled bitmaps, each built the same way: a drawable resource
 * is cast to BitmapDrawable, and its bitmap is resized to a fixed size given in dp and converted
 * to pixels.
 */
package com.teldenor.yidi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.trinea.android.common.util.ScreenUtils;

import com.teldenor.yidi.R;

public class BitmapUtil {
	public static Bitmap getMapCarBitmap(Context context){
		// The float pixel sizes are truncated by the int casts. Passing false as the filter flag
		// resizes without bilinear filtering. The car icon is 80 by 24 dp, and both position icons
		// are 30 by 30 dp.
		float height = ScreenUtils.dpToPx(context, 24);
		float width = ScreenUtils.dpToPx(context, 80);
		return Bitmap.createScaledBitmap(((BitmapDrawable)context.getResources().getDrawable(R.drawable.icon_map_car)).getBitmap(), (int)width, (int)height, false);
	}
	
	public static Bitmap getStartPositionBitmap(Context context){
		float height = ScreenUtils.dpToPx(context, 30);
		float width = ScreenUtils.dpToPx(context, 30);
		return Bitmap.createScaledBitmap(((BitmapDrawable)context.getResources().getDrawable(R.drawable.icon_start_location)).getBitmap(), (int)width, (int)height, false);
	}
	
	public static Bitmap getEndPositionBitmap(Context context){
		float height = ScreenUtils.dpToPx(context, 30);
		float width = ScreenUtils.dpToPx(context, 30);
		return Bitmap.createScaledBitmap(((BitmapDrawable)context.getResources().getDrawable(R.drawable.icon_end_location)).getBitmap(), (int)width, (int)height, false);
	}
}
