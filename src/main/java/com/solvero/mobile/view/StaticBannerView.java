/*
 * Shows one banner image from a URL by one of two loaders. setAdUrl with a file name uses the
 * app's ImageLoader and a callback that clears the background placeholder, sets the bitmap and
 * passes the result to an optional listener; setAdUrl with only a URL uses the shared Universal
 * Image Loader with cached, EXIF-aware, rounded display.
 */
package com.solvero.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.solvero.mobile.util.ImageLoadCallback;
import com.solvero.mobile.util.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 活动图片类
 */
public class StaticBannerView extends ImageView {

	ImageLoadCallback onLoadcallBack = new ImageLoadCallback() {
		@Override
		public void onLoadImageComplete(String url, View v, Bitmap bmp, byte[] bmpBytes) {
			ImageView iv = (ImageView) v;
			// The background holds the default image, so it is cleared before the loaded bitmap is
			// shown.
			iv.setBackgroundDrawable(null);
			iv.setImageBitmap(bmp);

			if (imageLoadCallbackListener != null) {
				imageLoadCallbackListener.onLoadImageComplete(url, v, bmp, bmpBytes);
			}
		}
	};

	ImageLoadCallback imageLoadCallbackListener;

	private DisplayImageOptions options;

	private void initOption() {
		// Images are cached in memory and on disk and drawn with a corner radius of 20.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
	}

	public StaticBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
		initOption();
	};

	public void setImageLoadCallbackListener(ImageLoadCallback imageLoadCallbackListener) {
		this.imageLoadCallbackListener = imageLoadCallbackListener;
	}

	public void setAdUrl(String imagrUrl, String imgFileName) {
		ImageLoader imageLoader = new ImageLoader(getContext());
		imageLoader.loadImage(imagrUrl, imgFileName, this, onLoadcallBack);
	}

	public void setAdUrl(String imagrUrl) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imagrUrl, this, options, null);
	}

	/**
	 * The default image goes in the background so a loaded image can be drawn over it.
	 */
	public void setDefaultImage(int resource) {
		setBackgroundResource(resource);
	}

	public void setDefaultImage(Drawable drawable) {
		setBackgroundDrawable(drawable);
	}
}
