/*
 * Tests the favourites screen against the server through the app's own network layer. Each test
 * logs a user in and seeds favourites with the synchronous collection/create call. It then builds
 * ShouCang_Activity with Robolectric and waits for the list adapter, because the list is filled by
 * an asynchronous load. Rows are read by asking the adapter for views directly. The last test
 * starts from HomeActivity and carries the favourites result back by hand, then checks the order
 * card on the home screen and the user's status on the server.
 */
package com.jalrovan.rvetc.activity.shoucang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.home.HomeActivity;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShouCangTest extends AppTest {

    /**
     * Fails the test at once unless the raw response body contains "ok":1, so a later list
     * assertion never runs on data that was not stored.
     */
    private static void collect(String doctorId) {
        RequestParams p = new RequestParams();
        p.put("doctor_id", doctorId);
        assertTrue(RCManagerImpl.APISyncCall("collection/create", p).contains("\"ok\":1"));
    }

    private ShouCang_Activity openFavourites() {
        return Robolectric.buildActivity(ShouCang_Activity.class).setup().get();
    }

    private ListView list(ShouCang_Activity s) {
        return s.findViewById(R.id.shoucang_listview);
    }

    /**
     * Asks the adapter for a fresh view with no recycled view, so rows are checked without the
     * ListView laying out or scrolling.
     */
    private View row(ShouCang_Activity s, int i) {
        return list(s).getAdapter().getView(i, null, list(s));
    }

    @Test
    public void emptyFavouritesShowTheirToast() throws Exception {
        loggedInUser();
        // No favourite is seeded before opening, so the expected outcome is the empty-list toast
        // rather than a list.
        openFavourites();
        waitForToast("亲,您目前并没有收藏的医师哦!");
    }

    @Test
    public void favouritesListCancelAndRefresh() throws Exception {
        loggedInUser();
        collect("102");
        collect("301");
        ShouCang_Activity s = openFavourites();
        // Reading the adapter before the asynchronous load has set it would give null, so the test
        // waits for it first.
        waitUntil(() -> list(s).getAdapter() != null);
        // Doctor 102 is expected in row 0 and doctor 301 in row 1, in the order they were
        // collected.
        assertEquals(2, list(s).getAdapter().getCount());
        assertEquals("李医师", text(row(s, 0), R.id.shoucang_item_name));
        assertEquals("医师", text(row(s, 0), R.id.shoucang_item_dengji));
        assertEquals("专家", text(row(s, 1), R.id.shoucang_item_dengji));
        assertEquals("中国农大动物医院", text(row(s, 1), R.id.shoucang_item_hosptol));
        // performClick returns true only when a click listener ran, so this also checks that the
        // cancel button is wired.
        assertTrue(row(s, 0).findViewById(R.id.shoucang_item_cancelcollet).performClick());
        clickOk(waitForDialog("确定要取消收藏这位医生？"));
        // After the confirmed cancel the list reloads. A count of 1 with the 301 doctor now in row
        // 0 shows that doctor 102 was removed.
        waitUntil(() -> list(s).getAdapter().getCount() == 1);
        assertEquals("孙专家", text(row(s, 0), R.id.shoucang_item_name));
    }

    @Test
    public void callingAFavouriteOrdersThatDoctorAndHomeShowsTheCard() throws Exception {
        loggedInUser();
        collect("202");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for the static location field to be filled before going on. The location stub
        // reports it on the main looper.
        waitUntil(() -> HomeActivity.mBdLocation != null);
        click(home, R.id.home_left_pop_shoucang);
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Building the activity from the intent that home started lets the same intent be used
        // below to route the result back.
        ShouCang_Activity s = Robolectric.buildActivity(ShouCang_Activity.class, opened).setup().get();
        waitUntil(() -> list(s).getAdapter() != null);
        assertTrue(row(s, 0).findViewById(R.id.shoucang_item_hujiao).performClick());
        // Calling a favourite finishes the screen with result code 12. Robolectric does not pass
        // results between separately built activities, so the test hands the code and intent to
        // home itself.
        waitUntil(s::isFinishing);
        assertEquals(12, shadowOf(s).getResultCode());
        Intent result = shadowOf(s).getResultIntent();
        shadowOf(home).receiveResult(opened, 12, result);
        waitForDialog("您的订单已经发送给医师,请稍等片刻!");
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_h_pop_content).getVisibility());
        assertEquals("钱主治", text(home.getWindow().getDecorView(), R.id.home_h_pop_username));
        click(home, R.id.home_h_pop_phone);
        assertEquals("tel:13800000202", shadowOf(home).getNextStartedActivity().getDataString());
        // The server side must also agree: after the call is placed, the user's status reads "11".
        assertTrue(RCManagerImpl.APISyncCall("users/status", null).contains("\"status\":\"11\""));
    }
}
