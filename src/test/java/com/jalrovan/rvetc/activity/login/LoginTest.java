/*
 * Tests LoginActivity. A right password must start HomeActivity, fill RVETCApplication.userInfo
 * and store user_id and user_pwd in the app config, after which the welcome screen leads to
 * HomeActivity. Empty fields, a bad mobile format and a wrong password must each be refused with
 * their own toast.
 */
package com.jalrovan.rvetc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Toast;

import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.StartTest;
import com.jalrovan.rvetc.activity.home.HomeActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.utilsView.ToastView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * The login screen puts a ToastView inside its toast, so ShadowToast's text is not used.
     * Instead the declared field text is read by reflection from the toastView found in the
     * toast's view, opened with setAccessible.
     */
    private static String myToastText() throws Exception {
        Toast t = ShadowToast.getLatestToast();
        Field f = ToastView.class.getDeclaredField("text");
        f.setAccessible(true);
        return (String) f.get(t.getView().findViewById(R.id.toastView));
    }

    /**
     * Builds a fresh LoginActivity for each attempt, types both fields and presses the login
     * button, so earlier attempts leave no typed text behind.
     */
    private LoginActivity loginWith(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username_ed, mobile);
        type(login, R.id.login_pwd_ed, password);
        click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void rightPasswordSavesTheUserAndOpensHome() throws Exception {
        appConfig().edit().putInt("first_login", 1).commit();
        String mobile = register(newMobile(), "pw123");
        LoginActivity login = loginWith(mobile, "pw123");
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(mobile, RVETCApplication.userInfo.getMobile());
        assertEquals("10", RVETCApplication.userInfo.getState());
        assertEquals(RVETCApplication.userInfo.getUser_id(), appConfig().getString("user_id", ""));
        assertEquals("pw123", appConfig().getString("user_pwd", ""));
        // After the login stores its config, the welcome screen's next step is HomeActivity rather
        // than the login screen.
        assertEquals(HomeActivity.class.getName(), StartTest.welcomeLeadsTo());
    }

    @Test
    public void formChecksAndWrongPasswordAreRefused() throws Exception {
        // The empty and bad-format checks show their toast before any request, so myToastText can
        // read it at once. The wrong password needs the server's answer, so it uses waitForToast.
        loginWith("", "x");
        assertEquals("用户名或密码不能为空!", myToastText());
        loginWith("1380013800", "x");
        assertEquals("亲，手机号格式不对哦!", myToastText());
        String mobile = register(newMobile(), "pw123");
        LoginActivity login = loginWith(mobile, "wrong");
        waitForToast("手机号或密码错误");
        // No next activity and a null userInfo show that a refused login leaves no partial session
        // behind.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(RVETCApplication.userInfo);
    }

    /**
     * A local shadowOf typed for LoginActivity that returns a ShadowActivity, giving access to
     * getNextStartedActivity.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(LoginActivity a) {
        return org.robolectric.Shadows.shadowOf(a);
    }
}
