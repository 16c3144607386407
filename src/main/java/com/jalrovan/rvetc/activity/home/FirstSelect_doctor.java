/*
 * Shows the layout chosen by getLayoutId and finishes when a touch is lifted. Returning true for
 * every event it receives keeps the gesture arriving here until ACTION_UP.
 */
package com.jalrovan.rvetc.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.jalrovan.rvetc.R;

/**
 * 第一次选择医师时的提示, 点击关闭
 */
public class FirstSelect_doctor extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
	}

	/**
	 * Subclasses override this to show another hint with the same close behaviour.
	 */
	protected int getLayoutId() {
		return R.layout.first_select_doctor;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finish();
		}
		return true;
	}
}
