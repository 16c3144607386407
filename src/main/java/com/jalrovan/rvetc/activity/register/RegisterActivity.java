/*
 * Collects a mobile number, verification code, user name, password and email, requests an SMS code
 * and submits a registration through WelcomeActivity.RCManager. Both server calls are given the
 * same handler. That handler also receives message 30 from an observer on the SMS content
 * provider, so the code field can be filled from an incoming message. The moble field is captured
 * on each click and is sent back to the caller in the result Intent once registration succeeds.
 * The observer is registered in onCreate and must be removed in onDestroy.
 */
package com.jalrovan.rvetc.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.welecome.WelcomeActivity;
import com.jalrovan.rvetc.config.Constant;
import com.jalrovan.rvetc.utils.MyCountTimer;
import com.jalrovan.rvetc.utilsView.AnimaProDialog;
import com.jalrovan.rvetc.utilsView.ToastDialog;

/**
 * 注册手机号
 * 
 * @category RegisterActivity
 * 
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private ImageView back_imagebtn;
	private EditText register_moble_ed, register_Verification_ed, name_ed,
			register_pwd_ed,email_ed;
	private Button OKbtn, getcodeBtn;
	/**
	 * Result code passed to setResult when registration succeeds, so the calling screen can tell
	 * this outcome apart.
	 */
	private int register_code = 2;
	private ContentObserver smsObserver;
	/**
	 * Values are read from the inputs at click time; moble is reused by message 1 to fill the
	 * returned Intent, so it holds the number from the most recent click.
	 */
	private String moble,username,code,pwd,email;
	private AnimaProDialog amProgDialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_moble);
		initView();
		// The observer posts to handler, which is already set because field initializers run
		// before onCreate; passing it makes onChange run on that handler's thread.
		smsObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				handler.sendEmptyMessage(30);
			}
		};
		// Passing true also watches descendant URIs, so a change under any sms sub-path triggers
		// message 30 as well.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, smsObserver);
	}

	private void initView() {
		OKbtn = (Button) findViewById(R.id.register_moble_OKbtn);
		OKbtn.setOnClickListener(this);
		back_imagebtn = (ImageView) findViewById(R.id.register_moble_back);
		back_imagebtn.setOnClickListener(this);
		register_moble_ed = (EditText) findViewById(R.id.register_moble_ed);
		name_ed = (EditText) findViewById(R.id.register_name_ed);
		register_pwd_ed = (EditText) findViewById(R.id.register_pwd_ed);
		getcodeBtn = (Button) findViewById(R.id.register_moble_getbtn);
		email_ed=(EditText) findViewById(R.id.register_email_ed);
		getcodeBtn.setOnClickListener(this);
		register_Verification_ed = (EditText) findViewById(R.id.register_moble_getyanzhenma_ed);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_moble_back:
			finish();
			break;
		case R.id.register_moble_getbtn:
			moble = register_moble_ed.getText().toString();
			// An empty number or any length other than 11 stops here, before the countdown starts
			// or a code is requested; for example, a 10-digit entry shows the format toast.
			if (TextUtils.isEmpty(moble)) {
				ToastDialog toastg = Constant.ShowToastDialog(
						"亲，手机号码不能为空哦", this);
				toastg.show();
				return;
			} else if (moble.length() != 11) {
				ToastDialog toasted = Constant.ShowToastDialog(
						"亲，手机号码格式不对哦", this);
				toasted.show();
				return;
			}
			// The timer is set for 60000 ms with 1000 ms ticks and is given getcodeBtn. It is
			// started before the request, so it runs whatever the server replies.
			MyCountTimer myCountTimer = new MyCountTimer(this, 60000, 1000,
					getcodeBtn);
			myCountTimer.start();
			WelcomeActivity.RCManager.userGetVerification(moble, handler);
			break;
		case R.id.register_moble_OKbtn://点击注册
			moble = register_moble_ed.getText().toString();
			username = name_ed.getText().toString();
			code = register_Verification_ed.getText().toString();
			email = email_ed.getText().toString();
			pwd = register_pwd_ed.getText().toString();		
			// The checks run in this order, and the first failure shows a toast and stops. An
			// empty number also fails here because its length is 0. A true result from
			// Constant.isEmailNo rejects the email.
			if (moble.length() != 11) {
				Toast.makeText(this, "亲，手机号格式不正确哦", Toast.LENGTH_SHORT).show();
				return;
			}else if(Constant.isEmailNo(email)){//判断是否是邮箱
				Toast.makeText(this, "亲，邮箱格式不正确哦", Toast.LENGTH_SHORT).show();
				return;
			}else if(TextUtils.isEmpty(username)){
				Toast.makeText(this, "亲，用户名不能为空哦", Toast.LENGTH_SHORT).show();
				return;
			} else if(TextUtils.isEmpty(pwd)){
				Toast.makeText(this, "亲，密码不能为空哦", Toast.LENGTH_SHORT).show();
				return;
			} else if(TextUtils.isEmpty(code)){
				Toast.makeText(this, "亲，验证码不能为空哦", Toast.LENGTH_SHORT).show();
				return;
			}
			// The progress dialog stays up until handler receives FAILL_REGISTER or REGISTER, and
			// both of those cases dismiss it.
			amProgDialog=Constant.ashowProgDialog(this);
			if (amProgDialog != null && !amProgDialog.isShowing())
				amProgDialog.show();
			WelcomeActivity.RCManager.userRegister(username,code,moble, email, pwd,handler);
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: GETCODE code sent, REGISTER registered, FAILL_REGISTER error with a
			// String in obj, 30 SMS change, 1 return to caller.
			switch (msg.what) {
			// The success dialog is given handler and code 1. This case returns the last entered
			// number as the "mobile" extra with result code 2.
			case 1:
				Intent data = new Intent();
				data.putExtra("mobile", moble);
				setResult(register_code, data);
				finish();
				break;
			case Constant.FAILL_REGISTER://处理异常消息
				if (amProgDialog != null && amProgDialog.isShowing()) {
					amProgDialog.dismiss();
				}
				String message = (String) msg.obj;
				ToastDialog tg = Constant.ShowToastDialog(message,
						RegisterActivity.this);
				tg.show();
				break;
			// Any exception while reading the code is ignored, and the field keeps its current
			// text.
			case 30://获取验证码
				try {
					String codestr = Constant
							.getsmsyzm(RegisterActivity.this);
					register_Verification_ed.setText(codestr);
				} catch (Exception e) {
				}

				break;

			case Constant.GETCODE:
				ToastDialog toastdialog = Constant.ShowToastDialog("验证码已发送,请注意查收",
						RegisterActivity.this);
				toastdialog.show();
				break;
			case Constant.REGISTER://注册成功
				if (amProgDialog != null && amProgDialog.isShowing()) {
					amProgDialog.dismiss();
				}
				ToastDialog toastDialog = Constant.ShowOToastDialog("注册成功!",
						RegisterActivity.this, handler, 1);
				toastDialog.show();
				break;

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate; without it the provider would keep calling
		// into this finished activity's handler.
		getContentResolver().unregisterContentObserver(smsObserver);
	}
}
