/*
 * Keeps app-wide state in statics: the application instance, the token preferences, the logged-in
 * user, a shared image cache and a push alias callback. onCreate sets instance and sp, so both are
 * null until the application has been created. Activities passed to addActivity are held in a list
 * on this instance.
 */
package com.jalrovan.rvetc.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.TagAliasCallback;
import stubs.imagecache.ImageCache;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.model.LoginSuccessInfo;
import com.jalrovan.rvetc.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RVETCApplication extends Application {

	private static RVETCApplication instance;
	/** 保存token的配置 */
	public static SharedPreferences sp;
	/** 当前登录的用户 */
	public static LoginSuccessInfo userInfo;
	/** true: 图片下载完成之前先显示默认图片 */
	public static boolean setDefaultImg = true;

	/**
	 * When a requested image is not cached yet, puts the launcher icon into an ImageView while
	 * setDefaultImg is true; other views are left as they are.
	 */
	public static final ImageCache IMAGE_CACHE = new ImageCache() {
		@Override
		protected void onGetNotInCache(String url, View view) {
			if (setDefaultImg && view instanceof ImageView) {
				((ImageView) view).setImageResource(R.drawable.ic_launcher);
			}
		}
	};

	public static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Goes through LogUtil, so the result is logged only in debug builds.
			LogUtil.i("JPush", "setAliasAndTags code=" + code + " alias=" + alias);
		}
	};

	private List<Activity> activities = new ArrayList<Activity>();

	public static RVETCApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sp = getSharedPreferences("rvetc_token", Context.MODE_PRIVATE);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
