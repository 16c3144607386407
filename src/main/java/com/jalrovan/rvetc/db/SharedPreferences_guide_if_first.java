/*
 * Wraps a private preferences file of boolean first-run flags; the constructor opens the file and
 * one editor, which the getter and setter then share.
 */
package com.jalrovan.rvetc.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferences_guide_if_first {
	
	public static final String isfirstin = "isfirstin";          //是否第一次进入软件
	public static final String isfirstin_toast = "isfirstinToast";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	/*
	 * 获取是否第一次登陆配置信息
	 */
	public boolean getisfirstIn(String str){
		// A key that was never set reads as true, so every flag counts as first time until it is
		// set to false.
		boolean first_in = sp.getBoolean(str, true);
		return first_in;
	}
	
	/*
	 * 设置是否第一次登陆参数
	 */
	public void setIsfirstIn(String str, Boolean bl){
		// commit writes before returning, so a read straight after sees the new value.
		editor.putBoolean(str, bl);
		editor.commit();
	}
	
	public SharedPreferences_guide_if_first(Context context){
		sp = context.getSharedPreferences("rvetc_guide_config", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

}
