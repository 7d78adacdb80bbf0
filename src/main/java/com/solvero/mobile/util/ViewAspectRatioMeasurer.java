package com.solvero.mobile.util;

import android.view.View;

/**
 * 视频的保持原始比例的完全显示  测量器 ^_^
 *
 */
public class ViewAspectRatioMeasurer{
	/**
	 * Null until measure() runs; the getters throw IllegalStateException until then.
	 */
	private Integer measuredWidth = null;
	private Integer measuredHeight = null;
	/**
	 * Width divided by height; heights are derived as width / ratio throughout.
	 */
	private double aspectRatio;

	public ViewAspectRatioMeasurer(double aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	/**
	 * 
	 * @param widthMeasureSpec int The horizontal space limitation
	 *            imposed on this view.
	 * 
	 * @param heightMeasureSpec int The vertical space limitation
	 *            imposed on this view.
	 */
	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the ratio given to the constructor; the three-argument overload does not replace
		// the stored ratio.
		measure(widthMeasureSpec, heightMeasureSpec, aspectRatio);
	}

	/**
	 * 视频的保持原始比例的完全显示
	 * 
	 * @param widthMeasureSpec
	 *            <code>int</code> The horizontal space limitation imposed on
	 *            this view.
	 * @param heightMeasureSpec
	 *            <code>int</code> The vertical space limitation imposed on this
	 *            view.
	 * @param aspectRatio
	 *            <code>double</code> The custom aspect ratio used to override
	 *            the default.
	 */
	public void measure(int widthMeasureSpec, int heightMeasureSpec, double aspectRatio) {
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		// An UNSPECIFIED side counts as unbounded, using Integer.MAX_VALUE as its size.
		int parentWidth = (widthMode == View.MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : View.MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int parentHeight = (heightMode == View.MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : View.MeasureSpec.getSize(heightMeasureSpec);

		if (heightMode == View.MeasureSpec.EXACTLY && widthMode == View.MeasureSpec.EXACTLY) {
			// both have exact values - we can't calculate aspect...
			measuredWidth = parentWidth;
			measuredHeight = parentHeight;
		} else if (heightMode == View.MeasureSpec.EXACTLY) {
			// only height is exact - calculate width based on height
			measuredWidth = (int) Math.min(parentWidth, parentHeight * aspectRatio);
			// Width is capped by the parent, then height is derived from it: ratio 16/9, exact
			// height 900 and parent width 1000 give 1000x562.
			measuredHeight = (int) (measuredWidth / aspectRatio);
		} else if (widthMode == View.MeasureSpec.EXACTLY) {
			// only width is exact - calculate height based on width
			measuredHeight = (int) Math.min(parentHeight, parentWidth / aspectRatio);
			measuredWidth = (int) (measuredHeight * aspectRatio);
		} else {
			// Neither was EXACTLY...
			if (parentWidth > parentHeight * aspectRatio) {
				// target is wider than aspect ratio
				measuredHeight = parentHeight;
				// Fits inside the parent box: ratio 2.0 and a 1000x400 limit give 1000 > 800, so
				// height 400 and width 800.
				measuredWidth = (int) (measuredHeight * aspectRatio);
			} else {
				// target is narrower than (or equal to) aspect ratio
				measuredWidth = parentWidth;
				measuredHeight = (int) (measuredWidth / aspectRatio);
			}
		}
	}

	/**
	 * Returns the measured width based on the aspect ratio. You <b>must</b>
	 * call
	 * {@link #measure(int, int)} before calling this method.
	 * 
	 * @return int the measured width
	 * 
	 * @throws IllegalStateException
	 *             if measure wasn't ran before calling getMeasuredWidth().
	 */
	public int getMeasuredWidth() {
		if (measuredWidth == null) {
			throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
		}
		return measuredWidth;
	}

	/**
	 * Returns the measured height based on the aspect ratio. You <b>must</b>
	 * call
	 * {@link #measure(int, int)} before calling this method.
	 * 
	 * @return int the measured height
	 * 
	 * @throws IllegalStateException
	 *             if measure wasn't ran before calling getMeasuredHeight().
	 */
	public int getMeasuredHeight() {
		if (measuredHeight == null) {
			throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
		}
		return measuredHeight;
	}
}
