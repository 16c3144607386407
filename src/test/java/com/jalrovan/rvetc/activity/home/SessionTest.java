/*
 * Drives logout from the home drawer and a feedback submit made after the session cookies are
 * cleared. Each path must end with LoginActivity started, the starting activity finishing and the
 * saved user_id emptied to an empty string.
 */
package com.jalrovan.rvetc.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.login.LoginActivity;
import com.jalrovan.rvetc.activity.seting.FeedbackActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SessionTest extends AppTest {

    @Test
    public void logoutFromTheDrawerEndsTheSessionAndShowsLogin() throws Exception {
        // The dialog text must match exactly, because waitForDialog looks for it and clickOk
        // confirms that same dialog.
        loggedInUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.home_left_pop_exit_login);
        clickOk(waitForDialog("您确定要退出登录？"));
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(RVETCApplication.userInfo);
        assertEquals("", appConfig().getString("user_id", null));
        // A direct users/status call answering with ok 401 shows the server session is gone too,
        // not just the local user and config.
        assertTrue(RCManagerImpl.APISyncCall("users/status", null).contains("\"ok\":401"));
    }

    @Test
    public void goneSessionShowsTheReloginDialog() throws Exception {
        loggedInUser();
        // With the cookie store cleared, the feedback submit goes out without the session, and the
        // test expects it to get the relogin dialog in reply.
        RCManagerImpl.myCookieStore.clear();
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(f, R.id.et_content, "有问题");
        click(f, R.id.btn_submit);
        clickOk(waitForDialog("亲，由于您长时间没有使用软件，需要您重新登录"));
        assertEquals("", appConfig().getString("user_id", null));
        assertEquals(LoginActivity.class.getName(), nextStarted(f).getComponent().getClassName());
        assertTrue(f.isFinishing());
    }
}
