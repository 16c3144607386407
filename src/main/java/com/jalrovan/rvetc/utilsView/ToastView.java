/*
 * Draws a pill-shaped translucent black badge with white text centered in it. onMeasure takes the
 * height from the spec and derives the width from the text, padding and height, and onSizeChanged
 * stores the final size. doDraw builds the pill from two circles joined by a rectangle. smooth
 * scales the straight middle section, and it stays at 1 here, so the pill spans the full width.
 */
package com.jalrovan.rvetc.utilsView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovan.rvetc.R;

public class ToastView extends View {

	private int h, w;
	private Paint mPaint;
	private String text = " 用户名和密码不能为空!";
	private int textSize;
	private float smooth = 1.0f;

	public ToastView(Context context) {
		super(context);
		initView();
	}

	public ToastView(Context context, AttributeSet set) {
		super(context, set);
		initView();
	}

	public ToastView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initView();
	}

	private void initView() {
		textSize = getResources().getDimensionPixelSize(
				R.dimen.login_toast_text_size);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(textSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		doDraw(canvas);
		super.onDraw(canvas);
	}

	private void doDraw(Canvas canvas) {
		float radius = h / 2.0f;
		float cx = w / 2.0f;
		float cy = h / 2.0f;
		// Length of the straight section between the caps; a 300 by 60 view gives 240, so the caps
		// are centered at 30 and 270 and touch the edges.
		float cw = (w - h) * smooth;
		Path mPath = new Path();
		mPath.addCircle(cx - cw / 2.0f, cy, radius, Path.Direction.CCW);
		mPath.addRect(cx - cw / 2.0f, 0, cw / 2.0f + cx, h, Path.Direction.CCW);
		mPath.addCircle(cw / 2.0f + cx, cy, radius, Path.Direction.CCW);
		mPaint.setColor(0x88000000);
		canvas.drawPath(mPath, mPaint);
		mPaint.setColor(0xffffffff);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// th is the text line height plus 2 px; adding a quarter of it to the center places the
		// baseline near the vertical middle.
		float th = (float) (Math.ceil(fm.descent - fm.ascent) + 2);
		float x = cx - mPaint.measureText(text) / 2.0f;
		float y = cy + th / 4.0f;
		canvas.drawText(text, x, y, mPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.w = w;
		this.h = h;
	}

	/**
	 * Only stores the text, without invalidate or requestLayout, so the new text appears at the
	 * next measure and draw.
	 */
	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec, heightMeasureSpec);
		// The spec size is used as the height whatever the spec mode is.
		int height = specSizeHeight;
		setMeasuredDimension(width, height);
	}

	private int measureWidth(int spec1, int spec2) {
		int result = 0;
		int specMode = MeasureSpec.getMode(spec1);
		int specSize = MeasureSpec.getSize(spec1);
		int specSize2 = MeasureSpec.getSize(spec2);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			int textWidth = (int) mPaint.measureText(text);
			result = textWidth + getPaddingLeft() + getPaddingRight()
					+ specSize2;
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
}
