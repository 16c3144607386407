/*
 * Draws a circular track with a 60-degree arc whose position follows a 0 to 1 value. onSizeChanged
 * stores the view size, setSmoothValue scales the value to degrees and requests a redraw, and
 * onDraw paints the background circle and then the arc in a second color. Both use one stroke
 * Paint with round caps.
 */
package com.jalrovan.rvetc.utilsView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovan.rvetc.R;

public class ProgressView extends View {
	
	private Paint mPaint;
	private int h,w;
	private final float MaxVlaue = 360;
	/**
	 * One sixth of a full turn, so the arc is always 60 degrees long.
	 */
	private final float angleVlaue = MaxVlaue/6.0f;
	/**
	 * drawArc measures angles clockwise from the 3 o'clock position, so -90 puts value 0 at the
	 * top.
	 */
	private final float startAngle = -90.0f;
	private float smoothValue = 0f;
	public ProgressView(Context context) {
		super(context);
		initView();
	}
	
	public ProgressView(Context context,AttributeSet set) {
		super(context,set);
		initView();
	}
	
	public ProgressView(Context context,AttributeSet set,int defStyle) {
		super(context,set,defStyle);
		initView();
	}
	
	private void initView(){
		mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(getDimen(R.dimen.progress_stocken));
	}
	
	private int getColor(int color){
		return getResources().getColor(color);
	}
	
	private int getDimen(int color){
		return getResources().getDimensionPixelSize(color);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		doDraw(canvas);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.w = w;
		this.h = h;
	}
	
	private void doDraw(Canvas canvas){
		// The stroke width is subtracted so the whole stroke fits inside the shorter side; a 100
		// px view with a 10 px stroke gives radius 45.
		float radius = (Math.min(w, h) - mPaint.getStrokeWidth())/2.0f;
		float cx = w/2.0f;
		float cy = h/2.0f;
		mPaint.setColor(getColor(R.color.progress_bg));
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setColor(getColor(R.color.progress_color));
		RectF oval=new RectF(cx - radius,cy - radius,cx+radius,cy+radius);
		canvas.drawArc(oval, smoothValue+startAngle, angleVlaue, false, mPaint);
	}

	public void setSmoothValue(float smoothValue) {
		// Maps 0..1 to 0..360 degrees; 0.5 gives 180, which moves the arc's start from the top to
		// the bottom.
		this.smoothValue = MaxVlaue*smoothValue;
		invalidate();
	}
}
