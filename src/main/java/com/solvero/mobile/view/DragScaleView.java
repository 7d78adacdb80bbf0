/*
 * A crop frame that draws a bitmap inset by offset px and that the user moves or resizes by
 * dragging. On ACTION_DOWN, onTouch records the view's bounds, the raw pointer position and which
 * edge, corner or centre was hit. delDrag then turns each raw-pointer delta into new ori* edges
 * through left, right, top, bottom or center. Those edges are clamped to the screen plus offset
 * and to a minimum inner size, and the view is laid out again. The ori* fields are the state
 * shared by touch handling, setRect and the rect getters.
 */
package com.solvero.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * 可拖动放大缩小的View，盖上去的裁剪框
 */
public class DragScaleView extends View implements View.OnTouchListener {

	/**
	 * Bounds of this view in parent coordinates; drags and setRect update them.
	 */
	private int oriLeft;
	private int oriRight;
	private int oriTop;
	private int oriBottom;
	/**
	 * Inset in px between the view edge and the drawn bitmap; it is also how far the frame may
	 * extend past each screen edge.
	 */
	private int offset = 20;
	protected Paint defaultPaint = new Paint();
	protected Paint customizedPaint = new Paint();

	/**
	 * Raw screen coordinates are used because the view itself moves, which would shift view-local
	 * coordinates.
	 */
	protected int lastX;
	protected int lastY;

	/**
	 * Zone chosen on ACTION_DOWN; reset to 0 on ACTION_UP so no case in delDrag matches.
	 */
	private int dragDirection;
	private static final int LEFT_TOP = 0x11; // 拖动点，以下类似
	private static final int RIGHT_TOP = 0x12;
	private static final int LEFT_BOTTOM = 0x13;
	private static final int RIGHT_BOTTOM = 0x14;
	private static final int LEFT = 0x16;
	private static final int TOP = 0x15;
	private static final int RIGHT = 0x18;
	private static final int BOTTOM = 0x17;
	private static final int CENTER = 0x19;
	protected int screenWidth;
	protected int screenHeight;
	/**
	 * Minimum inner width and height, excluding both offsets, that resizing allows.
	 */
	private static int minOffset = 50;

	public DragScaleView(Context context) {
		super(context);
		setOnTouchListener(this);
		initScreenW_H();
	}

