/*
 * Shows the signed-in user's avatar, nickname, email and mobile. The mobile is changed on another
 * screen, and the avatar is replaced through the camera or gallery flow inherited from
 * ActivityCamera. Tapping the avatar row opens a popup whose choices start toCamare or toPhoto.
 * Their results come back to onActivityResult, which passes capture results to toCatPicture and
 * uploads the final image file to users/avatar. On upload success the new URL is written to
 * userInfo and SharedPreferences, the image is reloaded, and result code 33 is set for the caller.
 */
package com.jalrovan.rvetc.activity.seting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.getimagetest.ActivityCamera;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.setting.mobile.AlterMobleActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.utilsView.SystemPhotoPopwindows;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 *
 */
public class SettingActivity extends ActivityCamera implements View.OnClickListener {

	private View mBack, mRlICon, mRlMobile;
	private SystemPhotoPopwindows mPhotoPopwindows = null;
	private ImageView mImgIcon;
	private TextView mTvNick, mTvEmail, mTvPhone, top_toast_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		mImgIcon = (ImageView) findViewById(R.id.img_icon);
		mRlICon = findViewById(R.id.rl_icon);
		mRlICon.setOnClickListener(this);
		mRlMobile = findViewById(R.id.rl_mobile);
		mRlMobile.setOnClickListener(this);
		mTvNick = (TextView) findViewById(R.id.tv_nick);
		mTvPhone = (TextView) findViewById(R.id.tv_mobile);
		mTvEmail = (TextView) findViewById(R.id.tv_email);

		mBack = findViewById(R.id.back);
		top_toast_view = (TextView) findViewById(R.id.toast_popwindows_view);
		mBack.setOnClickListener(this);
		mPhotoPopwindows = new SystemPhotoPopwindows(this, top_toast_view, sysClickListener);

		// 个人信息加载
		if (RVETCApplication.userInfo != null) {
			// The flag is cleared before the image cache lookup. The avatar is loaded only once
			// here, while the text fields are refreshed in onResume.
			RVETCApplication.setDefaultImg = false;
			RVETCApplication.IMAGE_CACHE.get(RVETCApplication.userInfo.getAvatarUrl(), mImgIcon);
		}
	}

	/**
	 * Text is refreshed on every return to the foreground, so values changed in userInfo while
	 * another screen such as AlterMobleActivity was on top are shown.
	 */
	protected void onResume() {
		if (RVETCApplication.userInfo != null) {
			mTvNick.setText(RVETCApplication.userInfo.getUserName());
			mTvEmail.setText(RVETCApplication.userInfo.getEmail());
			mTvPhone.setText(RVETCApplication.userInfo.getMobile());
		}
		super.onResume();
	};

	/**
	 * Handles the popup's two choices; the popup is closed after any tap, including ids not listed
	 * here.
	 */
	private View.OnClickListener sysClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photo_title:
				toCamare();
				break;
			case R.id.photo_ok_tv:
				toPhoto();
				break;
			}
			mPhotoPopwindows.closePopup();
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_icon:
			mPhotoPopwindows.showPopup();
			break;

		// 跳转到修改手机号页面
		case R.id.rl_mobile:
			Intent intent = new Intent(SettingActivity.this, AlterMobleActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageData) {
		super.onActivityResult(requestCode, resultCode, imageData);
		if (resultCode == RESULT_OK) {
			// Results for CODE_CAMERA, CODE_PHOTO and CODE_PHOTO_URI go to toCatPicture. Results for
			// CODE_CAT and CODE_PREVIEW carry a file path in the "DATA" extra and are uploaded.
			if (requestCode == CODE_CAMERA || requestCode == CODE_PHOTO
					|| requestCode == CODE_PHOTO_URI) {
				toCatPicture(imageData, requestCode);
			} else if (requestCode == CODE_CAT
					|| requestCode == CODE_PREVIEW) {
				String data = imageData.getStringExtra("DATA");

				// The upload runs only when the path is non-empty and names an existing file;
				// otherwise a long toast reports the file as missing.
				if (data != null && data.length() > 0) {
					File file = new File(data);
					if (file != null && file.exists()) {
						RequestParams params = new RequestParams();
						try {
							params.put("file", file);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						RCManagerImpl.APICall(SettingActivity.this, "users/avatar", params, new RCManagerImpl.APICallback() {

							@Override
							public void onSuccess(JSONObject content) throws JSONException {
								// getString throws JSONException if "url" is absent, and the steps
								// after it are then skipped.
								RVETCApplication.userInfo.setAvatarUrl(content.getString("url"));
								// 头像上传成功，缓存图片地址到本地
								SharedPreferences prefs = getSharedPreferences("app_config", MODE_PRIVATE);
								// commit writes synchronously, so the URL cached under "icon_url"
								// is on disk before the avatar is reloaded.
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("icon_url", content.getString("url"));
								editor.commit();
								RVETCApplication.IMAGE_CACHE.get(RVETCApplication.userInfo.getAvatarUrl(), mImgIcon);
								// Result code 33 tells the caller that the avatar changed.
								setResult(33);
								Toast.makeText(SettingActivity.this, "上传图片成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailure(Throwable error, JSONObject content) throws JSONException {
								// A null content means there was no reply body; otherwise the
								// server's message is shown, and a missing "message" key throws
								// JSONException.
								if (content == null) {
									Toast.makeText(SettingActivity.this, "网络异常，上传图片失败", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(SettingActivity.this, content.getString("message"),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
					} else {
						Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
				}

			} else {
				// With RESULT_OK, any other request code is ignored.
				return;
			}
		} else if (resultCode == RESULT_CANCELED) {
			Toast.makeText(this, "操作已取消", Toast.LENGTH_LONG).show();
		} else if (resultCode == RESULT_FIRST_USER) {
			// RESULT_FIRST_USER is reported as a failure; any other non-OK code passes without a
			// message.
			Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
