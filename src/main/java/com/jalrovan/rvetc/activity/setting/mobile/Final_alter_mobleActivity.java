/*
 * Last step of changing the phone number: the user types the new 11-character number and requests
 * an SMS code through site/captcha. The number and code are then submitted to users/setting.
 * Requesting a code disables the code button until the request fails, or on success hands the
 * button to a MyCountTimer. A successful submit writes the new number into the in-memory user info
 * and the app_config preferences, then returns result 102 so the first step closes as well.
 */
package com.jalrovan.rvetc.activity.setting.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.utils.MyCountTimer;
import com.jalrovan.rvetc.utilsView.AnimaProDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 修改手机号,最后一步,使用新号提交
 */
public class Final_alter_mobleActivity extends Activity implements View.OnClickListener {

    private EditText etMoblie, etCode;
    private Button btnCode;
    private String mobile, code;
    private AnimaProDialog dialog;
    /**
     * Created only after a code has been sent, so it stays null until then; onDestroy checks for
     * that.
     */
    private MyCountTimer myCountTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_alter_moble);
        dialog = new AnimaProDialog(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        btnCode = (Button) findViewById(R.id.btn_get_code);
        btnCode.setOnClickListener(this);
        etMoblie = (EditText) findViewById(R.id.final_alter_moble_ed);
        etCode = (EditText) findViewById(R.id.final_alter_moble_getyanzhenma_ed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_get_code:
                mobile = etMoblie.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) { // 手机号码是否为空
                    Toast.makeText(getBaseContext(), "手机号码不能为空哦", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Only the length is checked: any 11 characters pass, e.g. 13800000000, while a
                // 10-character entry such as 1380000000 is refused with the format toast.
                if (mobile.length() != 11) { // 判断手机号码是否为11位
                    Toast.makeText(getBaseContext(), "手机号码格式不正确哦", Toast.LENGTH_SHORT).show();
                    break;
                }

                // 开启对话框
                if (dialog != null)
                    dialog.show();
               //发送获取验证码的请求
                btnCode.setClickable(false);
                RequestParams params = new RequestParams();
                params.add("mobile", mobile);
                // The button was made unclickable just before this call so repeated taps cannot
                // ask for several codes; only onFailure makes it clickable again.
                RCManagerImpl.APICall(this, "site/captcha", params, new RCManagerImpl.APICallback() {
                    @Override
                    public void onSuccess(JSONObject content) {
                        if (dialog != null && dialog.isShowing())
                            dialog.hide();
                        Toast.makeText(getBaseContext(), "短信验证码已发送成功,请注意查收", Toast.LENGTH_SHORT).show();
                        // 60000 ms in total with 1000 ms ticks gives 60 ticks; the code button and
                        // this activity are passed to the timer.
                        myCountTimer = new MyCountTimer(Final_alter_mobleActivity.this, 60000, 1000, btnCode);
                        myCountTimer.start();
                    }

                    @Override
                    public void onFailure(Throwable error, JSONObject content) {
                        if (dialog != null && dialog.isShowing())
                            dialog.hide();
                        // Every failure here shows the network message, even when the server sent
                        // a body.
                        Toast.makeText(getBaseContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        btnCode.setClickable(true);
                    }
                });

                break;
            case R.id.btn_submit:
                // The number is read again and checked the same way as for the code request, and
                // then the code must be non-empty.
                mobile = etMoblie.getText().toString().trim();
                code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) { // 手机号码是否为空
                    Toast.makeText(getBaseContext(), "手机号码不能为空哦", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (mobile.length() != 11) { // 判断手机号码是否为11位
                    Toast.makeText(getBaseContext(), "手机号码格式不正确哦", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(code)) { // 验证码
                    Toast.makeText(getBaseContext(), "验证码不能为空哦", Toast.LENGTH_SHORT).show();
                    break;
                }
                // 开启对话框
                if (dialog != null)
                    dialog.show();


                RequestParams params1 = new RequestParams();
                params1.add("mobile", mobile);
                params1.add("code", code);
                // On success the response body is not read; the call succeeding is what counts.
                RCManagerImpl.APICall(this, "users/setting", params1, new RCManagerImpl.APICallback() {
                    @Override
                    public void onSuccess(JSONObject content) {
                        Toast.makeText(getBaseContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        // The new number is kept in two places: the shared user info that the
                        // first step reads, and the app_config preferences under
                        // user_mobile_phone; commit writes the preferences synchronously.
                        RVETCApplication.userInfo.setMobile(mobile);
                        SharedPreferences sp = getSharedPreferences("app_config", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("user_mobile_phone", mobile);
                        editor.commit();

                        // 102 is the code the first step's onActivityResult waits for before
                        // finishing itself.
                        setResult(102);
                        finish();
                        if (dialog != null && dialog.isShowing())
                            dialog.hide();
                    }

                    @Override
                    public void onFailure(Throwable error, JSONObject content) throws JSONException {
                        if (dialog != null && dialog.isShowing())
                            dialog.hide();
                        // A null body means no usable response; otherwise the server's message is
                        // shown, and getString throws JSONException if the field is absent.
                        if (content == null)
                            Toast.makeText(getBaseContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getBaseContext(), content.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                });

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();
        // Cancelling stops the countdown from running on after the screen is gone.
        if (myCountTimer != null)
            myCountTimer.cancel();
    }
}
