/*
 * Sends free-text feedback for the current user to the users/advice endpoint and closes the screen
 * once the server accepts it. The progress dialog is built once in onCreate and shown on each
 * submit. Whichever callback runs then dismisses it.
 */
package com.jalrovan.rvetc.activity.seting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.config.Constant;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.utilsView.AnimaProDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

	private View mBack, mSubmit;
	private EditText mEtContent;
	private AnimaProDialog mProgDialog = null;
	private String mStrContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		mBack = findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mSubmit = findViewById(R.id.btn_submit);
		mEtContent = (EditText) findViewById(R.id.et_content);
		mSubmit.setOnClickListener(this);
		// The dialog is created once and made non-cancelable, so the user can't dismiss it while a
		// request is pending.
		mProgDialog = Constant.ashowProgDialog(this);
		mProgDialog.setCancelable(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_submit:
			// The text is trimmed first, so input made only of whitespace counts as empty and is
			// rejected.
			mStrContent = mEtContent.getText().toString().trim();
			if (TextUtils.isEmpty(mStrContent)) {
				Toast.makeText(this, "亲，输入的内容不能为空哦", Toast.LENGTH_SHORT).show();
				return;
			}

			mProgDialog.show();
			RequestParams params = new RequestParams();
			// This requires RVETCApplication.userInfo to be set before the screen is used.
			params.add("user_id", RVETCApplication.userInfo.getUser_id());
			params.add("content", mStrContent);
			RCManagerImpl.APICall(FeedbackActivity.this, "users/advice", params, new RCManagerImpl.APICallback() {

				@Override
				public void onSuccess(JSONObject object) {// 意见反馈提交成功
					if (mProgDialog != null && mProgDialog.isShowing()) {
						mProgDialog.dismiss();
					}
					Toast.makeText(FeedbackActivity.this, "亲，您的反馈我们已经收到，我们将尽快做出相应处理", Toast.LENGTH_SHORT).show();

					// The screen closes only on success; on failure it stays open, so the same
					// text can be sent again.
					finish();
				}

				@Override
				public void onFailure(Throwable error, JSONObject content) {// 意见反馈提交失败
					if (mProgDialog != null && mProgDialog.isShowing()) {
						mProgDialog.dismiss();
					}
					// A null content means no response body. When the server did reply, its
					// message is shown.
					if (content == null) {
						Toast.makeText(FeedbackActivity.this, "网络异常请稍后重试", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(FeedbackActivity.this, content.optString("message"), Toast.LENGTH_SHORT).show();
					}
				}

			});
			break;
		}
	}
}
