/*
 * Tests changing the avatar, starting from the home drawer. The path runs: pick a picture from the
 * popup, crop it, upload it, then show the result in settings and on home. The picked picture is
 * 64 px wide and the cropped one 48 px, so the width shown tells which file reached each view. A
 * second test sends a cut path that does not exist and expects the not-found toast.
 */
package com.jalrovan.rvetc.activity.seting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.getimagetest.ActivityCutPhoto;
import com.example.getimagetest.PhotoTest;
import com.jalrovan.rvetc.AppTest;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.home.HomeActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.model.LoginSuccessInfo;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AvatarTest extends AppTest {

    /**
     * True only when the view shows a BitmapDrawable whose bitmap has exactly this width. Any
     * other drawable, or none, gives false.
     */
    private static boolean showsPictureOfWidth(ImageView v, int width) {
        return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == width;
    }

    @Test
    public void pickedAndCutPictureIsUploadedAndShownHereAndOnHome() throws Exception {
        LoginSuccessInfo user = loggedInUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.home_left_pop_setting);
        // Settings is built from the very intent home started. This lets the settings result be
        // delivered back to home with that same intent later on.
        Intent opened = shadowOf(home).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        assertEquals(user.getUserName(), text(setting.getWindow().getDecorView(), R.id.tv_nick));
        assertEquals(user.getEmail(), text(setting.getWindow().getDecorView(), R.id.tv_email));
        assertEquals(user.getMobile(), text(setting.getWindow().getDecorView(), R.id.tv_mobile));

        click(setting, R.id.rl_icon);
        PopupWindow popup = shadowOf(setting.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // performClick returning true shows a listener handled the click. The popup must then
        // close and a GET_CONTENT pick must be started.
        assertTrue(popup.getContentView().findViewById(R.id.photo_ok_tv).performClick());
        assertFalse(popup.isShowing());
        Intent pick = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picked = PhotoTest.jpeg("avatar.jpg", 64, 64, ExifInterface.ORIENTATION_NORMAL);
        // Returning the picked file's URI must start ActivityCutPhoto with OUT_PATH set to that
        // file's path.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cut = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActivityCutPhoto.class.getName(), cut.getComponent().getClassName());
        assertEquals(picked.getPath(), cut.getStringExtra(ActivityCutPhoto.OUT_PATH));

        File square = PhotoTest.jpeg("square.jpg", 48, 48, ExifInterface.ORIENTATION_NORMAL);
        // The cut result carries the cropped file's path in the DATA extra. This 48x48 file is the
        // one uploaded and later shown.
        shadowOf(setting).receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("DATA", square.getPath()));
        waitForToast("上传图片成功");
        String url = RVETCApplication.userInfo.getAvatarUrl();
        assertTrue(url.startsWith("https://api.clinic-app.example/uploads/"));
        assertEquals(url, appConfig().getString("icon_url", ""));
        // Settings sets result code 33 after the upload. Home receives that code below.
        assertEquals(33, shadowOf(setting).getResultCode());
        ImageView icon = setting.findViewById(R.id.img_icon);
        waitUntil(() -> showsPictureOfWidth(icon, 48));

        // Delivering code 33 with no data to home must bring its drawer icon to the new 48 px
        // picture. waitUntil polls until it appears.
        shadowOf(home).receiveResult(opened, 33, null);
        ImageView homeIcon = home.findViewById(R.id.home_left_pop_image);
        waitUntil(() -> showsPictureOfWidth(homeIcon, 48));
    }

    @Test
    public void missingCutFileShowsItsToast() throws Exception {
        loggedInUser();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.rl_icon);
        assertTrue(shadowOf(setting.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_ok_tv).performClick());
        Intent pick = shadowOf(setting).getNextStartedActivity();
        // The picked file does not exist. The cut result then names a path that does not exist
        // either, so the not-found toast is shown before this call returns.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/none.jpg"))));
        Intent cut = shadowOf(setting).getNextStartedActivity();
        shadowOf(setting).receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("DATA", "/no/such/cut.jpg"));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }
}
