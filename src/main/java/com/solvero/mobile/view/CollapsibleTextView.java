/*
 * A TextView that switches between showing maxLines lines and its full line count. The change is
 * animated over one second through the maxLines property. mState records which of the two states
 * is current, and toggleTextView flips it. Listeners are told right after the animation starts.
 * onClick toggles only when this view has been registered as a click listener.
 */
package com.solvero.mobile.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可收展的TextView
 * 
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {
	public interface TextViewExpandListener {
		/**
		 * textview展开事件
		 * 
		 * @param textView
		 */
		void onTextViewExpand(TextView textView);
	}

	public interface TextViewCollapseListener {
		/**
		 * TextView收起事件
		 * 
		 * @param textView
		 */
		void onTextViewCollapsed(TextView textView);
	}

	/**
	 * The two values mState takes: collapsed or expanded.
	 */
	private static final int COLLAPSIBLE_STATE_SHRINKUP = 1;
	private static final int COLLAPSIBLE_STATE_SPREAD = 2;
	private TextViewExpandListener textViewExpandListener;// 展开事件
	private TextViewCollapseListener textViewCollapseListener;// 收起事件

	/**
	 * Line limit used in the collapsed state; defaults to 2.
	 */
	private int maxLines = 2;
	/**
	 * Starts as COLLAPSIBLE_STATE_SHRINKUP, which the constructor sets.
	 */
	private int mState;

	public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCollapseMaxLines(maxLines);
		// Applies the collapsed limit at once so the text is drawn collapsed, matching mState.
		setMaxLines(maxLines);
		mState = COLLAPSIBLE_STATE_SHRINKUP;

	}

	/**
	 * Only stores the limit; it takes effect on the next collapseTextView, not on the current
	 * display.
	 */
	public void setCollapseMaxLines(int maxlines) {
		maxLines = maxlines;
	}

	/**
	 * @title：expandTextView
	 * @description:展开TextView
	 */
	public void expandTextView() {
		mState = COLLAPSIBLE_STATE_SPREAD;
		// State is updated before animating, so getToggleStatus already reports expanded while the
		// animation runs.
		startTextViewAnimation(getLineCount());
		// The listener fires as the animation starts, not when it finishes.
		if (textViewExpandListener != null)
			textViewExpandListener.onTextViewExpand(this);
	}

	public boolean getToggleStatus() {
		return mState == COLLAPSIBLE_STATE_SPREAD;
	}

	/**
	 * @title：toggleTextView
	 * @description: 切换Text
	 */
	public void toggleTextView() {
		if (mState == COLLAPSIBLE_STATE_SPREAD) {// 展开状态收起Textview
			this.collapseTextView();
		} else if (mState == COLLAPSIBLE_STATE_SHRINKUP) {// 收起状态展开Textview
			this.expandTextView();
		}
	}

	/**
	 * @title：collapseTextView
	 * @description:收起Textview
	 */
	public void collapseTextView() {
		mState = COLLAPSIBLE_STATE_SHRINKUP;
		// Animates back down to the stored collapsed limit.
		startTextViewAnimation(this.maxLines);
		if (textViewCollapseListener != null)
			this.textViewCollapseListener.onTextViewCollapsed(this);
	}

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public TextViewCollapseListener getTextViewCollapseListener() {
		return textViewCollapseListener;
	}

	public void setTextViewCollapseListener(TextViewCollapseListener textViewCollapseListener) {
		this.textViewCollapseListener = textViewCollapseListener;
	}

	public TextViewExpandListener getTextViewExpandListener() {
		return this.textViewExpandListener;
	}

	public void setTextViewExpandListener(TextViewExpandListener textViewExpandListener) {
		this.textViewExpandListener = textViewExpandListener;
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		// Passes -1 as defStyle to the three-argument constructor, where all initialisation
		// happens.
		this(context, attrs, -1);
	}

	@Override
	public void onClick(View v) {
		toggleTextView();
	}

	/**
	 * @title：startTextViewAnimation
	 * @description:开始切换动画
	 * @param lineCount
	 */
	private void startTextViewAnimation(int lineCount) {
		// Given a single value, ObjectAnimator reads the start value from getMaxLines and calls
		// setMaxLines on each frame.
		ObjectAnimator animation = ObjectAnimator.ofInt(this, "maxLines", new int[] { lineCount });
		animation.setDuration(1000);
		animation.start();
	}
}
