/*
 * Shows images loaded from URLs in an auto-scrolling pager, with a row of dot indicators that
 * marks the selected page. setBannerUrlList hands a URL list to initUrlList, which builds one
 * image view per URL and one dot per item, and the inner adapter gives those views to the pager,
 * reusing them by index modulo the array length. onPageSelected maps each pager position back to
 * an item index, which drives the dots, the page-change callback and the index reported on clicks.
 * Dot drawables and the bottom offset come from styled attributes read once at construction.
 */
package com.solvero.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.solvero.mobile.util.ImageLoadCallback;
import com.solvero.mobile.util.ImageLoader;
import com.solvero.mobile.util.TogglableLog;
import com.zalrezo.mobile.library.R;

import java.util.List;

public class MarqueeView extends FrameLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Dot indicators, itemCount of them, rebuilt on each initUrlList call.
	 */
	protected ImageView[] tips;
	/**
	 * One image view per URL, shared by every pager position that maps to the same index modulo
	 * the array length.
	 */
	protected ImageView[] mImageViews;

	protected AutoScrollViewPager viewPager;

	/**
	 * Divisor when mapping a pager position to an item, so it must be above zero once pages are
	 * selected.
	 */
	protected int itemCount;// 轮播视图数

	/** 焦点小图片 */
	protected int mFocusedDotRes;

	/** 非焦点小图片 */
	protected int mUnFocusedDotRes;

	/** 设置小圆点距离视图的下距离，单位为px */
	protected int mDotOffsetFromBottom;

	/** viewpager适配器 */
	protected MarqueeViewPagerAdapter bannerViewAdapter;

	protected ViewPager.OnPageChangeListener onPageChangeListener;

	private String mFilePath;// 存储地址


	protected OnBannerItemClickListener onBannerItemClickListener;
	protected OnCyjhBannerViewLoadCompleteListener onCyjhBannerViewLoadCompleteListener;



	public interface OnCyjhBannerViewLoadCompleteListener {

		public void onLoadComplete();
	}

	/**
	 * banner item click listener. <br>
	 * 
	 * 
	 */
	public interface OnBannerItemClickListener {

		/**
		 * banner's item click callback listener.
		 * 
		 * @param position
		 *            , the item's position which clicked.
		 */
		void onItemClick(int position);

	}

	protected List<String> imgIdArray;// 图片url集合
	protected List<String> imgFileNameList;


	/**
	 * Given to every image except the last; it only sets the loaded bitmap.
	 */
	ImageLoadCallback onLoadcallBack = new ImageLoadCallback() {

		@Override
		public void onLoadImageComplete(String url, View v, Bitmap bmp, byte[] bmpBytes) {
			((ImageView) v).setImageBitmap(bmp);
		}
	};

	/**
	 * Item index of the current page, from 0 to itemCount - 1, kept by onPageSelected.
	 */
	protected int selectedItemPosition = 0;

	/**
	 * All image views share this listener, so a click reports the selected page's index, not the
	 * index of the view clicked.
	 */
	protected OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (onBannerItemClickListener != null) {
				onBannerItemClickListener.onItemClick(selectedItemPosition);
			}
		}
	};


	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(attrs);
	}

	public void startAutoScroll() {
		viewPager.startAutoScroll();
	}

	/**
	 * Keeps the given list itself, not a copy, and gives the adapter exactly one page per URL, so
	 * this pager does not loop. A file-name list, if given, is read at the same indexes as urls
	 * and needs at least as many entries; a null urls list changes nothing.
	 */
	public void setBannerUrlList(List<String> urls, List<String> imgFileNameList) {
		if (urls != null) {
			itemCount = urls.size();
			imgIdArray = urls;
			this.imgFileNameList = imgFileNameList;

			initUrlList();

			bannerViewAdapter = new MarqueeViewPagerAdapter();
			bannerViewAdapter.setCount(urls.size());
			viewPager.setAdapter(bannerViewAdapter);
		}
	}

	/**
	 * Every constructor ends here, and initUrlList and the pager calls rely on group and viewPager
	 * found below.
	 */
	protected void initView(AttributeSet attrs) {
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CYJHAttr, 0, 0);
		try {
			// Without these attributes the default indicator drawables are used and the dots sit
			// flush with the bottom, offset 0.
			mFocusedDotRes = typedArray.getResourceId(R.styleable.CYJHAttr_focused_dot_drawable, R.drawable.page_indicator_focused);
			mUnFocusedDotRes = typedArray.getResourceId(R.styleable.CYJHAttr_unfocused_dot_drawable, R.drawable.page_indicator_unfocused);
			mDotOffsetFromBottom = typedArray.getDimensionPixelSize(R.styleable.CYJHAttr_dot_offset_from_bottom, 0);
		} finally {
			typedArray.recycle();
		}

		addView(LayoutInflater.from(getContext()).inflate(R.layout.cyjh_common_flip_view, null));

		group = (ViewGroup) findViewById(R.id.viewGroup);
		// The cast requires the dot container to sit in a RelativeLayout in the inflated layout;
		// the bottom margin lifts the dots by the styled offset.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) group.getLayoutParams();
		lp.setMargins(0, 0, 0, mDotOffsetFromBottom);
		group.setLayoutParams(lp);

		viewPager = (AutoScrollViewPager) findViewById(R.id.viewPager);
		// The view itself takes page events and forwards a reduced index to any external listener.
		viewPager.setOnPageChangeListener(this);
	}

	ViewGroup group;

	protected void initUrlList() {
		// The dots of an earlier list go first. With no items, no dots or image views are built.
		group.removeAllViews();
		if (imgIdArray == null || imgIdArray.size() == 0) {
			return;
		}
		// Dots follow itemCount, not the list size, so a list padded by a subclass still shows one
		// dot per real item; only the first dot starts focused.
		tips = new ImageView[itemCount];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setLayoutParams(new LayoutParams(10, 10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(mFocusedDotRes);
			} else {
				tips[i].setBackgroundResource(mUnFocusedDotRes);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			group.addView(imageView, layoutParams);
		}

		mImageViews = new ImageView[imgIdArray.size()];
		// Given only to the image at the last index, so the load-complete listener fires when that
		// image finishes, whatever order the others finish in.
		ImageLoadCallback onAllLoadcallBack = new ImageLoadCallback() {

			@Override
			public void onLoadImageComplete(String url, View v, Bitmap bmp, byte[] bmpBytes) {
				((ImageView) v).setImageBitmap(bmp);
				if (onCyjhBannerViewLoadCompleteListener != null) {
					onCyjhBannerViewLoadCompleteListener.onLoadComplete();
				}
			}
		};
		for (int i = 0; i < imgIdArray.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setOnClickListener(clickListener);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i] = imageView;
			ImageLoader imageLoader = new ImageLoader(getContext());
			// Sets a static field shared by all loaders to this view's current height, which is 0
			// before the view is laid out.
			ImageLoader.height = getHeight();
			// A null file-name list or a null entry loads the URL with no file name.
			if (imgFileNameList != null && imgFileNameList.get(i) != null) {
				imageLoader.loadImage(imgIdArray.get(i), imgFileNameList.get(i), imageView, i == mImageViews.length - 1 ? onAllLoadcallBack : onLoadcallBack);
			} else {
				imageLoader.loadImage(imgIdArray.get(i), null, imageView, i == mImageViews.length - 1 ? onAllLoadcallBack : onLoadcallBack);
			}
		}
		// Returns the pager to its first page once the views are rebuilt.
		viewPager.setCurrentItem(0);
	}

	// bitmap安height等比缩放显示
	private static Bitmap bitmapMatrix(float height, Bitmap bitMap) {
		Matrix matrix = new Matrix();
		float scale = 1;
		// A height of 0 leaves the bitmap unscaled. For example, height 200 on a 400 px tall
		// bitmap gives a scale of 0.5, and the width halves too.
		if (height != 0) {
			scale = height / bitMap.getHeight();

			matrix.postScale(scale, scale);
			bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix, true);
		}
		return bitMap;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		this.mFilePath = filePath;
	}

	/**
	 * 设置显示当前页
	 * 
	 * @param itemPosition
	 */
	public void setCurrentItem(int itemPosition) {
		viewPager.setCurrentItem(itemPosition);
	}

	/**
	 * 设置滚动间隔
	 * 
	 * @param interval
	 */
	public void setInterval(long interval) {
		viewPager.setInterval(interval);
	}

	public void setSlideBorderMode(int slideBorderMode) {
		viewPager.setSlideBorderMode(slideBorderMode);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Maps the pager position to an item: in the looping subclass with 3 items, position
		// 100001 gives item 2.
		selectedItemPosition = position % itemCount;
		if(onPageChangeListener != null) {
			onPageChangeListener.onPageSelected(selectedItemPosition);
		}

		TogglableLog.i("Position" + position + " " + mImageViews[selectedItemPosition]);

		setImageBackground(selectedItemPosition);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Pages are the shared image views: position modulo the array length picks the view, and the
	 * view itself is the page key, which isViewFromObject checks by identity.
	 */
	protected class MarqueeViewPagerAdapter extends PagerAdapter {

		/**
		 * Page count set by setCount, separate from the outer itemCount: the URL count here,
		 * Integer.MAX_VALUE in the looping subclass.
		 */
		private int itemCount;

		public void setCount(int count) {
			itemCount = count;
		}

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

			// A view still attached for another position with the same index is detached first,
			// since a view can have only one parent.
			if (mImageViews[position % mImageViews.length].getParent() != null) {
				((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
			}

			((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);

			return mImageViews[position % mImageViews.length];
		}
	}

	/** 设置选中状态 */
	protected void setImageBackground(int selectItems) {
		// Focuses the dot at selectItems and unfocuses the rest; an index outside 0 to tips.length
		// - 1 leaves every dot unfocused.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(mFocusedDotRes);
			} else {
				tips[i].setBackgroundResource(mUnFocusedDotRes);
			}
		}
	}

	public OnBannerItemClickListener getOnBannerItemClickListener() {
		return onBannerItemClickListener;
	}

	/**
	 * Set the {@link OnBannerItemClickListener}
	 */
	public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
		this.onBannerItemClickListener = onBannerItemClickListener;
	}

	/**
	 * Get the {@link OnCyjhBannerViewLoadCompleteListener}
	 * 
	 */
	public OnCyjhBannerViewLoadCompleteListener getOnCyjhBannerViewLoadCompleteListener() {
		return onCyjhBannerViewLoadCompleteListener;
	}

	/**
	 * Set the {@link OnCyjhBannerViewLoadCompleteListener}
	 * 
	 */
	public void setOnCyjhBannerViewLoadCompleteListener(OnCyjhBannerViewLoadCompleteListener onCyjhBannerViewLoadCompleteListener) {
		this.onCyjhBannerViewLoadCompleteListener = onCyjhBannerViewLoadCompleteListener;
	}

	/**
	 * Set the callback to listen to the page change event.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}
}
