/*
 * Resets a forgotten password in two network steps: requesting an SMS captcha for a phone number,
 * then submitting the phone, captcha and new password. Both buttons run local validation first and
 * show a toast on the first failed check, so no request is sent unless every check passes. A
 * progress dialog covers the reset request, and the captcha button is blocked while its request is
 * pending so that repeated taps do not send duplicate codes.
 */
package com.jalrovan.rvetc.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.utils.MyCountTimer;
import com.jalrovan.rvetc.utilsView.ProgDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends Activity implements View.OnClickListener {
    private View mBack;
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mPwd;
    private EditText mConfirmPwd;
    private Button mGetCode;
    private View mSubmit;
    private String mStrPhone;
    private String mStrCode;
    private String mStrPwd;
    private String mStrConfirmPwd;

    private ProgDialog mProgDialog;
    /**
     * Wires back, get-code and submit to this activity's onClick; the dialog is created once here
     * and reused for each submit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_activity);
        mBack = findViewById(R.id.register_moble_back);
        mBack.setOnClickListener(this);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_cetify);
        mPwd = (EditText) findViewById(R.id.et_pwd);
        mConfirmPwd = (EditText) findViewById(R.id.et_confirm);
        mGetCode = (Button) findViewById(R.id.btn_get_code);
        mGetCode.setOnClickListener(this);
        mSubmit = findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(this);
        mProgDialog = new ProgDialog(this,"加载中...");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_moble_back:
                finish();
                break;
            case R.id.btn_submit:
                // All four inputs are trimmed, so surrounding spaces neither count as content nor
                // reach the server.
                mStrCode = mEtCode.getText().toString().trim();
                mStrPhone = mEtPhone.getText().toString().trim();
                mStrPwd = mPwd.getText().toString().trim();
                mStrConfirmPwd = mConfirmPwd.getText().toString().trim();
                if(TextUtils.isEmpty(mStrPhone)){
                    Toast.makeText(this,"亲，手机号码不能为空哦",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The phone number is checked by length alone; any 11 characters pass, e.g.
                // "13800000000" does but "1380000000" does not.
                if(mStrPhone.length()!=11){
                    Toast.makeText(this,"亲，手机号码的格式不对哦",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(mStrCode)){
                    Toast.makeText(this,"亲，验证码不能为空哦",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(mStrPwd)){
                    Toast.makeText(this,"亲，新密码不能为空哦",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Comparing the trimmed values means "abc " and "abc" count as matching.
                if(!mStrPwd.equals(mStrConfirmPwd)){
                    Toast.makeText(this,"亲，两次输入的密码不一致哦",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Shown before the request and dismissed in both callbacks, so each path ends with
                // the dialog closed.
                mProgDialog.show();
                RequestParams params = new RequestParams();
                params.add("mobile",mStrPhone);
                params.add("code",mStrCode);
                params.add("password",mStrPwd);
                RCManagerImpl.APICall(this, "users/password", params, new RCManagerImpl.APICallback() {


                    @Override
                    public void onSuccess(JSONObject content) {
                        Toast.makeText(ForgetPwdActivity.this,"重置密码成功",Toast.LENGTH_SHORT).show();
                        mProgDialog.dismiss();
                        ForgetPwdActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Throwable error, JSONObject content) throws JSONException {
                        // A null body means no server response, so a generic network message is
                        // shown; otherwise the server's "message" field is displayed.
                        if(content==null){
                            Toast.makeText(ForgetPwdActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(ForgetPwdActivity.this,content.get("message").toString(),Toast.LENGTH_SHORT).show();
                        }

                        Log.e("aaa","error:"+content);
                        mProgDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_get_code:
                // The button is disabled before validation, and each early exit below re-enables
                // it, so it stays disabled only while a request is actually pending.
                mGetCode.setClickable(false);
                mStrPhone = mEtPhone.getText().toString().trim();
                if(TextUtils.isEmpty(mStrPhone)){
                    Toast.makeText(this,"亲，手机号码不能为空哦",Toast.LENGTH_SHORT).show();
                    mGetCode.setClickable(true);
                    break;
                }
                if(mStrPhone.length()!=11){
                    Toast.makeText(this,"亲，手机号码的格式不对哦",Toast.LENGTH_SHORT).show();
                    mGetCode.setClickable(true);
                    break;
                }
                RequestParams params1 = new RequestParams();
                params1.add("mobile",mStrPhone);
                RCManagerImpl.APICall(this, "site/captcha", params1, new RCManagerImpl.APICallback() {
                    @Override
                    public void onSuccess(JSONObject content)  {
                        // A 60-second countdown ticking every second is given the button; the
                        // button is not re-enabled here on success.
                        MyCountTimer myCountTimer = new MyCountTimer(ForgetPwdActivity.this, 60000, 1000, mGetCode);
                        myCountTimer.start();
                    }

                    @Override
                    public void onFailure(Throwable error, JSONObject content)  {
                        // The toast appears only when there is no response body, but the button is
                        // re-enabled in either case so the user can retry.
                        if(content==null){
                            Toast.makeText(ForgetPwdActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        mGetCode.setClickable(true);
                    }
                });
                break;
        }
    }
}
