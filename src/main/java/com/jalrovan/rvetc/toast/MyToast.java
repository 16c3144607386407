/*
 * Builds a toast whose view is the login toast layout with the message shown in its ToastView,
 * placed at the top center of the screen.
 */
package com.jalrovan.rvetc.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.utilsView.ToastView;

public class MyToast {
	/**
	 * time goes straight to setDuration; the toast is returned without being shown, so the caller
	 * must call show().
	 */
	public static Toast create(Context mcContext,String msg,int time) {
		Toast t = new Toast(mcContext);
		View ContentView = LayoutInflater.from(mcContext).inflate(R.layout.login_toast_layout, null);
		ToastView mView = (ToastView)ContentView.findViewById(R.id.toastView);
		mView.setText(msg);
		t.setView(ContentView);
		t.setDuration(time);
		t.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP, 0, 0);
		return t;
	}
}
