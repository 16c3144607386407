/*
 * Robolectric tests for the cut screen and the fragment. Two tests drive ActivityCutPhoto's
 * CutPictureView with built touch events and read its private fields by reflection, checking the
 * fit, the pan limits, the zoom limit, picture replacement and the saved square. Another checks
 * that a missing file closes the screen. The last checks that FragmentCamera opens the picker,
 * camera, cutter and preview with the expected intents.
 */
package com.example.getimagetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.jalrovan.rvetc.AppTest;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CutAndFragmentTest extends AppTest {

    /**
     * Reads a private field by name. A missing field fails the test as an AssertionError, so
     * renaming a field in CutPictureView breaks these assertions.
     */
    private static Object value(CutPictureView v, String name) {
        try {
            Field f = CutPictureView.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(v);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static float field(CutPictureView v, String name) {
        // Casts to Float, so the named field must hold a float.
        return (Float) value(v, name);
    }

    /**
     * Builds one pointer per (x, y) pair with ids 0, 1, and so on. For (150, 200, 250, 200) there
     * are two pointers; an odd trailing value is dropped because n rounds down.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now. Meta state, button state, device, edge flags,
        // source and flags are 0, and x and y precision are 1.
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void cutScreenTurnsMovesZoomsWithinTheBorderAndSavesTheSquare() throws Exception {
        // A 40x20 file tagged rotate-90, so upright it is 20 wide and 40 tall. OUT_SIZE asks for a
        // 120 px saved square.
        File photo = PhotoTest.jpeg("cut.jpg", 40, 20, ExifInterface.ORIENTATION_ROTATE_90);
        Intent i = new Intent().putExtra(ActivityCutPhoto.OUT_PATH, photo.getPath()).putExtra(ActivityCutPhoto.OUT_SIZE, 120);
        ActivityController<ActivityCutPhoto> controller = Robolectric.buildActivity(ActivityCutPhoto.class, i).create();
        ActivityCutPhoto cut = controller.get();
        CutPictureView view = cut.findViewById(R.id.cutPictureView1);
        // Sized before start so the fit uses 400x400; per the test, that leaves a 360 px border
        // square from 20 to 380.
        view.surfaceChanged(view.getHolder(), 0, 400, 400); // the surface a device gives it: border 20..380
        controller.start().resume().visible();
        // Decoding runs in the background, so the test waits until the view can cut a bitmap.
        waitUntil(() -> view.getCutBitmap(1, 1) != null);
        // turned upright it is 20 x 40, fitted so its short side covers the 360 px border
        assertEquals(18f, field(view, "imageScale"), 0.001f);
        // Scale 360/20 = 18 makes the image 360 wide at x 20 and 720 tall, centred at 200 - 360 =
        // -160.
        assertEquals(20f, field(view, "imageX"), 0.001f);
        assertEquals(-160f, field(view, "imageY"), 0.001f);

        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        // Dragging by (+60, -100) would put x at 80, but the 360 px width exactly fills the
        // border, so x stays 20 while y goes to -160 - 100 = -260.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 260, 100));
        assertEquals(20f, field(view, "imageX"), 0.001f); // clamped: the image's left edge stays at the border
        assertEquals(-260f, field(view, "imageY"), 0.001f);
        // Another 300 up would give -560, but the bottom may not rise above 380: -340 + 720 = 380.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 260, -200));
        assertEquals(-340f, field(view, "imageY"), 0.001f); // clamped: its bottom stays at the border
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 260, -200));

        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 200));
        // A second finger goes down 100 px from the first; the pointer index 1 is packed into the
        // action bits.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 250, 200));
        // The fingers are now 120 apart, so the scale grows by 120/100 to 18 x 1.2 = 21.6.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 200, 260, 200));
        assertEquals(18f * 1.2f, field(view, "imageScale"), 0.01f);
        // A 400 px spread would mean x4, 72, but the scale is capped at twice the fitted 18.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 200, 400, 200));
        assertEquals(36f, field(view, "imageScale"), 0.001f); // no more than twice the fitted scale

        // choose_image starts a GET_CONTENT picker, and the picked result replaces the picture
        // being cut.
        click(cut, R.id.choose_image); // 重选: a newly picked picture replaces the one being cut
        Intent pick = shadowOf(cut).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File wide = PhotoTest.jpeg("wide.jpg", 90, 30, ExifInterface.ORIENTATION_NORMAL);
        shadowOf(cut).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wide)));
        // The 90x30 picture's short side, 30, is fitted to 360, giving 360/30 = 12.
        waitUntil(() -> field(view, "imageScale") == 12f);

        // ok writes the cut as a 120x120 file under the external cache dir, returns its path under
        // "DATA" with RESULT_OK and finishes.
        click(cut, R.id.ok_btn);
        assertTrue(cut.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        String saved = shadowOf(cut).getResultIntent().getStringExtra("DATA");
        assertTrue(saved.startsWith(cut.getExternalCacheDir().getPath()));
        Bitmap out = BitmapFactory.decodeFile(saved);
        assertEquals(120, out.getWidth());
        assertEquals(120, out.getHeight());
    }

    @Test
    public void pictureDecodedBeforeTheSurfaceIsSizedIsFittedOnceItIs() throws Exception {
        File photo = PhotoTest.jpeg("early.jpg", 40, 20, ExifInterface.ORIENTATION_ROTATE_90);
        Intent i = new Intent().putExtra(ActivityCutPhoto.OUT_PATH, photo.getPath());
        CutPictureView view = Robolectric.buildActivity(ActivityCutPhoto.class, i).setup().get().findViewById(R.id.cutPictureView1);
        // Waits for the background decode to set the bitmap while the surface still has no size.
        waitUntil(() -> value(view, "mImageBitmap") != null);
        view.surfaceChanged(view.getHolder(), 0, 400, 400);
        assertEquals(18f, field(view, "imageScale"), 0.001f);
    }

    @Test
    public void missingPictureClosesTheCutScreen() {
        // With no file at the path, the screen shows imagereadfailed as a toast and finishes.
        Intent i = new Intent().putExtra(ActivityCutPhoto.OUT_PATH, "/no/such/picture.jpg");
        ActivityCutPhoto cut = Robolectric.buildActivity(ActivityCutPhoto.class, i).setup().get();
        assertEquals(cut.getString(R.string.imagereadfailed), ShadowToast.getTextOfLatestToast());
        assertTrue(cut.isFinishing());
    }

    /**
     * Public and static so the fragment manager can create it with its no-argument constructor.
     */
    public static class Photos extends FragmentCamera {
    }

    @Test
    public void fragmentTakesTheSameSteps() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Photos photos = new Photos();
        // Added without a container. executePendingTransactions attaches it at once, so it has its
        // host activity before the calls below.
        host.getSupportFragmentManager().beginTransaction().add(photos, "photos").commit();
        host.getSupportFragmentManager().executePendingTransactions();

        photos.toPhoto();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(host).getNextStartedActivity().getAction());

        // The camera step resolves its output through the media provider, so the provider must be
        // registered before toCamare.
        Robolectric.setupContentProvider(PhotoTest.Media.class, "media");
        photos.toCamare();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(host).getNextStartedActivity().getAction());
        // Expected to match the path toPreview later sends as EXTRA_OUTPUT.
        String shot = photos.createDataPath();

        File picked = PhotoTest.jpeg("frag.jpg", 10, 10, ExifInterface.ORIENTATION_NORMAL);
        // Passes a picked file Uri with CODE_PHOTO_URI, as if it came back from the picker; the
        // fragment then opens the cutter with the file path under "out_path".
        photos.toCatPicture(new Intent().setData(Uri.fromFile(picked)), photos.CODE_PHOTO_URI);
        Intent cut = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityCutPhoto.class.getName(), cut.getComponent().getClassName());
        assertEquals(picked.getPath(), cut.getStringExtra("out_path"));

        // Opens the preview with the camera output path.
        photos.toPreview();
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityPreviewPhoto.class.getName(), preview.getComponent().getClassName());
        assertEquals(shot, preview.getStringExtra(MediaStore.EXTRA_OUTPUT));
        assertNotNull(shot);
    }
}
