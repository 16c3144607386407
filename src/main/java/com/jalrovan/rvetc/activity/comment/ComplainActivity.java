/*
 * Screen where the user writes a complaint about a doctor, whose id arrives as the "doctor_id"
 * intent extra. The submit button checks the text, shows a blocking progress dialog and posts
 * doctor_id and content to "complaint/create". Both callbacks close the dialog, and success also
 * closes the screen.
 */
package com.jalrovan.rvetc.activity.comment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.utilsView.ProgDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ComplainActivity extends Activity implements View.OnClickListener {

    private View mBack, mSubmit;
    private EditText mEtContent;
    private ProgDialog mDialog;

    /**
     * Read once in onCreate and sent unchanged with every submission.
     */
    private String mDoctorId;
    private String mStrContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_activity);

        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);

        mSubmit = findViewById(R.id.btn_submit);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mSubmit.setOnClickListener(this);

        mDialog = new ProgDialog(this, "正在提交中...");
        // Not cancelable, so the user cannot dismiss it while the request runs; only the two
        // callbacks below dismiss it.
        mDialog.setCancelable(false);

        mDoctorId = getIntent().getStringExtra("doctor_id");

        Log.e("aaa", "doctorid:" + mDoctorId);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_submit:
                // Trimmed first, so input of only spaces counts as empty and is rejected with a
                // toast before any dialog or request.
                mStrContent = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(mStrContent)) {
                    Toast.makeText(this, "亲，输入的内容不能为空哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                mDialog.show();
                RequestParams params = new RequestParams();
                params.add("doctor_id", mDoctorId);
                params.add("content", mStrContent);
                RCManagerImpl.APICall(this, "complaint/create", params, new RCManagerImpl.APICallback() {
                    @Override
                    public void onSuccess(JSONObject content) {
                        Toast.makeText(ComplainActivity.this, "亲，您的投诉我们已经收到，我们将尽快做出相应处理", Toast.LENGTH_SHORT).show();
                        // The screen finishes right after the thank-you toast, and the dialog is
                        // dismissed after that.
                        finish();
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error, JSONObject content) {
                        // The network-trouble toast appears only when the failure carries no JSON
                        // body; with a body, the dialog just closes without a message.
                        if (content == null) {
                            Toast.makeText(ComplainActivity.this, "网络异常请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        mDialog.dismiss();
                    }
                });
                break;
        }
    }



}
