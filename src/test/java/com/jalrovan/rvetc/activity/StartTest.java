/*
 * Checks first-run routing. On a fresh install the welcome screen sends the user to the guide.
 * Leaving the guide, either by the last page's start button or by back, opens login, sets
 * first_login to 1, and from then on makes the welcome screen lead to login. Each test relies on
 * Robolectric giving it fresh preferences, so every test starts as a new install.
 */
package com.jalrovan.rvetc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.guide.Guide_UI_Activity;
import com.jalrovan.rvetc.activity.login.LoginActivity;
import com.jalrovan.rvetc.activity.welecome.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    /** The screen WelcomeActivity opens after its splash. */
    public static String welcomeLeadsTo() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Two seconds of fake time cover the splash delay; the assert fails if the screen has not
        // finished by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    private static int firstLogin() {
        // Reads the flag with default 0 when it has never been written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).getInt("first_login", 0);
    }

    private static void assertLeftGuideForLogin(Activity guide) {
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, firstLogin());
        assertEquals(LoginActivity.class.getName(), welcomeLeadsTo());
    }

    @Test
    public void freshInstallShowsGuideWhoseLastPageStartsLogin() {
        assertEquals(Guide_UI_Activity.class.getName(), welcomeLeadsTo());
        Guide_UI_Activity guide = Robolectric.buildActivity(Guide_UI_Activity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The start button is hidden on the first page.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.start_btn).getVisibility());
        // Jumps to the third page without animation, then idles so the page-change callbacks run
        // and hide the page indicator.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guide.findViewById(R.id.pagerPointView).getVisibility());
        View start = null;
        // The pager may hold several pages as children, so the button is taken from whichever page
        // shows it. If no page shows one, start stays null and the click below throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.start_btn);
            if (b.getVisibility() == View.VISIBLE) start = b;
        }
        // The flag is still 0 before the click, so the click is what writes it.
        assertEquals(0, firstLogin());
        assertTrue(start.performClick());
        assertLeftGuideForLogin(guide);
    }

    @Test
    public void backOnTheGuideAlsoStartsLogin() {
        Guide_UI_Activity guide = Robolectric.buildActivity(Guide_UI_Activity.class).setup().get();
        guide.onBackPressed();
        assertLeftGuideForLogin(guide);
    }
}