	public DragScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
		initScreenW_H();
	}

	public DragScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
		initScreenW_H();
	}

	/**
	 * onDraw draws this without a null check, so it must be set before the view is first drawn.
	 */
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** 初始化屏幕尺寸 **/
	protected void initScreenW_H() {
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
	}

	public Rect getCoverRect() {
		return new Rect(oriLeft, oriTop, oriRight, oriBottom);
	}

	public void setPaint(Paint paint) {
		this.customizedPaint = paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = null;
		// customizedPaint starts non-null, so defaultPaint is used only after setPaint(null).
		if (customizedPaint == null) {
			p = defaultPaint;
		} else {
			p = customizedPaint;
		}
		// A null source draws the whole bitmap scaled into the inset rect. Example: a 300x200 view
		// gives Rect(20, 20, 280, 180).
		canvas.drawBitmap(bitmap, null, new Rect(offset, offset, this.getWidth() - offset,
				this.getHeight() - offset), p);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// 获取拖动起点坐标
		if (action == MotionEvent.ACTION_DOWN) {
			oriLeft = v.getLeft();
			oriRight = v.getRight();
			oriTop = v.getTop();
			oriBottom = v.getBottom();
			lastY = (int) event.getRawY();
			lastX = (int) event.getRawX();
			// getDirection needs view-local coordinates, hence getX/getY here rather than the raw
			// values.
			dragDirection = getDirection(v, (int) event.getX(), (int) event.getY());
		}

		// 触屏事件的处理
		delDrag(v, event, action);
		invalidate();
		return false;

	}

	/**
	 * 触屏事件处理
	 * 
	 * @param v
	 * @param event
	 * @param action
	 */
	protected void delDrag(View v, MotionEvent event, int action) {
		switch (action) {

		case MotionEvent.ACTION_MOVE:
			// 处理拖动事件
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;
			switch (dragDirection) {
			case LEFT:
				left(v, dx);
				break;
			case RIGHT:
				right(v, dx);
				break;
			case BOTTOM:
				bottom(v, dy);
				break;
			case TOP:
				top(v, dy);
				break;
			case CENTER:
				center(v, dx, dy);
				break;
			case LEFT_BOTTOM:
				left(v, dx);
				bottom(v, dy);
				break;
			case LEFT_TOP:
				left(v, dx);
				top(v, dy);
				break;

			case RIGHT_BOTTOM:
				right(v, dx);
				bottom(v, dy);
				break;
			case RIGHT_TOP:
				right(v, dx);
				top(v, dy);
				break;
			}

			// 处理边界
			if (dragDirection != CENTER) {
				layout(v);
			}

			// 记录当前坐标，作为下次计算对象
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			dragDirection = 0;
			break;
		}

	}

	private void layout(View v) {
		v.layout(oriLeft, oriTop, oriRight, oriBottom);
		// Also writes AbsoluteLayout params so a later layout pass by the parent keeps the new
		// position and size.
		if (v.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
			p.x = oriLeft;
			p.y = oriTop;
			p.width = oriRight - oriLeft;
			p.height = oriBottom - oriTop;
		}
	}

	/** 重新修防画图片框 */
	public void layout() {
		this.layout(oriLeft, oriTop, oriRight, oriBottom);
		invalidate();
	}

	/**
	 * Moves all four edges by the same delta, and each clamp rebuilds the opposite edge from the
	 * current size. Example: with screenWidth 1080, offset 20 and width 300, a right edge of 1110
	 * is clamped to 1100 and left becomes 800.
	 */
	private void center(View v, int dx, int dy) {
		oriLeft = v.getLeft() + dx;
		oriTop = v.getTop() + dy;
		oriRight = v.getRight() + dx;
		oriBottom = v.getBottom() + dy;
		if (oriLeft < -offset) {
			oriLeft = -offset;
			oriRight = oriLeft + v.getWidth();
		}
		if (oriRight > screenWidth + offset) {
			oriRight = screenWidth + offset;
			oriLeft = oriRight - v.getWidth();
		}
		if (oriTop < -offset) {
			oriTop = -offset;
			oriBottom = oriTop + v.getHeight();
		}
		if (oriBottom > screenHeight + offset) {
			oriBottom = screenHeight + offset;
			oriTop = oriBottom - v.getHeight();

		}
		v.layout(oriLeft, oriTop, oriRight, oriBottom);
	}

	/**
	 * Example: with oriBottom 400, offset 20 and minOffset 50, oriTop can go no lower than 400 -
	 * 40 - 50 = 310.
	 */
	private void top(View v, int dy) {
		oriTop += dy;
		if (oriTop < -offset) {
			oriTop = -offset;
		}
		if (oriBottom - oriTop - offset * 2 < minOffset) {
			oriTop = oriBottom - offset * 2 - minOffset;
		}
	}

	/**
	 * Same minimum-size rule as top, but this one pushes the bottom edge down instead.
	 */
	private void bottom(View v, int dy) {
		oriBottom += dy;
		if (oriBottom > screenHeight + offset) {
			oriBottom = screenHeight + offset;
		}
		if (oriBottom - oriTop - offset * 2 < minOffset) {
			oriBottom = minOffset + oriTop + offset * 2;
		}
	}

	/**
	 * Right edge is limited to screenWidth + offset and kept at least 2 * offset + minOffset from
	 * the left edge.
	 */
	private void right(View v, int dx) {
		oriRight += dx;
		if (oriRight > screenWidth + offset) {
			oriRight = screenWidth + offset;
		}
		if (oriRight - oriLeft - offset * 2 < minOffset) {
			oriRight = oriLeft + offset * 2 + minOffset;
		}
	}

	/**
	 * Left edge may go as far as -offset and stays at least 2 * offset + minOffset left of the
	 * right edge.
	 */
	private void left(View v, int dx) {
		oriLeft += dx;
		if (oriLeft < -offset) {
			oriLeft = -offset;
		}
		if (oriRight - oriLeft - offset * 2 < minOffset) {
			oriLeft = oriRight - offset * 2 - minOffset;
		}
	}

	public void setRect(Rect rect) {
		oriLeft = rect.left;
		oriRight = rect.right;
		oriBottom = rect.bottom;
		oriTop = rect.top;
		// Applies the given rect as both the view's layout and its AbsoluteLayout params, if
		// present.
		layout(this);
		invalidate();
	}

	public Rect getRect() {
		return new Rect(oriLeft, oriTop, oriRight, oriBottom);
	}

	/**
	 * The area where the bitmap is drawn, in parent coordinates.
	 */
	public Rect getImageRect() {
		return new Rect(oriLeft + offset, oriTop + offset, oriRight - offset, oriBottom - offset);
	}

	/**
	 * 获取触摸点
	 * 
	 * @param v
	 * @param x
	 * @param y
	 * @return
	 */
	protected int getDirection(View v, int x, int y) {
		// Checks corners first, then edges, each using a 40 px band measured from the view-local
		// point. Example: in a 300 px wide view, x = 270 and y = 10 gives 300 - 270 = 30 < 40 with
		// y < 40, so RIGHT_TOP. Any point outside the bands is CENTER.
		int left = v.getLeft();
		int right = v.getRight();
		int bottom = v.getBottom();
		int top = v.getTop();
		int dirction = CENTER;

		if (x < 40 && y < 40) {
			dirction = LEFT_TOP;
		} else if (y < 40 && right - left - x < 40) {
			dirction = RIGHT_TOP;
		} else if (x < 40 && bottom - top - y < 40) {
			dirction = LEFT_BOTTOM;
		} else if (right - left - x < 40 && bottom - top - y < 40) {
			dirction = RIGHT_BOTTOM;
		} else if (x < 40) {
			dirction = LEFT;
		} else if (y < 40) {
			dirction = TOP;
		} else if (right - left - x < 40) {
			dirction = RIGHT;
		} else if (bottom - top - y < 40) {
			dirction = BOTTOM;
		}
		return dirction;
	}

	/**
	 * Width of the drawn area, excluding the inset on both sides.
	 */
	public int getCutWidth() {
		return this.getWidth() - offset * 2;
	}

	public int getCutHeight() {
		return this.getHeight() - offset * 2;
	}

	/**
	 * Returns the same field as getBitmap; setWaterPrintBitmap likewise replaces it.
	 */
	public Bitmap getWaterPrintBitmap() {
		return bitmap;
	}

	public void setWaterPrintBitmap(Bitmap waterPrintBitmap) {
		this.bitmap = waterPrintBitmap;
	}

}
