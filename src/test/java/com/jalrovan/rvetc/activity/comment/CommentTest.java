/*
 * Drives the rating and payment screen for an order the doctor has finished. The screen loads the
 * order, shows the bill and the doctor, and lets the user pick stars and a tip, pay or submit,
 * collect the doctor and complain. Each test logs in a new user, creates a finished order with a
 * chosen bill, opens CommentActivity with that order, and waits for the doctor's name before
 * acting. Outcomes are checked through texts, toasts and the order status the server returns for
 * users/status.
 */
package com.jalrovan.rvetc.activity.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends AppTest {
    private CommentActivity comment;

    private CommentActivity open(String order) {
        Intent i = new Intent().putExtra("orderId", order);
        // Passes the order id in the orderId extra, the key the screen reads.
        comment = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
        return comment;
    }

    private String shown(int id) {
        return text(comment.getWindow().getDecorView(), id);
    }

    private String status() throws Exception {
        return new JSONObject(RCManagerImpl.APISyncCall("users/status", null)).getString("status");
    }

    @Test
    public void finishedOrderShowsTheBillStarsTipsAndMedicines() throws Exception {
        loggedInUser();
        // Registration 30 plus medicine 20 gives 50. The content and drugs fields fill the
        // medicine dialog; the drug is given as name, count, price and one more field, separated
        // by colons.
        open(finishedOrder("registration=30&medicine=20&content=多喝水&drugs=消炎药:2:10:每日两次"));
        waitUntil(() -> shown(R.id.tv_name).equals("李医师"));
        // Loading also starts FirstComment, which is taken here as the first started activity.
        assertEquals(FirstComment.class.getName(), shadowOf(comment).getNextStartedActivity().getComponent().getClassName());
        assertEquals("30.0元", shown(R.id.tv_price_1));
        assertEquals("20.0元", shown(R.id.tv_price2));
        assertEquals("应付:50.0元", shown(R.id.tv_should_pay));
        assertEquals("合计:50.0元，快去支付", shown(R.id.tv_final_pay));

        LinearLayout stars = comment.findViewById(R.id.ll_star_content);
        // Clicking the third star selects it and every star before it, and none after it.
        stars.getChildAt(2).performClick();
        for (int i = 0; i < 5; i++) assertEquals(i <= 2, stars.getChildAt(i).isSelected());

        // Tips add to the 50 total: five gives 55, fifteen replaces it for 65 and deselects five,
        // and clicking fifteen again removes the tip, back to 50.
        click(comment, R.id.img_five);
        assertEquals("合计:55.0元，快去支付", shown(R.id.tv_final_pay));
        click(comment, R.id.img_fifteen);
        assertEquals("合计:65.0元，快去支付", shown(R.id.tv_final_pay));
        assertFalse(comment.findViewById(R.id.img_five).isSelected());
        click(comment, R.id.img_fifteen);
        assertEquals("合计:50.0元，快去支付", shown(R.id.tv_final_pay));

        // The dialog shows the doctor's content and one row per drug; the row's price reads count
        // x unit price, here 2 x 10.
        click(comment, R.id.img_check_more);
        Dialog medicines = ShadowDialog.getLatestDialog();
        assertTrue(medicines.isShowing());
        assertEquals("多喝水", text(medicines.getWindow().getDecorView(), R.id.tv_doctor_content));
        ViewGroup rows = medicines.findViewById(R.id.content_layout);
        assertEquals(1, rows.getChildCount());
        assertEquals("消炎药", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("2 x 10元", text(rows.getChildAt(0), R.id.tv_price));
    }

    @Test
    public void unpaidPaymentFailsAndTheOrderStays() throws Exception {
        loggedInUser();
        open(finishedOrder("registration=30"));
        waitUntil(() -> shown(R.id.tv_name).equals("李医师"));
        // With the unshadowed payment class, the screen toasts failure, stays open, and the
        // order's status remains 13.
        click(comment, R.id.tv_final_pay);
        waitForToast("支付失败");
        assertFalse(comment.isFinishing());
        assertEquals("13", status());
    }

    /** Test-only: the payment stand-in answering paid. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected String pay(String orderInfo) {
            // A fixed result string; the test below shows the screen treating it as paid.
            return "resultStatus={9000};memo={};result={}";
        }
    }

    /**
     * instrumentedPackages lets Robolectric instrument that SDK package so the shadow's pay
     * replaces the real one.
     */
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void paidPaymentSubmitsTheScore() throws Exception {
        loggedInUser();
        open(finishedOrder("registration=30"));
        waitUntil(() -> shown(R.id.tv_name).equals("李医师"));
        click(comment, R.id.tv_final_pay);
        waitForToast("支付成功");
        // The screen finishes right after paying while the score submission completes
        // asynchronously, so the status is polled until it reads 10.
        assertTrue(comment.isFinishing());
        waitUntil(() -> {
            try {
                return status().equals("10");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void freeVisitSubmitsTheScoreDirectly() throws Exception {
        loggedInUser();
        open(finishedOrder("registration=0"));
        // With a registration fee of 0, the pay button shows the submit label instead of a total.
        waitUntil(() -> shown(R.id.tv_final_pay).equals("点击提交评分"));
        click(comment, R.id.tv_final_pay);
        waitUntil(comment::isFinishing);
        assertEquals("10", status());
    }

    @Test
    public void failedLoadOffersToReload() throws Exception {
        loggedInUser();
        // An unknown order id makes loading fail, and the screen offers a reload dialog.
        open("no-such-order");
        waitForDialog("网络错误，点击确定重新加载数据");
    }

    @Test
    public void doctorIsCollectedUncollectedAndComplainedAbout() throws Exception {
        loggedInUser();
        open(finishedOrder("registration=30"));
        waitUntil(() -> shown(R.id.tv_name).equals("李医师"));
        // Collecting toggles: the first click collects and the second uncollects, each confirmed
        // by a toast and by the label.
        click(comment, R.id.tv_collect);
        waitForToast("收藏成功");
        assertEquals("已收藏", shown(R.id.tv_collect));
        click(comment, R.id.tv_collect);
        waitForToast("取消收藏成功");
        assertEquals("收藏医生", shown(R.id.tv_collect));

        click(comment, R.id.tv_complain);
        Intent i = shadowOf(comment).getNextStartedActivity();
        while (!ComplainActivity.class.getName().equals(i.getComponent().getClassName())) i = shadowOf(comment).getNextStartedActivity();
        assertEquals("102", i.getStringExtra("doctor_id"));
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, i).setup().get();
        // An empty complaint is rejected at once with a toast, so no wait is needed.
        click(complain, R.id.btn_submit);
        assertEquals("亲，输入的内容不能为空哦", ShadowToast.getTextOfLatestToast());
        type(complain, R.id.et_content, "迟到了一个小时");
        click(complain, R.id.btn_submit);
        waitForToast("亲，您的投诉我们已经收到，我们将尽快做出相应处理");
        assertTrue(complain.isFinishing());
    }
}
