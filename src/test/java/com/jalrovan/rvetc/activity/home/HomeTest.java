/*
 * Exercises the home map screen end to end against the stub server. It covers the location and
 * address search, the doctor search with its pager of cards and map markers, and sending, waiting
 * on, cancelling and following an order. It also covers the drawer menu and back-to-exit. openHome
 * logs in a fresh user, builds HomeActivity and waits until a location result exists and the
 * address hint is filled. Several tests move the main looper's clock by hand to reach timed
 * behaviour such as the three-minute wait prompt or repeated status polling. One test sets a
 * location system property, which is cleared after every test.
 */
package com.jalrovan.rvetc.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.comment.CommentActivity;
import com.jalrovan.rvetc.activity.guanyu.GuanyuActivity;
import com.jalrovan.rvetc.activity.seting.FeedbackActivity;
import com.jalrovan.rvetc.activity.seting.SettingActivity;
import com.jalrovan.rvetc.activity.shoucang.ShouCang_Activity;
import com.jalrovan.rvetc.activity.tongzhi.TongzhiActivity;
import com.jalrovan.rvetc.activity.xieyi.XieyiActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.model.LoginSuccessInfo;
import com.readystatesoftware.viewbadger.BadgeView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @After
    public void defaultPosition() {
        // Without this, the coordinates set by one test would carry into later tests in the same
        // JVM.
        System.clearProperty("baidu.location");
    }

    private HomeActivity openHome() throws Exception {
        loggedInUser();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // mBdLocation is static and may remain from an earlier test, so the hint filled by this
        // screen is checked too.
        waitUntil(() -> HomeActivity.mBdLocation != null && !hint().isEmpty());
        return home;
    }

    private BaiduMap map() {
        return ((MapView) home.findViewById(R.id.bmapView)).getMap();
    }

    private String hint() {
        CharSequence h = ((EditText) home.findViewById(R.id.home_show_address)).getHint();
        // A null hint is read as empty, so the wait keeps polling instead of throwing.
        return h == null ? "" : h.toString();
    }

    private ViewPager pager() {
        return home.findViewById(R.id.viewpager);
    }

    /** The bottom button opens the qualification buttons; one of them searches. */
    private void findDoctors(int qualificationButton) {
        click(home, R.id.home_bottom_btn);
        waitUntil(() -> home.findViewById(R.id.home_search_list).getVisibility() == View.VISIBLE);
        click(home, qualificationButton);
    }

    /** The card of a doctor: the pager's page for that position. */
    private View card(int position) {
        // Takes the card for a position from the adapter's instantiateItem, using the pager as the
        // container.
        return (View) ((ViewPagerAdapter) pager().getAdapter()).instantiateItem((View) pager(), position);
    }

    private static String text(View tv) {
        return ((android.widget.TextView) tv).getText().toString();
    }

    @Test
    public void positionCentresTheMapAndShowsTheNearestAddress() throws Exception {
        openHome();
        // The expected location and nearest address. After the map is moved away, the centre
        // button brings the target back here.
        LatLng here = new LatLng(39.9087, 116.3975);
        assertEquals(here, map().getMapStatus().target);
        assertEquals("北京东城区天安门广场", hint());
        map().animateMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(new LatLng(39.93, 116.45)));
        click(home, R.id.home_map_center_address);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(here, map().getMapStatus().target);
    }

    @Test
    public void locateMeBeforeTheFirstFixDoesNothing() throws Exception {
        loggedInUser();
        // Clears the static location from earlier tests and runs only create, so no later
        // lifecycle step runs. Stopping the client keeps a location result from arriving.
        HomeActivity.mBdLocation = null;
        home = Robolectric.buildActivity(HomeActivity.class).create().get();
        home.mLocationClient.stop(); // no fix has come yet
        assertNull(HomeActivity.mBdLocation);
        LatLng before = map().getMapStatus().target;
        click(home, R.id.home_map_center_address);
        shadowOf(Looper.getMainLooper()).idle();
        // With no location result, the centre button leaves the map target where it was.
        assertEquals(before, map().getMapStatus().target);
    }

    @Test
    public void addressSearchSuggestsPlacesAndMovesTheSearchPoint() throws Exception {
        openHome();
        EditText box = home.findViewById(R.id.home_show_address);
        box.setText("三里屯");
        // Typing starts a suggestion lookup, and the popup appears only after the reply, so both
        // its existence and its visibility are polled.
        waitUntil(() -> shadowOf(home.getApplication()).getLatestPopupWindow() != null
                && shadowOf(home.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listView);
        // The query yields one suggestion, and a clear button appears; clicking it empties the
        // box.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.register_address_empty).getVisibility());
        click(home, R.id.register_address_empty);
        assertEquals("", box.getText().toString());
        box.setText("三里屯");
        waitUntil(() -> popup.isShowing());
        // Choosing the suggestion moves the hint and the map there, so the next search finds a
        // different first doctor.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> hint().equals("北京朝阳区三里屯太古里"));
        assertEquals(new LatLng(39.9333, 116.454), map().getMapStatus().target);
        findDoctors(R.id.home_search_yishi);
        waitUntil(() -> pager().getAdapter() != null);
        assertEquals("张医师", text(card(0), R.id.home_pop_username));
    }

    @Test
    public void findingDoctorsShowsCardsMarkersAndArrows() throws Exception {
        openHome();
        findDoctors(R.id.home_search_yishi);
        waitUntil(() -> pager().getAdapter() != null);
        // The first search also starts FirstSelect_doctor.
        assertEquals(FirstSelect_doctor.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Three doctors give three cards and three map overlays.
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals(3, map().getOverlays().size());
        View first = card(0);
        assertEquals("王医师", text(first, R.id.home_pop_username));
        assertEquals("VET-0101", text(first, R.id.home_pop_code_id));
        assertEquals("0.258Km", text(first, R.id.home_pop_juli));
        assertEquals("从业年限:  5年", text(first, R.id.home_pop_working_time));
        assertEquals("4.6", text(first, R.id.home_pop_start_num));
        assertEquals("东城宠物诊所", text(first, R.id.home_pop_hosptal_tv));
        // On card 0 the left arrow is hidden and the right one is shown. The right arrow moves to
        // card 1, and after idling the left arrow appears.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_bottom_right_btn).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.home_bottom_left_btn).getVisibility());
        click(home, R.id.home_bottom_right_btn);
        assertEquals(1, pager().getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_bottom_left_btn).getVisibility());
    }

    @Test
    public void noFreeDoctorNearbyShowsTheDialog() throws Exception {
        // At these coordinates the specialist search ends in the no-free-doctor dialog.
        System.setProperty("baidu.location", "31.2381,121.4847");
        openHome();
        findDoctors(R.id.home_search_zhuanke);
        waitForDialog("非常抱歉,您附近暂无空闲的医师");
    }

    private String sendOrderToFirstCard() {
        findDoctors(R.id.home_search_yishi);
        waitUntil(() -> pager().getAdapter() != null);
        // Sends the order from card 0, then waits for the sent-order dialog.
        assertTrue(card(0).findViewById(R.id.home_pop_okbutton).performClick());
        waitForDialog("您的订单已经发送给医师,请稍等片刻!");
        return RVETCApplication.userInfo.getUser_id();
    }

    private String openOrderId() throws Exception {
        // The server's users/status reply carries the open order id, empty when none is open.
        return new org.json.JSONObject(RCManagerImpl.APISyncCall("users/status", null)).getString("order_id");
    }

    @Test
    public void selectedDoctorGetsTheOrderWhichTheCardCancels() throws Exception {
        openHome();
        sendOrderToFirstCard();
        String order = openOrderId();
        assertFalse(order.isEmpty());
        assertTrue(card(0).findViewById(R.id.home_pop_cancalbutton).performClick());
        // Cancelling first asks for confirmation. Its ok button cancels the order, and the server
        // then reports no open order.
        clickOk(waitForDialog("订单已发送给医师,您确定要取消订单?"));
        waitForDialog("您的订单已经取消");
        assertEquals("", openOrderId());
    }

    @Test
    public void afterThreeMinutesTheWaitDialogSwitchesDoctor() throws Exception {
        openHome();
        sendOrderToFirstCard();
        // Three rounds each idle 181 seconds, just past three minutes, and confirm the prompt.
        // After each of the first two rounds the asked doctor's card is gone, leaving 2 and then 1
        // cards, and the next card gets the order.
        for (int left = 2; left >= 0; left--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
            clickOk(waitForDialog("您已经等候了3分钟,是否还要继续等候?"));
            if (left == 0) break;
            int count = left;
            waitUntil(() -> pager().getAdapter().getCount() == count);
            assertNotEquals("王医师", text(card(0), R.id.home_pop_username));
            assertTrue(card(0).findViewById(R.id.home_pop_okbutton).performClick());
            waitForDialog("您的订单已经发送给医师,请稍等片刻!");
        }
        // every doctor of that qualification has been asked: the last card stays and still works
        waitForDialog("非常抱歉,您附近暂无空闲的医师");
        pager().measure(0, 0);
        assertEquals(1, pager().getAdapter().getCount());
        home.onPageSelected(0);
        // The remaining card's cancel still works: it ends the order and brings back the bottom
        // search button.
        assertTrue(card(0).findViewById(R.id.home_pop_cancalbutton).performClick());
        waitUntil(() -> home.findViewById(R.id.home_bottom_btn).getVisibility() == View.VISIBLE);
    }

    @Test
    public void orderProgressFollowsTheDoctor() throws Exception {
        openHome();
        sendOrderToFirstCard();
        String order = openOrderId();
        // The screen's status polling picks up each doctor action on the server and shows the
        // matching dialog. Accepting relabels the card's cancel button and disables it. Visit asks
        // the user, whose ok agrees. Done with a bill opens the comment screen for this order.
        stub("doctor", "order_id=" + order + "&action=accept");
        waitForDialog("订单已生效,请您耐心等候");
        View cancel = card(0).findViewById(R.id.home_pop_cancalbutton);
        assertEquals("医生已确认,服务开始", text(cancel));
        assertFalse(cancel.isClickable());
        stub("doctor", "order_id=" + order + "&action=visit");
        clickOk(waitForDialog("医师请求出诊,请选择"));
        waitForDialog("医师已经出发,请您静候医师的到来!");
        stub("doctor", "order_id=" + order + "&action=done&registration=30");
        Intent comment = nextStarted(home);
        while (!CommentActivity.class.getName().equals(comment.getComponent().getClassName())) comment = nextStarted(home);
        assertEquals(order, comment.getStringExtra("orderId"));
    }

    private String latestDialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content);
    }

    /** Runs the main looper's clock on by this many seconds, letting the server's answers come in. */
    private static void pass(int seconds) throws InterruptedException {
        // Each second sleeps 300 ms of real time before advancing the fake clock by one second;
        // for example, pass(8) takes 2.4 s real and 8 s fake.
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void pausedHomeStopsFollowingTheOrderUntilItResumes() throws Exception {
        openHome();
        sendOrderToFirstCard();
        String order = openOrderId();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the next status request goes out
        controller.pause(); // while its answer is on the way
        // Ten fake seconds pass while paused, with the accept made on the server in between. The
        // accepted dialog must not appear until resume restarts the following.
        pass(2);
        stub("doctor", "order_id=" + order + "&action=accept");
        pass(8);
        assertNotEquals("订单已生效,请您耐心等候", latestDialogText());
        controller.resume();
        waitForDialog("订单已生效,请您耐心等候");
    }

    @Test
    public void closedHomeLeavesNoWaitTimerBehind() throws Exception {
        openHome();
        sendOrderToFirstCard();
        controller.pause().stop().destroy();
        // 181 fake seconds pass after destroy, yet the latest dialog is still the sent one, so the
        // three-minute prompt never fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals("您的订单已经发送给医师,请稍等片刻!", latestDialogText());
    }

    @Test
    public void refusedVisitClosesTheOrder() throws Exception {
        openHome();
        sendOrderToFirstCard();
        String order = openOrderId();
        stub("doctor", "order_id=" + order + "&action=accept");
        stub("doctor", "order_id=" + order + "&action=visit");
        Dialog ask = waitForDialog("医师请求出诊,请选择");
        // Declining the visit closes the order: the search button returns and the server reports
        // no open order.
        assertTrue(ask.findViewById(R.id.canel_btn).performClick());
        waitUntil(() -> home.findViewById(R.id.home_bottom_btn).getVisibility() == View.VISIBLE);
        assertEquals("", openOrderId());
    }

    @Test
    public void loginWithAnOpenOrderRestoresItsCard() throws Exception {
        LoginSuccessInfo user = loggedInUser();
        // Creates and accepts an order for doctor 201 before HomeActivity exists. Setting state 12
        // and this order id on the returned user info, the same object the app holds, makes the
        // screen restore the order when it is created.
        org.json.JSONObject o = new org.json.JSONObject(RCManagerImpl.APISyncCall("order/confirm",
                new com.loopj.android.http.RequestParams("doctor_id", "201", "latitude", "39.9087", "longitude", "116.3975")));
        stub("doctor", "order_id=" + o.getString("id") + "&action=accept");
        user.setState("12");
        user.setOrder_id(o.getString("id"));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForDialog("订单已生效,请您等候医师的答复");
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_h_pop_content).getVisibility());
        assertEquals("赵主治", text(home.findViewById(R.id.home_h_pop_username)));
        assertFalse(home.findViewById(R.id.home_h_pop_cancalbutton).isClickable());
    }

    private BadgeView badgeOf(int id) {
        ViewGroup frame = (ViewGroup) home.findViewById(id).getParent();
        // The badge is the second child of the view's parent frame.
        return (BadgeView) frame.getChildAt(1);
    }

    @Test
    public void drawerOpensItsScreensAndShowsTheUnreadBadge() throws Exception {
        openHome();
        DrawerLayout drawer = home.findViewById(R.id.home_draw_layout);
        View menu = home.findViewById(R.id.home_menuLayout);
        click(home, R.id.home_top_imagbtn);
        // Both waits step the drawer's scroller by hand on each poll.
        waitUntil(() -> {
            drawer.computeScroll(); // the drawer slides as frames are drawn
            return drawer.isDrawerOpen(menu);
        });
        click(home, R.id.home_top_imagbtn);
        waitUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(menu);
        });
        assertEquals(RVETCApplication.userInfo.getUserName(), text(home.findViewById(R.id.home_left_pop_nick)));
        assertEquals(View.VISIBLE, badgeOf(R.id.home_left_pop_tongzhi).getVisibility());
        assertEquals(View.VISIBLE, badgeOf(R.id.home_top_imagbtn).getVisibility());
        // Each drawer entry must start its own screen, checked in table order; each popped intent
        // belongs to the click just made.
        Object[][] entries = { { R.id.home_left_pop_setting, SettingActivity.class }, { R.id.home_left_pop_tongzhi, TongzhiActivity.class },
                { R.id.home_left_pop_xieyi, XieyiActivity.class }, { R.id.home_left_pop_guanyu, GuanyuActivity.class },
                { R.id.home_left_pop_shoucang, ShouCang_Activity.class }, { R.id.home_left_pop_feedback, FeedbackActivity.class } };
        for (Object[] e : entries) {
            click(home, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // With no new notices, a result delivered for request code 50 hides both badges.
        RVETCApplication.userInfo.setNewNotice("0");
        shadowOf(home).receiveResult(new Intent(home, TongzhiActivity.class), 50, null);
        assertEquals(View.GONE, badgeOf(R.id.home_left_pop_tongzhi).getVisibility());
        assertEquals(View.GONE, badgeOf(R.id.home_top_imagbtn).getVisibility());
    }

    private void pressBack() {
        // A down event followed by an up event makes one back press.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        openHome();
        // The first press only shows a toast; a second press right after finishes the screen and
        // clears the static user info.
        pressBack();
        assertEquals("再次按返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        pressBack();
        assertTrue(home.isFinishing());
        assertNull(RVETCApplication.userInfo);
    }
}
