/*
 * A horizontally scrolling strip of images built inside a single LinearLayout that the
 * constructors add as the scroll view's only child. setImage clears the strip and then takes one
 * of two paths. If ids are given, initUI creates one ImageView per id and has ImageLoader fill
 * each one asynchronously. If no ids are given, it shows DEFAULTIMAGENUM copies of a resource
 * bitmap scaled to 400 px high. mImageViews always holds the views from the latest fill and is
 * exposed through getmImageViews.
 */
package com.solvero.mobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvero.mobile.util.ImageLoadCallback;
import com.solvero.mobile.util.ImageLoader;

import java.util.List;

/**
 * <pre>
 * 描述：横向滚动异步加在图片
 * 例子：
 * AsyncHorizontalImageView ah=this.findViewById(R.id.ah);
 * ah.setImage(imgIdArray, imgFileNameList,null, 0);
 * </pre>
 */
public class AsyncHorizontalImageView extends HorizontalScrollView {
	/**
	 * Views from the most recent fill, in display order; each fill replaces the array.
	 */
	private ImageView[] mImageViews;
	private FrameLayout.LayoutParams params;
	/**
	 * Number of placeholder views shown when the id list is null or empty.
	 */
	private static int DEFAULTIMAGENUM = 4;
	/**
	 * Used for every image except the last, so the 1 px right margin works as a gap between
	 * neighbours.
	 */
	private LinearLayout.LayoutParams imageParams;
	LinearLayout layout;
	/**
	 * Only initUI sets this; the placeholder path leaves the previous list in place.
	 */
	private List<String> imgIdArray;
	private Context context;

	public interface OnCyjhBannerViewLoadCompleteListener {
		/**
		 * 图片完成回调
		 */
		void onLoadComplete();
	}

	public AsyncHorizontalImageView(Context context) {
		super(context);
		this.context = context;
		params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageParams.setMargins(0, 0, 1, 0);
		layout = new LinearLayout(context);
		// HorizontalScrollView accepts only one direct child, so every image goes into this layout
		// instead.
		addView(layout, params);
	}

	public AsyncHorizontalImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageParams.setMargins(0, 0, 1, 0);
		layout = new LinearLayout(context);
		addView(layout, params);
	}

	/**
	 * 如果图片是有的就生成自己的，如果没生成默认的
	 * 
	 * @param imgIdArray
	 *            图片id array
	 * @param imgFileNameList
	 *            图片文件名array
	 * @param resources
	 *            默认资源文件
	 * @param Ico
	 *            默认图片
	 */
	public void setImage(List<String> imgIdArray, List<String> imgFileNameList,
			Resources resources, int Ico) {
		// Clears old images first so repeated calls replace the strip rather than append to it.
		layout.removeAllViews();
		if (imgIdArray == null || imgIdArray.isEmpty()) {
			if (resources != null) {
				mImageViews = new ImageView[DEFAULTIMAGENUM];
				for (int i = 0; i < mImageViews.length; i++) {
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					mImageViews[i] = imageView;
					// The last view is added without imageParams, so it has no trailing 1 px
					// margin.
					if (i == mImageViews.length - 1) {
						layout.addView(imageView);
					} else {
						layout.addView(imageView, imageParams);
					}
					// The resource is decoded again for every placeholder view.
					Bitmap bitmap = BitmapFactory.decodeResource(resources, Ico);
					// Example: a 100 px tall resource gets scale 4.0 and becomes 400 px tall,
					// keeping its aspect ratio.
					bitmap = bitmapMatrix(400, bitmap);
					imageView.setImageBitmap(bitmap);
				}
			} else {
				// With neither ids nor resources, only a toast appears and mImageViews keeps its
				// old value.
				Toast.makeText(context, "请设置默认图片Id", Toast.LENGTH_SHORT).show();
			}

		} else {
			initUI(imgIdArray, imgFileNameList);
		}
	}

	/**
	 * 生成页面
	 * 
	 * @param imgIdArray
	 * @param imgFileNameList
	 */
	public void initUI(List<String> imgIdArray, List<String> imgFileNameList) {
		// imgFileNameList must have at least as many entries as imgIdArray, or get(i) below throws
		// IndexOutOfBoundsException.
		this.imgIdArray = imgIdArray;
		mImageViews = new ImageView[imgIdArray.size()];
		ImageLoadCallback onLoadcallBack = new ImageLoadCallback() {

			@Override
			public void onLoadImageComplete(String url,
					View view, Bitmap bitmap, byte[] buffer) {
				ImageView imgView = (ImageView) view;
				imgView.setImageBitmap(bitmap);

			}
		};
		// Both callbacks set the loaded bitmap on the view passed back; this one is handed only to
		// the last image.
		ImageLoadCallback onAllLoadcallBack = new ImageLoadCallback() {

			@Override
			public void onLoadImageComplete(String url,
					View view, Bitmap bitmap, byte[] buffer) {
				ImageView imgView = (ImageView) view;
				imgView.setImageBitmap(bitmap);
			}
		};
		for (int i = 0; i < imgIdArray.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageViews[i] = imageView;
			if (i == imgIdArray.size() - 1) {
				layout.addView(imageView);
			} else {
				layout.addView(imageView, imageParams);
			}

			// 在这里下载图片
			ImageLoader imgloader = new ImageLoader(this.context);
			// height is a static field, so setting it here affects every ImageLoader instance, not
			// just this one.
			ImageLoader.height = 400;
			// Index mImageViews.length - 1 is the last image, the same one added without a margin.
			ImageLoadCallback imgcallBack = i == mImageViews.length - 1 ? onAllLoadcallBack
					: onLoadcallBack;
			imgloader.loadImage(imgIdArray.get(i), imgFileNameList.get(i),
					imageView, imgcallBack);
		}
	}

	public ImageView[] getmImageViews() {
		return mImageViews;
	}

	/**
	 * Scales uniformly so the result is exactly the given height. Example: 800x200 with height 400
	 * gives scale 2.0 and a 1600x400 bitmap. A height of 0 returns the input unchanged.
	 */
	private static Bitmap bitmapMatrix(float height, Bitmap bitmap) {
		Bitmap scaledBitmap = null;
		float scale = 0;
		Matrix matrix = null;
		if (height != 0) {
			scale = height / bitmap.getHeight();
			matrix = new Matrix();
			matrix.postScale(scale, scale);
			scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			return scaledBitmap;
		}
		return bitmap;
	}
}
