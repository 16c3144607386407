/*
 * Checks the app's asynchronous RCManager calls, each of which reports by sending a Message to the
 * given Handler, with a what code that names the call and the outcome. A main-looper Handler keeps
 * a copy of the latest message, and await() clears it and polls until a new one arrives, so each
 * call is followed by exactly one await. Success codes are checked against the server's data, and
 * the offline test shows which code each call uses for a network failure. The rest covers the
 * synchronous calls, refusal of a token the server did not issue, push payload parsing and the
 * locally stored login.
 */
package com.jalrovan.rvetc.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.activity.welecome.WelcomeActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.data.json.JsonSuccessParse;
import com.jalrovan.rvetc.db.impl.DatabaseDaoImpl;
import com.jalrovan.rvetc.model.JupushInfo;
import com.jalrovan.rvetc.model.LoginSuccessInfo;
import com.jalrovan.rvetc.model.Myinfomation;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataCallsTest extends AppTest {

    /**
     * Shared between the handler, which writes it on the main looper, and await(), which resets
     * and polls it.
     */
    private Message last;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Looper recycles a message once handleMessage returns, so keeping msg itself would
            // later show cleared fields; obtain(msg) keeps a copy.
            last = Message.obtain(msg);
        }
    };

    private Message await() {
        // The reset means only a message handled after this point is returned, never one left over
        // from an earlier call.
        last = null;
        waitUntil(() -> last != null);
        return last;
    }

    @Test
    public void profileCallsReportThroughTheirWhatCodes() throws Exception {
        LoginSuccessInfo user = loggedInUser();
        WelcomeActivity.RCManager.getToken(handler);
        Message m = await();
        // Token requests report 30, with a 32-character string in obj.
        assertEquals(30, m.what);
        assertEquals(32, ((String) m.obj).length());

        WelcomeActivity.RCManager.Alter_Myinfo("新名字", null, null, "new@example.com", null, handler);
        // The update reports 11, and the profile read that follows reports 10 with the new name,
        // which shows the change reached the server.
        assertEquals(11, await().what);
        WelcomeActivity.RCManager.getMyinfo(user.getUser_id(), handler);
        m = await();
        assertEquals(10, m.what);
        assertEquals("新名字", ((Myinfomation) m.obj).getUsername());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        // Four known bytes are uploaded so that the stored file can be compared byte for byte.
        Files.write(photo.toPath(), new byte[] { 1, 2, 3, 4 });
        WelcomeActivity.RCManager.Alter_photo(photo, handler);
        assertEquals(12, await().what);
        // A successful upload leaves the photo's URL in the static JsonSuccessParse.alterArraylis,
        // and fetching that URL must return the same four bytes.
        try (InputStream in = new URL(JsonSuccessParse.alterArraylis).openStream()) {
            assertArrayEquals(new byte[] { 1, 2, 3, 4 }, in.readAllBytes());
        }
    }

    @Test
    public void orderScoreAndCollectCallsReportThroughTheirWhatCodes() throws Exception {
        LoginSuccessInfo user = loggedInUser();
        String order = finishedOrder("registration=30");
        WelcomeActivity.RCManager.Doctor_score("5", "很好", order, user.getUser_id(), handler);
        assertEquals(5, await().what);
        // Scoring the finished order reports 5 and moves the user's status on the server to "10".
        assertTrue(RCManagerImpl.APISyncCall("users/status", null).contains("\"status\":\"10\""));

        WelcomeActivity.RCManager.shouchang("102", handler);
        assertEquals(28, await().what);
        WelcomeActivity.RCManager.shouchangList("1", "10", handler);
        assertEquals(29, await().what);
        // The list call fills the static JsonSuccessParse.shoucang_infos, which is read directly
        // here instead of from the message.
        assertEquals("李医师", JsonSuccessParse.shoucang_infos.get(0).getDoctorName());
    }

    @Test
    public void networkFailuresReachTheHandlerAsTheCallsFailureCode() throws Exception {
        // Failure codes are not always the success codes. Doctor_score succeeds with 5 but fails
        // with 18, while shouchang and getToken use 28 and 30 both ways.
        offline();
        WelcomeActivity.RCManager.Doctor_score("5", "很好", "1", "1", handler);
        assertFailure(18);
        WelcomeActivity.RCManager.Notation("1", "", handler);
        assertFailure(26);
        WelcomeActivity.RCManager.shouchang("102", handler);
        assertFailure(28);
        WelcomeActivity.RCManager.getToken(handler);
        assertFailure(30);
    }

    /**
     * Every network failure carries the same user-facing text in obj, whatever the call.
     */
    private void assertFailure(int what) {
        Message m = await();
        assertEquals(what, m.what);
        assertEquals("网络连接失败,请检查网络", m.obj);
    }

    @Test
    public void syncCallsReturnTheBodyOrNullOnFailure() throws Exception {
        LoginSuccessInfo user = loggedInUser();
        RequestParams p = new RequestParams();
        p.put("user_id", user.getUser_id());
        // APISyncCallGet returns the raw JSON body on success, so the mobile number can be read
        // from it.
        assertEquals(user.getMobile(), new JSONObject(RCManagerImpl.APISyncCallGet("users/view", p)).getString("mobile"));
        // An unknown endpoint yields null instead of a body or an exception.
        assertNull(RCManagerImpl.APISyncCallGet("no/such/call", p));
    }

    @Test
    public void forgedCsrfTokenIsRefused() throws Exception {
        String mobile = register(newMobile(), "pw");
        // Replaces the stored token with a value the server never handed out, so the login request
        // must be refused with that message.
        RVETCApplication.sp.edit().putString("token", "not-issued-by-the-server").commit();
        RequestParams p = new RequestParams();
        p.put("mobile", mobile);
        p.put("password", "pw");
        assertEquals("非法请求", new JSONObject(RCManagerImpl.APISyncCall("users/login", p)).getString("message"));
    }

    @Test
    public void pushPayloadIsParsed() {
        JupushInfo info = JsonSuccessParse.getJupushInfo("{\"order_id\":\"1001\",\"status\":\"12\"}");
        assertEquals("1001", info.getOrder_id());
        assertEquals("12", info.getStatus());
    }

    @Test
    public void savedLoginIsStoredReadAndDeleted() {
        DatabaseDaoImpl dao = new DatabaseDaoImpl();
        dao.createdLogin("13800138000", "pw", "7");
        assertArrayEquals(new String[] { "13800138000", "pw", "7" }, dao.getLoginInfo());
        dao.deleteLoginInfo();
        // Once the login is deleted, getLoginInfo still returns an array of three, now all null.
        assertArrayEquals(new String[3], dao.getLoginInfo());
    }
}
