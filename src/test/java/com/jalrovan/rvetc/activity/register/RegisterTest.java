/*
 * Tests RegisterActivity in four parts. The code button must check the mobile, show a countdown
 * and have a 5-character code sent. The submit must refuse bad input in a fixed order. A full
 * registration must finish with result code 2 and hand the mobile to LoginActivity. An incoming
 * SMS, served by a stub content provider, must fill in the code.
 */
package com.jalrovan.rvetc.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.login.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    /**
     * Each test builds its own activity, so typed fields, dialogs and countdowns don't carry over
     * between tests.
     */
    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Types the five fields without submitting, so each caller decides when to press the OK
     * button.
     */
    private void fill(RegisterActivity r, String mobile, String code, String name, String email, String pwd) {
        type(r, R.id.register_moble_ed, mobile);
        type(r, R.id.register_moble_getyanzhenma_ed, code);
        type(r, R.id.register_name_ed, name);
        type(r, R.id.register_email_ed, email);
        type(r, R.id.register_pwd_ed, pwd);
    }

    @Test
    public void getCodeChecksTheMobileStartsTheCountdownAndHasACodeSent() throws Exception {
        RegisterActivity r = open();
        click(r, R.id.register_moble_getbtn);
        // The code button reports its checks through dialogs, while the submit checks below report
        // through toasts.
        waitForDialog("亲，手机号码不能为空哦");
        type(r, R.id.register_moble_ed, "1380013800");
        click(r, R.id.register_moble_getbtn);
        waitForDialog("亲，手机号码格式不对哦");
        String mobile = newMobile();
        type(r, R.id.register_moble_ed, mobile);
        click(r, R.id.register_moble_getbtn);
        waitForDialog("验证码已发送,请注意查收");
        assertTrue(text(r.getWindow().getDecorView(), R.id.register_moble_getbtn).endsWith("秒后可重新发送"));
        // The code read back for this mobile must have exactly 5 characters.
        assertEquals(5, smsCode(mobile).length());
    }

    @Test
    public void formChecksRefuseInOrder() {
        RegisterActivity r = open();
        // Each row holds mobile, code, name, email, password and the expected toast. The row order
        // fixes the check order: mobile format, then email format, name, password, and the code
        // last. For example, the empty-code row passes every other check.
        String[][] steps = {
                { "1380013800", "12345", "小明", "xm@example.com", "pw", "亲，手机号格式不正确哦" },
                { "13800138000", "12345", "小明", "not-an-email", "pw", "亲，邮箱格式不正确哦" },
                { "13800138000", "12345", "", "xm@example.com", "pw", "亲，用户名不能为空哦" },
                { "13800138000", "12345", "小明", "xm@example.com", "", "亲，密码不能为空哦" },
                { "13800138000", "", "小明", "xm@example.com", "pw", "亲，验证码不能为空哦" } };
        for (String[] s : steps) {
            fill(r, s[0], s[1], s[2], s[3], s[4]);
            click(r, R.id.register_moble_OKbtn);
            assertEquals(s[5], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void goodFormRegistersAndReturnsTheMobileToLogin() throws Exception {
        RegisterActivity r = open();
        String mobile = newMobile();
        type(r, R.id.register_moble_ed, mobile);
        click(r, R.id.register_moble_getbtn);
        waitForDialog("验证码已发送,请注意查收");
        // "00000" must be refused with the wrong-code dialog. The second fill below then submits
        // the code really sent to this mobile.
        fill(r, mobile, "00000", "小明", "xm@example.com", "pw1");
        click(r, R.id.register_moble_OKbtn);
        waitForDialog("验证码错误");
        fill(r, mobile, smsCode(mobile), "小明", "xm@example.com", "pw1");
        click(r, R.id.register_moble_OKbtn);
        clickOk(waitForDialog("注册成功!"));
        // Idling the main looper runs the work posted by the OK click. Only after that is the
        // activity finishing with result code 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(r.isFinishing());
        assertEquals(2, shadowOf(r).getResultCode());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_register_btn);
        // Delivers the register screen's result code 2 and result intent to LoginActivity,
        // answering the intent it started from its register button. Login's username field must
        // then hold the new mobile.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), 2, shadowOf(r).getResultIntent());
        assertEquals(mobile, text(login.getWindow().getDecorView(), R.id.login_username_ed));
    }

    /** The SMS inbox, holding the gateway's message with a code. */
    public static class Inbox extends QueryProvider {
        /**
         * Ignores the uri, projection, selection and sort order, and always returns the same one
         * row, so every query on this authority reads the message whose body holds 48213.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[] { "address", "person", "body" });
            c.addRow(new Object[] { "1069015359260797", null, "【宠物医生】您的验证码是48213，5分钟内有效" });
            return c;
        }
    }

    @Test
    public void arrivingSmsFillsTheCode() {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        RegisterActivity r = open();
        // Notifying a change on the inbox URI is what the activity is expected to react to by
        // reading the inbox.
        r.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        // Running 10 ms of the main looper lets the posted read happen before the code field is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("48213", text(r.getWindow().getDecorView(), R.id.register_moble_getyanzhenma_ed));
    }
}
