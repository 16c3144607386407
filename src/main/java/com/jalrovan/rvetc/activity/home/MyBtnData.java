/*
 * Holds a button together with the pager position it belongs to, so one tag can carry both to a
 * shared click listener.
 */
package com.jalrovan.rvetc.activity.home;

import android.widget.Button;

public class MyBtnData {
	private int position;
	private Button mButton;
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public Button getmButton() {
		return mButton;
	}
	public void setmButton(Button mButton) {
		this.mButton = mButton;
	}

	
}
