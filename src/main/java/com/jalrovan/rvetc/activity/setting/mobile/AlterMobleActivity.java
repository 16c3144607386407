/*
 * First step of changing the phone number: the user re-enters the password for the current number,
 * which is shown read-only. The number and password are sent as a users/login request. Only when
 * it succeeds does the screen open Final_alter_mobleActivity for a result. When that screen
 * returns result code 102, this one finishes too, so both steps close together. A modal progress
 * dialog covers the request and is dismissed when the activity is destroyed.
 */
package com.jalrovan.rvetc.activity.setting.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.utilsView.AnimaProDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 修改手机号
 */
public class AlterMobleActivity extends Activity implements View.OnClickListener {

    EditText etPwd, etMobile;//密码 电话号码
    String mobile, pwd;//电话号码 密码

    AnimaProDialog dialog;// 对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_moble);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        etMobile = (EditText) findViewById(R.id.alter_moble_ed);
        etMobile.setText(RVETCApplication.userInfo.getMobile());
        // Not focusable, so the user cannot edit the number; the password is checked against the
        // number stored on the signed-in user.
        etMobile.setFocusable(false);
        etPwd = (EditText) findViewById(R.id.alter_pwd_ed);
        dialog = new AnimaProDialog(this);
        // Not cancellable, so the user cannot back out of the dialog while the request runs; each
        // callback hides it.
        dialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                mobile = etMobile.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                // Only the password is validated, because the mobile field was filled from the
                // user record in onCreate.
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "密码不能为空哦", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (dialog != null)
                    dialog.show();

                RequestParams params = new RequestParams();
                params.add("mobile", mobile);
                params.add("password", pwd);
                // The login call serves as a password check; its success body is not read, only
                // the fact that the call succeeded.
                RCManagerImpl.APICall(this, "users/login", params, new RCManagerImpl.APICallback() {
                    @Override
                    public void onSuccess(JSONObject content) {
                        Intent intent = new Intent(AlterMobleActivity.this, Final_alter_mobleActivity.class);
                        // Request code 101 is never checked in onActivityResult; only the result
                        // code decides what happens.
                        startActivityForResult(intent, 101);

                        if (dialog != null && dialog.isShowing())
                            dialog.hide();

                    }

                    @Override
                    public void onFailure(Throwable error, JSONObject content) throws JSONException {
                        if (dialog != null && dialog.isShowing())
                            dialog.hide();
                        // A null body is treated as a network error; otherwise the server's
                        // message field is shown, and a missing field makes getString throw
                        // JSONException, which the callback declares.
                        if (content == null)
                            Toast.makeText(AlterMobleActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(AlterMobleActivity.this, content.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The final step sets 102 after the new number is saved. Any other result, such as going
        // back there (RESULT_CANCELED), leaves this screen open for another try.
        if (resultCode == 102) // 修改成功返回
            finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();
    }
}
