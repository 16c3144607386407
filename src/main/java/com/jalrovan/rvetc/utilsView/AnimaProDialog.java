/*
 * Shows a dialog whose image view plays the R.anim.loading frame animation, started when the
 * dialog is created and stopped when it is dismissed. onCreate inflates the layout, takes the
 * image's drawable as an AnimationDrawable, starts it, then centers the window through
 * windowDeploy(0, 0). dismiss closes the dialog first and only then stops a running animation.
 */
package com.jalrovan.rvetc.utilsView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrovan.rvetc.R;

public class AnimaProDialog extends Dialog {
	private ImageView gif;
	private AnimationDrawable localAnimationDrawable;
	
	public AnimaProDialog(Context context){
		super(context,R.style.my_dialog_style);
		initDialog();
	}
	
	public AnimaProDialog(Context context,String title){
		super(context,R.style.my_dialog_style);
		initDialog();
	}
	
	protected AnimaProDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialog();
	}
	
	private void initDialog(){
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anprogress_dialog_layout);
		gif = (ImageView) findViewById(R.id.progressView1);;
		gif.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		gif.setImageResource(R.anim.loading);
        // The cast requires R.anim.loading to be an animation-list; any other drawable type makes
        // it throw ClassCastException.
        localAnimationDrawable = (AnimationDrawable) gif.getDrawable();
        localAnimationDrawable.start();
		windowDeploy(0, 0);
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	

	@Override
	public void dismiss() {
		super.dismiss();
		
		// The null check covers dismiss before onCreate has run, when no drawable has been fetched
		// yet.
		if (localAnimationDrawable != null && localAnimationDrawable.isRunning()) {
			localAnimationDrawable.stop();
		} 
	}



	/**
	 * 设置显示在屏幕的位置 ，x y 偏移量
	 */
	public void windowDeploy(int x, int y) {

		Window window = getWindow();
		// The attributes are edited in place and written back through setAttributes so the window
		// applies the new offsets, gravity and width.
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x;
		wl.y = y;
		wl.gravity = Gravity.CENTER;
		wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
	}


}
