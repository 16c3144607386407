/*
 * View that draws a row or column of page dots, one per page, with the current page drawn using a
 * second bitmap. Callers set orientation, bitmaps, count, spacing and current index. onMeasure
 * sizes the view from the dot bitmap and count unless the size is fixed, and onDraw lays the dots
 * out along the chosen axis. Only setCurrentIndex requests a redraw, so the other settings must be
 * in place before the first layout, as the guide activity does.
 */
package com.jalrovan.rvetc.activity.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PagerPointView extends View {

	/** 垂直位置 */
	public static final int POSITION_VERTICAL = 0;

	/** 水平位置 */
	public static final int POSITION_HORIZONTAL = 1;

	/** 选定位置 0:垂直方向；1:水平方向 */
	private int position = POSITION_VERTICAL;

	/** 当前所在位置 */
	private int currentIndex = 0;

	/** 数目 */
	private int maxCount = 0;

	/** 间距 */
	private int pointPadding = 0;

	/** 点 */
	private Bitmap pointBitmap;

	/** 选定点 */
	private Bitmap selectPointBitmap;

	public PagerPointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PagerPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PagerPointView(Context context) {
		super(context);
		initView();
	}

	private void initView() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		doDrawPoint(canvas);
	}

	/**
	 * 画点
	 * 
	 * @param canvas
	 */
	private void doDrawPoint(Canvas canvas) {

		// Nothing is drawn without the normal dot bitmap, even if a selected bitmap is set; the
		// selected dot alone is skipped when selectPointBitmap is null.
		if (pointBitmap != null) {

			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);

			// Holds the dot's extent across the main axis (its height when horizontal); half of it
			// becomes the leading offset along the main axis.
			int pointSize = getPointMargin();
			float p1, p2;

			for (int i = 0; i < maxCount; i++) {

				if (position == POSITION_HORIZONTAL) {// 为水平时

					p2 = ((getHeight() - pointBitmap.getHeight()) / 2f);
					// Example: 20×20 dots, spacing 10, three dots give x = 10, 40, 70, each
					// centred vertically in the view.
					p1 = i * (pointBitmap.getWidth() + pointPadding)
							+ pointSize / 2f;
				} else {
					p1 = ((getWidth() - pointBitmap.getWidth()) / 2f);
					p2 = i * (pointBitmap.getHeight() + pointPadding)
							+ pointSize / 2f;
				}

				if (currentIndex == i) {// 画选定点
					if (selectPointBitmap != null) {
						canvas.drawBitmap(selectPointBitmap, p1, p2, mPaint);
					}
				} else {
					canvas.drawBitmap(pointBitmap, p1, p2, mPaint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension(measureSpecWidht(widthMeasureSpec),
				measureSpecHeight(heightMeasureSpec));
	}

	private int measureSpecWidht(int widthMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int result = width;

		// EXACTLY keeps the parent's size; in other modes the size is computed, then capped by the
		// spec size under AT_MOST and used as is under UNSPECIFIED.
		if (mode != MeasureSpec.EXACTLY) {// 非EXACTLY模式需要计算宽度

			if (position == POSITION_HORIZONTAL) {// 为水平模式

				// Horizontal: dot height plus the length of the whole row; three 20×20 dots with
				// spacing 10 give 20 + 80 = 100 px before view padding.
				result = (getPointMargin() + getPointSize()) + getPaddingLeft()
						+ getPaddingRight();

			} else {

				result = (pointBitmap == null ? 0 : pointBitmap.getWidth())
						+ getPaddingLeft() + getPaddingRight();
			}

			if (mode == MeasureSpec.AT_MOST) {// atMost
				result = Math.min(result, width);
			}
		}

		return result;
	}

	public int measureSpecHeight(int measureSpec) {

		int height = MeasureSpec.getSize(measureSpec);
		int mode = MeasureSpec.getMode(measureSpec);
		int result = height;

		// Same logic as the width, with the axes swapped.
		if (mode != MeasureSpec.EXACTLY) {

			if (position == POSITION_VERTICAL) {// 为垂直模式

				result = (getPointMargin() + getPointSize()) + getPaddingTop()
						+ getPaddingBottom();

			} else {

				result = (pointBitmap == null ? 0 : pointBitmap.getHeight())
						+ getPaddingTop() + getPaddingBottom();
			}

			if (mode == MeasureSpec.AT_MOST) {// atMost
				result = Math.min(result, height);
			}
		}

		return result;
	}

	/**
	 * 点总大小
	 * 
	 * @return
	 */
	private int getPointSize() {
		// Length of all dots along the main axis: count × dot size plus the gaps between them,
		// e.g. 3 × 20 + 2 × 10 = 80. With maxCount 0 the gap term turns negative and the result is
		// -pointPadding.
		return pointBitmap == null ? 0 : ((position == POSITION_HORIZONTAL ? pointBitmap
				.getWidth() : pointBitmap.getHeight())
				* maxCount + (maxCount - 1) * pointPadding);
	}

	/**
	 * 获取点的控件大小
	 * 
	 * @return
	 */
	private int getPointMargin() {
		// Dot extent across the main axis: height when horizontal, width when vertical; 0 without
		// a bitmap.
		return pointBitmap == null ? 0 : (position == POSITION_HORIZONTAL ? pointBitmap
				.getHeight() : pointBitmap.getWidth());
	}

	/**
	 * 获取当前所在位置
	 * 
	 * @return
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 设置当前位置
	 * 
	 * @param currentIndex
	 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		invalidate();
	}

	/**
	 * 获取数目
	 * 
	 * @return
	 */
	public int getMaxCount() {
		return maxCount;
	}

	/**
	 * 设置最大值
	 * 
	 * @param maxCount
	 */
	public void setMaxCount(int maxCount) {
		// Does not trigger re-measuring, so it must be set before layout for onMeasure to see the
		// count.
		this.maxCount = maxCount;
	}

	/**
	 * 获取位置
	 * 
	 * @return
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 设置位置
	 * 
	 * @param position
	 */
	public void setPosition(int position) {
		// Expects one of the two POSITION_ constants; it does not trigger re-measuring or a
		// redraw.
		this.position = position;
	}

	/**
	 * 获取间距
	 * 
	 * @return
	 */
	public int getPointPadding() {
		return pointPadding;
	}

	/**
	 * 设置间距
	 * 
	 * @param pointPadding
	 */
	public void setPointPadding(int pointPadding) {
		this.pointPadding = pointPadding;
	}

	/**
	 * 获取画点的Bitmap
	 * 
	 * @return
	 */
	public Bitmap getPointBitmap() {
		return pointBitmap;
	}

	/**
	 * 设置画点
	 * 
	 * @param pointBitmap
	 */
	public void setPointBitmap(Bitmap pointBitmap) {
		this.pointBitmap = pointBitmap;
	}

	/**
	 * 设置画点
	 * 
	 * @param res
	 * @param resId
	 */
	public void setPointBitmap(Resources res, int resId) {
		// The resource is decoded here and the bitmap is kept until it is replaced.
		setPointBitmap(BitmapFactory.decodeResource(res, resId));
	}

	/**
	 * 获取选定点图片
	 * 
	 * @return
	 */
	public Bitmap getSelectPointBitmap() {
		return selectPointBitmap;
	}

	/**
	 * 设置选定点图片
	 * 
	 * @param selectPointBitmap
	 */
	public void setSelectPointBitmap(Bitmap selectPointBitmap) {
		this.selectPointBitmap = selectPointBitmap;
	}

	/**
	 * 设置选定点图片
	 * 
	 * @param res
	 * @param resId
	 */
	public void setSelectPointBitmap(Resources res, int resId) {
		setSelectPointBitmap(BitmapFactory.decodeResource(res, resId));
	}
}
