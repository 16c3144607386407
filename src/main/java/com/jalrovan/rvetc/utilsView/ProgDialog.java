/*
 * Shows a titled dialog with a spinning arc. An ObjectAnimator built in onCreate sweeps from 0 to
 * 1, and every update is handed to ProgressView.setSmoothValue, which turns it into an angle. show
 * restarts the animator and dismiss cancels it. The title defaults to a fixed string, and the
 * two-argument constructor replaces it before onCreate copies it into the TextView.
 */
package com.jalrovan.rvetc.utilsView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrovan.rvetc.R;

public class ProgDialog extends Dialog implements ValueAnimator.AnimatorUpdateListener{

	private String title = "登录中...";
	private TextView mTitle;
	private ObjectAnimator mAnimator;
	private ProgressView mProgressView;
	
	public ProgDialog(Context context){
		super(context,R.style.my_dialog_style);
		initDialog();
	}
	
	public ProgDialog(Context context,String title){
		super(context,R.style.my_dialog_style);
		initDialog();
		this.title = title;
	}
	
	protected ProgDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialog();
	}
	
	private void initDialog(){
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog_layout);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(title);
		mProgressView = (ProgressView) findViewById(R.id.progressView1);
		mAnimator = ObjectAnimator.ofFloat(this, "animatorValue", 0f,1f);
		mAnimator.setDuration(1500);
		// One 0 to 1 sweep every 1500 ms repeats until it is cancelled.
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.addUpdateListener(this);

		windowDeploy(0, 0);
	}
	@Override
	public void show() {
		// super.show runs onCreate on the first display, so mAnimator already exists when the
		// lines below use it.
		super.show();
		// Cancelling a running animator before start makes a repeated show begin the sweep again
		// from 0.
		if(mAnimator.isRunning()){
			mAnimator.cancel();
		}
		mAnimator.start();
	}
	
	@Override
	public void dismiss() {
		// mAnimator is null when dismiss runs before the first show, because onCreate creates it.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		super.dismiss();
	}



	/**
	 * 设置显示在屏幕的位置 ，x y 偏移量
	 */
	public void windowDeploy(int x, int y) {

		Window window = getWindow();
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x;
		wl.y = y;
		wl.gravity = Gravity.CENTER;
		wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animated value is a boxed Float from 0 to 1; for example 0.25 becomes a 90-degree
		// offset in ProgressView.
		float value = (Float)animation.getAnimatedValue();
		mProgressView.setSmoothValue(value);
	}

}
