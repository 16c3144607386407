/*
 * Passes messages to android.util.Log only when BuildConfig.DEBUG is true, so release builds log
 * nothing through it, though callers still build the message string.
 */
package com.jalrovan.rvetc.utils;

import android.util.Log;

import com.jalrovan.rvetc.BuildConfig;

/**
 * 只在调试版本输出日志
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.i(tag, msg);
	}
}
