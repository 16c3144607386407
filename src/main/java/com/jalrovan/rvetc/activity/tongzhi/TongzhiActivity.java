/*
 * Loads the current user's notices and shows each one as a title followed by its content. The
 * notice id is then sent through RCManager.Notation. When that call answers on the handler with
 * Constant.NOTATION and no obj, the handler clears the user's new-notice flag and sets result 50
 * for the caller. A failed GET shows a network message instead.
 */
package com.jalrovan.rvetc.activity.tongzhi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.welecome.WelcomeActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.config.Constant;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知: 显示用户的通知, 并标记为已读
 */
public class TongzhiActivity extends Activity implements View.OnClickListener {

	private TextView mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongzhi);
		findViewById(R.id.notation_back).setOnClickListener(this);
		mContext = (TextView) findViewById(R.id.notation_context);
		// Calls getUser_id on RVETCApplication.userInfo, so it throws when no user is set.
		final String user_id = RVETCApplication.userInfo.getUser_id();
		RequestParams params = new RequestParams();
		params.add("user_id", user_id);
		RCManagerImpl.APICallGet(this, "notice/index", params, new RCManagerImpl.APICallback() {
			@Override
			public void onSuccess(JSONObject content) throws JSONException {
				JSONArray notices = content.getJSONArray("notices");
				StringBuilder text = new StringBuilder();
				// Stays "" for an empty list, and Notation is still called with it.
				String notice_id = "";
				for (int i = 0; i < notices.length(); i++) {
					JSONObject notice = notices.getJSONObject(i);
					text.append(notice.getString("title")).append("\n")
							.append(notice.getString("content")).append("\n\n");
					// Overwritten on every pass, so the last notice's id is sent; with ids 3 then
					// 7, "7" goes out.
					notice_id = notice.getString("id");
				}
				// trim drops the blank lines appended after the last notice.
				mContext.setText(notices.length() == 0 ? "暂无通知" : text.toString().trim());
				WelcomeActivity.RCManager.Notation(user_id, notice_id, handler);
			}

			@Override
			public void onFailure(Throwable error, JSONObject content) {
				mContext.setText("网络异常，请稍后重试");
			}
		});
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can call
	 * setResult and touch userInfo.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 失败时obj是错误信息, 通知仍未读
			if (msg.what == Constant.NOTATION && msg.obj == null) {
				// 已读: 主界面收到50后隐藏小红点
				RVETCApplication.userInfo.setNewNotice("0");
				setResult(50);
			}
		}
	};

	@Override
	public void onClick(View v) {
		finish();
	}
}
