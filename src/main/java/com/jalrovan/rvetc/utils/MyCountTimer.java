/*
 * Counts down on a button, disabling it and showing the seconds left on each tick, then
 * re-enabling it with a retry label when time runs out.
 */
package com.jalrovan.rvetc.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

public class MyCountTimer extends CountDownTimer {
	
	private Button btn;

	public MyCountTimer(Activity mActivity, long millisInFuture, long countDownInterval,Button btn) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		// Integer division floors the seconds; for example, 59,500 ms remaining shows 59.
		btn.setText(millisUntilFinished/1000+"秒后可重新发送");
	}

	@Override
	public void onFinish() {
		btn.setText("重新获取验证码");
		btn.setClickable(true);
	}

}
