/*
 * Covers how HomeActivity restores a session after the static user info is gone. It logs in again
 * from the mobile and password saved in app_config. When the server refuses them, it shows a
 * reload dialog, either at creation or on resume after more than ten minutes away. The tests clear
 * RVETCApplication.userInfo, overwrite the saved password or move timeFlag back to force each
 * path.
 */
package com.jalrovan.rvetc.activity.home;

import static org.junit.Assert.assertEquals;

import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.model.LoginSuccessInfo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeStartTest extends AppTest {

    @Test
    public void savedUserIsLoggedInAgainFromTheSavedMobileAndPassword() throws Exception {
        LoginSuccessInfo saved = loggedInUser();
        // Clearing the static user info is what makes HomeActivity log in again when it is
        // created.
        RVETCApplication.userInfo = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> RVETCApplication.userInfo != null);
        assertEquals(saved.getUser_id(), RVETCApplication.userInfo.getUser_id());
        assertEquals(saved.getMobile(), RVETCApplication.userInfo.getMobile());
        assertEquals(saved.getUserName(), text(home.getWindow().getDecorView(), R.id.home_left_pop_nick));
    }

    @Test
    public void refusedReloginShowsTheReloadDialog() throws Exception {
        loggedInUser();
        RVETCApplication.userInfo = null;
        // A wrong saved password makes the server refuse the new login, so userInfo stays null.
        appConfig().edit().putString("user_pwd", "changed elsewhere").commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitForDialog("亲,网络不给力,请检查您的网络设置!");
        assertEquals(null, RVETCApplication.userInfo);
    }

    @Test
    public void refusedReloginAfterTenMinutesAwayShowsTheReloadDialog() throws Exception {
        loggedInUser();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Field since = HomeActivity.class.getDeclaredField("timeFlag");
        since.setAccessible(true);
        // Setting timeFlag 601 seconds back places the last visit just over ten minutes ago, so
        // the pause and resume below trigger a new login.
        since.setLong(home.get(), System.currentTimeMillis() - 601_000);
        appConfig().edit().putString("user_pwd", "changed elsewhere").commit();
        home.pause().resume();
        waitForDialog("亲,网络不给力,请检查您的网络设置!");
    }
}
