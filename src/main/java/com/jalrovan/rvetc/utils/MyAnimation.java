/*
 * Slides a view inside a LinearLayout by animating its left margin. An ObjectAnimator drives a
 * value from 1 to 0, and the update listener sets the margin to marginMin plus that fraction of
 * marginMax, so the view moves from its offset position back to its resting margin. Reverse swaps
 * in an animator going from 0 to 1 with a listener attached, but the caller still has to start it.
 */
package com.jalrovan.rvetc.utils;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class MyAnimation {
	
	private ObjectAnimator objectAnimator;
	private View mView;
	private Interpolator mInterpolator;
	private int marginMax,marginMin;
	/**
	 * Read only when an animator is built, so setDuration affects the next Reverse, not the
	 * animator made in the constructor.
	 */
	private int duration = 300;
	
	public MyAnimation(View mView,int marginMax, Interpolator mInterpolator) {
		this.mView = mView;
		this.marginMax = marginMax;
		this.mInterpolator = mInterpolator;
		// The view must sit in a LinearLayout or this cast throws; its current left margin becomes
		// the resting point.
		LinearLayout.LayoutParams ap = (LinearLayout.LayoutParams) mView.getLayoutParams();
		marginMin = ap.leftMargin;
		initAnimation();
	}

	private void initAnimation() {
		objectAnimator = ObjectAnimator.ofFloat(this, "tempValue",
				new float[] { 1f,0f });
		objectAnimator.setDuration(duration);
		if (mInterpolator != null) {
			objectAnimator.setInterpolator(mInterpolator);
		}
		objectAnimator.addUpdateListener(mAnimatorUpdateListener);
	}

	private int tempValue;
	
	public void startAnimation() {
		objectAnimator.start();
	}

	public void stopAnimation() {
		objectAnimator.cancel();
		mView.clearAnimation();
	}
	
	public int getTempValue() {
		return tempValue;
	}

	public void setTempValue(int tempValue) {
		this.tempValue = tempValue;
	}
	
	public MyAnimation Reverse(Animator.AnimatorListener listener){
		// Cancels the running animator first, so two animators never write the margin at the same
		// time.
		stopAnimation();
		objectAnimator = ObjectAnimator.ofFloat(this, "tempValue",
				new float[]{0f,1f});
		objectAnimator.setDuration(duration);
		if (mInterpolator != null) {
			objectAnimator.setInterpolator(mInterpolator);
		}
		objectAnimator.addUpdateListener(mAnimatorUpdateListener);
		objectAnimator.addListener(listener);
		return this;
	}
	
	/**
	 * Puts the margin back at the resting value at once, without animating.
	 */
	public void clearValue(){
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mView
				.getLayoutParams();
		p.leftMargin = marginMin;
		mView.setLayoutParams(p);
	}
	

	public void setDuration(int duration) {
		this.duration = duration;
	}

	private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

		@Override
		public void onAnimationUpdate(ValueAnimator valueAnimator) {
			float v = (Float) valueAnimator.getAnimatedValue();
			// Example: marginMax 200, marginMin 10 and v 0.5 give 110, while v 1 gives 210 and v 0
			// gives 10.
			int margin = (int) (marginMax * v) + marginMin;
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mView
					.getLayoutParams();
			p.leftMargin = margin;
			mView.setLayoutParams(p);
		}
	};
}
