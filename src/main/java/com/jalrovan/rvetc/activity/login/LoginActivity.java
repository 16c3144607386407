/*
 * Signs the user in with phone and password through two chained requests: fetching a token, then
 * calling the login endpoint. On success it stores the token and the returned profile in shared
 * preferences and in application-wide fields, registers a push alias for the user and opens the
 * home screen. The phone saved on a previous login, or the one a registration returns, pre-fills
 * the username field. Register and forgot-password buttons open their own screens.
 */
package com.jalrovan.rvetc.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.home.HomeActivity;
import com.jalrovan.rvetc.activity.register.RegisterActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.config.Constant;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.model.LoginSuccessInfo;
import com.jalrovan.rvetc.toast.MyToast;
import com.jalrovan.rvetc.utilsView.AnimaProDialog;
import com.jalrovan.rvetc.utilsView.ProgDialog;
import com.jalrovan.rvetc.utilsView.ToastDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText username_ed;
	private EditText pwd_ed;
	private Button login_btn;
	/**
	 * The "app_config" preferences hold the last login's profile fields; onCreate reads
	 * "user_mobile_phone" from them to pre-fill the username.
	 */
	private SharedPreferences shPreferences;
	private ProgDialog mpProgDialog = null;
	private ToastDialog mToastDialog = null;
	/**
	 * This is the dialog shown during login; it is made non-cancelable in onCreate so the user
	 * cannot close it mid-request.
	 */
	private AnimaProDialog mProgDialog = null;
	private Button login_cancel;
	/**
	 * Serves both as the request code for registration and as the result code checked in
	 * onActivityResult.
	 */
	private int register_code = 2;
	private String userName;
	private String password;
	private String token;
	private SharedPreferences.Editor editor;
	private TextView mForgetPwd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		shPreferences = this.getSharedPreferences("app_config",Context.MODE_PRIVATE);
		init();
		String mobile = shPreferences.getString("user_mobile_phone", "");
		if (!TextUtils.isEmpty(mobile)) {
			username_ed.setText(mobile);
		}
		login_cancel.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		// Registers this activity with the application object.
		RVETCApplication.getInstance().addActivity(this);
		mForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		mForgetPwd.setText(Html.fromHtml("<u>忘记密码</u>"));
		mForgetPwd.setOnClickListener(this);
		mProgDialog = Constant.ashowProgDialog(this);
		mProgDialog.setCancelable(false);
	}

	private void init() {
		username_ed = (EditText) findViewById(R.id.login_username_ed);
		pwd_ed = (EditText) findViewById(R.id.login_pwd_ed);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_cancel = (Button) findViewById(R.id.login_register_btn);

	}

	@Override
	public void onClick(View v) {
		// One intent serves two cases: it targets registration by default and is retargeted for
		// forgot-password.
		Intent intent = new Intent(this, RegisterActivity.class);
		switch (v.getId()) {
			case R.id.tv_forget_pwd:
				intent.setClass(this, ForgetPwdActivity.class);
				startActivity(intent);
				break;
			case R.id.login_btn:
				// 登录
				userName = username_ed.getText().toString();
				password = pwd_ed.getText().toString();
				// Empty input returns right away; a wrong-length number only shows a toast and
				// falls through to break, so no request is sent in either case.
				if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
					MyToast.create(this, "用户名或密码不能为空!",
							Toast.LENGTH_LONG).show();
					return;
				} else if (userName.length()!=11) {
					MyToast.create(this,
							"亲，手机号格式不对哦!",Toast.LENGTH_LONG).show();
				} else {
					// Only shown if not already visible, so repeated taps do not stack dialogs.
					if (mProgDialog != null && !mProgDialog.isShowing()) {
						mProgDialog.show();
					}

					AsyncHttpClient client = new AsyncHttpClient(RCManagerImpl.getSchemeRegistry(this));
					// The token request must succeed before login is attempted; every path below
					// dismisses the progress dialog.
					client.get("https://api.clinic-app.example/site/token", null, new RCManagerImpl.ResponseHandler() {

						@Override
						public void onSuccess(String content) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);
								// A response with "ok" equal to 1 carries the token, which is
								// saved under "token" in the "rvetc_token" preferences before the
								// login call starts.
								if(jsonObject.getInt("ok")==1){
									token = jsonObject.getString("token");
									RVETCApplication.sp = getSharedPreferences("rvetc_token",
											Context.MODE_PRIVATE);
									editor = RVETCApplication.sp.edit();
									editor.putString("token", token);
									editor.commit();

									RequestParams params = new RequestParams();
									params.add("mobile",userName);
									params.add("password",password);

									RCManagerImpl.APICall(LoginActivity.this,"users/login",params,new RCManagerImpl.APICallback() {
										@Override
										public void onSuccess(JSONObject object) throws JSONException {
											// Each getString throws if the field is missing, which
											// ends this callback before anything is saved or the
											// home screen opens.
											LoginSuccessInfo loginSuccessInfo = new LoginSuccessInfo();
											loginSuccessInfo.setAvatarUrl(object.getString("avatarUrl"));
											loginSuccessInfo.setEmail(object.getString("email"));
											loginSuccessInfo.setOrder_id(object.getString("order_id"));
											loginSuccessInfo.setState(object.getString("status"));
											loginSuccessInfo.setUser_id(object.getString("id"));
											loginSuccessInfo.setUserName(object.getString("username"));
											loginSuccessInfo.setNewNotice(object.getString("newNotice"));
											loginSuccessInfo.setPassword(password);
											loginSuccessInfo.setMobile(userName);
											// These keys mirror the profile just built, and
											// "user_mobile_phone" is the value pre-filled on the
											// next launch.
											SharedPreferences.Editor editor = shPreferences.edit();
											editor.putString("user_email", loginSuccessInfo.getEmail());
											editor.putString("user_mobile_phone", userName);
											editor.putString("user_nick", loginSuccessInfo.getUserName());
											editor.putString("icon_url", loginSuccessInfo.getAvatarUrl());
											editor.putString("user_id", loginSuccessInfo.getUser_id());
											editor.putString("user_pwd", password);
											editor.commit();
											RVETCApplication.userInfo = loginSuccessInfo;
											// The push alias is the prefix plus the user id, e.g.
											// id 42 gives "RVETC_42".
											String JPUSH_ID = "RVETC_" + loginSuccessInfo.getUser_id();
											JPushInterface.setAliasAndTags(getApplicationContext(), JPUSH_ID,null,RVETCApplication.mAliasCallback);
											Intent intent = new Intent(
													LoginActivity.this,
													HomeActivity.class);
											startActivity(intent);
											// The dialog is dismissed after finish, so it still
											// closes whether or not the activity has gone yet.
											finish();
											mProgDialog.dismiss();
										}

										@Override
										public void onFailure(Throwable error, JSONObject content) throws JSONException {
											// Same pattern as the other requests: a null body
											// means a network problem, otherwise the server's
											// "message" text is shown.
											if(content==null){
												Toast.makeText(LoginActivity.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
											}else{
												Toast.makeText(LoginActivity.this,content.get("message").toString(),Toast.LENGTH_SHORT).show();
											}
											mProgDialog.dismiss();
										}
									});
								}else{
									// Any "ok" value other than 1 is reported as a network error
									// and login stops.
									Toast.makeText(LoginActivity.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
									mProgDialog.dismiss();
								}


							} catch (JSONException e1) {
								e1.printStackTrace();
								Toast.makeText(LoginActivity.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
								mProgDialog.dismiss();
							}


							super.onSuccess(content);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Toast.makeText(LoginActivity.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
							mProgDialog.dismiss();
							super.onFailure(error, content);
						}

					});

				}
				break;
			case R.id.login_register_btn:
				startActivityForResult(intent, register_code);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code equal to register_code is taken as a finished registration, and its
		// "mobile" extra fills the username field.
		if (resultCode == register_code) {
			username_ed.setText(data.getStringExtra("mobile"));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mpProgDialog != null) {
			if (mpProgDialog.isShowing()) {
				mpProgDialog.dismiss();
			}

			mpProgDialog = null;
		}

		if (mToastDialog != null) {
			if (mToastDialog.isShowing()) {
				mToastDialog.dismiss();
			}

			mToastDialog = null;
		}
	}
}
