/*
 * Tests ForgetPwdActivity in two ways. One is a full reset: request a code, see a wrong code
 * refused, then reset with the real code and prove the new password through a direct users/login
 * call. The other checks the order in which the form refuses bad input, one toast per submit.
 */
package com.jalrovan.rvetc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdTest extends AppTest {

    /**
     * Fills all four fields and presses submit. Every call overwrites what the step before it
     * typed, so no field keeps an older value.
     */
    private void submit(ForgetPwdActivity f, String mobile, String code, String pwd, String confirm) {
        type(f, R.id.et_phone, mobile);
        type(f, R.id.et_cetify, code);
        type(f, R.id.et_pwd, pwd);
        type(f, R.id.et_confirm, confirm);
        click(f, R.id.btn_submit);
    }

    @Test
    public void codeResetsThePasswordWhichThenLogsIn() throws Exception {
        String mobile = register(newMobile(), "old-pw");
        ForgetPwdActivity f = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(f, R.id.et_phone, mobile);
        click(f, R.id.btn_get_code);
        // The code button only shows its countdown suffix once the code request has gone out, so
        // the submits below wait for it.
        waitUntil(() -> text(f.getWindow().getDecorView(), R.id.btn_get_code).endsWith("秒后可重新发送"));
        submit(f, mobile, "00000", "new-pw", "new-pw");
        waitForToast("验证码错误");
        // smsCode supplies the code for this mobile, after the submit with "00000" just above was
        // refused.
        submit(f, mobile, smsCode(mobile), "new-pw", "new-pw");
        waitForToast("重置密码成功");
        assertTrue(f.isFinishing());
        RequestParams p = new RequestParams();
        p.put("mobile", mobile);
        p.put("password", "new-pw");
        // Logging in with "new-pw" through the API shows the reset reached the server and was not
        // only checked on the form.
        assertTrue(RCManagerImpl.APISyncCall("users/login", p).contains("\"ok\":1"));
    }

    @Test
    public void formChecksRefuseInOrder() {
        ForgetPwdActivity f = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // With an empty phone field, the code button refuses straight away with the empty-mobile
        // toast.
        click(f, R.id.btn_get_code);
        assertEquals("亲，手机号码不能为空哦", ShadowToast.getTextOfLatestToast());
        // Each row holds mobile, code, password, confirmation and the expected toast. Each row
        // passes every check before the one it breaks, so the row order pins the order of the
        // checks. For example, the second row has a 10-digit mobile, so it fails the format check
        // rather than the empty check.
        String[][] steps = {
                { "", "12345", "a", "a", "亲，手机号码不能为空哦" },
                { "1380013800", "12345", "a", "a", "亲，手机号码的格式不对哦" },
                { "13800138000", "", "a", "a", "亲，验证码不能为空哦" },
                { "13800138000", "12345", "", "", "亲，新密码不能为空哦" },
                { "13800138000", "12345", "a", "b", "亲，两次输入的密码不一致哦" } };
        for (String[] s : steps) {
            submit(f, s[0], s[1], s[2], s[3]);
            // Next rows expect different texts, so a submit that showed no toast of its own would
            // still fail here on the previous row's text.
            assertEquals(s[4], ShadowToast.getTextOfLatestToast());
        }
    }
}
