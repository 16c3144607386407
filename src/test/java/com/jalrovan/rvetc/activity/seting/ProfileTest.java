/*
 * Tests the settings screens. The mobile change checks the password, then needs a code sent to the
 * new number. Feedback refuses blank input and sends real text. Notices must be shown and marked
 * read on the server. The agreement and about pages must show their texts.
 */
package com.jalrovan.rvetc.activity.seting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.guanyu.GuanyuActivity;
import com.jalrovan.rvetc.activity.setting.mobile.AlterMobleActivity;
import com.jalrovan.rvetc.activity.setting.mobile.Final_alter_mobleActivity;
import com.jalrovan.rvetc.activity.tongzhi.TongzhiActivity;
import com.jalrovan.rvetc.activity.xieyi.XieyiActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.model.LoginSuccessInfo;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    @Test
    public void mobileChangeChecksThePasswordThenSavesTheNewMobile() throws Exception {
        LoginSuccessInfo user = loggedInUser();
        AlterMobleActivity alter = Robolectric.buildActivity(AlterMobleActivity.class).setup().get();
        // The change screen opens with the current mobile already filled in.
        assertEquals(user.getMobile(), text(alter.getWindow().getDecorView(), R.id.alter_moble_ed));
        click(alter, R.id.btn_next);
        // The empty password is refused on the form, so its toast is read at once. The wrong
        // password needs the server's answer, so it is awaited with waitForToast.
        assertEquals("密码不能为空哦", ShadowToast.getTextOfLatestToast());
        type(alter, R.id.alter_pwd_ed, "wrong");
        click(alter, R.id.btn_next);
        waitForToast("手机号或密码错误");
        type(alter, R.id.alter_pwd_ed, user.getPassword());
        click(alter, R.id.btn_next);
        Intent next = nextStarted(alter);
        assertEquals(Final_alter_mobleActivity.class.getName(), next.getComponent().getClassName());

        // The final screen is built from the intent the change screen started, so it gets whatever
        // extras that screen put in it.
        Final_alter_mobleActivity fin = Robolectric.buildActivity(Final_alter_mobleActivity.class, next).setup().get();
        String mobile = newMobile();
        type(fin, R.id.final_alter_moble_ed, mobile);
        click(fin, R.id.btn_get_code);
        waitForToast("短信验证码已发送成功,请注意查收");
        // "00000" must be refused before the real code for the new mobile is sent.
        type(fin, R.id.final_alter_moble_getyanzhenma_ed, "00000");
        click(fin, R.id.btn_submit);
        waitForToast("验证码错误");
        type(fin, R.id.final_alter_moble_getyanzhenma_ed, smsCode(mobile));
        click(fin, R.id.btn_submit);
        waitForToast("修改成功");
        assertTrue(fin.isFinishing());
        assertEquals(mobile, RVETCApplication.userInfo.getMobile());
        // The new mobile must be stored both in userInfo and under user_mobile_phone in the app
        // config.
        assertEquals(mobile, appConfig().getString("user_mobile_phone", ""));
        // Passing the final screen's result code back to the change screen must finish it too, so
        // both screens close.
        shadowOf(alter).receiveResult(next, shadowOf(fin).getResultCode(), null);
        assertTrue(alter.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyAndSendsTheContent() throws Exception {
        loggedInUser();
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Spaces alone count as empty and give the empty-content toast.
        type(f, R.id.et_content, "   ");
        click(f, R.id.btn_submit);
        assertEquals("亲，输入的内容不能为空哦", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_content, "希望增加夜间出诊");
        click(f, R.id.btn_submit);
        waitForToast("亲，您的反馈我们已经收到，我们将尽快做出相应处理");
        assertTrue(f.isFinishing());
    }

    @Test
    public void noticesAreShownAndMarkedRead() throws Exception {
        LoginSuccessInfo user = loggedInUser();
        // The user starts with a newNotice count of "2", so the drop to "0" below shows the
        // notices were marked read.
        assertEquals("2", user.getNewNotice());
        TongzhiActivity t = Robolectric.buildActivity(TongzhiActivity.class).setup().get();
        // The notice screen sets result code 50 after loading. waitUntil polls for it before the
        // text is checked.
        waitUntil(() -> shadowOf(t).getResultCode() == 50);
        assertTrue(text(t.getWindow().getDecorView(), R.id.notation_context).contains("欢迎使用宠物医生"));
        assertEquals("0", RVETCApplication.userInfo.getNewNotice());
        RequestParams p = new RequestParams();
        p.put("mobile", user.getMobile());
        p.put("password", user.getPassword());
        // A fresh login through the API also reports newNotice "0", showing the read state reached
        // the server and not just userInfo.
        assertEquals("0", new JSONObject(RCManagerImpl.APISyncCall("users/login", p)).getString("newNotice"));
    }

    @Test
    public void agreementAndAboutShowTheirTextsAndGoBack() {
        XieyiActivity x = Robolectric.buildActivity(XieyiActivity.class).setup().get();
        assertTrue(text(x.getWindow().getDecorView(), R.id.xieyi_context).contains("上门兽医"));
        // The back button on the agreement screen must finish it.
        click(x, R.id.guanyu_back);
        assertTrue(x.isFinishing());
        GuanyuActivity g = Robolectric.buildActivity(GuanyuActivity.class).setup().get();
        // The about screen must show exactly the guanyu_str string resource.
        assertEquals(g.getString(R.string.guanyu_str), text(g.getWindow().getDecorView(), R.id.guanyu_context_tv));
    }
}
