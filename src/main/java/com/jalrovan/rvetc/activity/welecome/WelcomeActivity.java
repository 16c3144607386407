/*
 * Shows a splash layout for 1500 ms, then chooses the next screen from saved preferences: the
 * guide unless FIRST_LOGIN is 1, home when a user id is saved, otherwise login. It finishes itself
 * so Back does not return to the splash. It also holds the static IRCManager that other screens
 * use.
 */
package com.jalrovan.rvetc.activity.welecome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.guide.Guide_UI_Activity;
import com.jalrovan.rvetc.activity.home.HomeActivity;
import com.jalrovan.rvetc.activity.login.LoginActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.config.AppConfig;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.data.inteface.IRCManager;

/**
 * 欢迎页: 第一次使用进入引导页, 已登录过进入主界面, 否则进入登录页
 */
public class WelcomeActivity extends Activity {

	/**
	 * Built when the class is first loaded, from RVETCApplication.getInstance, which is null until
	 * the application's onCreate has run.
	 */
	public static IRCManager RCManager = RCManagerImpl.getInstance(RVETCApplication.getInstance());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = getSharedPreferences(AppConfig.APP_CONFiG, MODE_PRIVATE);
				Class<?> next;
				// A missing key reads as 0, so a fresh install goes to the guide.
				if (sp.getInt(AppConfig.FIRST_LOGIN, 0) != 1) {
					next = Guide_UI_Activity.class;
				} else if (!TextUtils.isEmpty(sp.getString(AppConfig.USER_ID, ""))) {
					next = HomeActivity.class;
				} else {
					next = LoginActivity.class;
				}
				startActivity(new Intent(WelcomeActivity.this, next));
				finish();
			}
		}, 1500);
	}
}
