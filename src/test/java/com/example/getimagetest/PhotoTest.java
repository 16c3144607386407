/*
 * Robolectric tests for the photo flow and its helpers. They cover MainActivity's pick, shoot,
 * preview and cut paths; Uri-to-path resolution through registered providers; EXIF rotation and
 * down-sampled decoding; and the preview screen's PNG reply. jpeg writes test pictures with a
 * chosen size and EXIF orientation. Media answers media-store queries with a path for image 42.
 */
package com.example.getimagetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jalrovan.rvetc.AppTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PhotoTest extends AppTest {

    /** A JPEG the test makes: w x h, left half red and right half blue, with an EXIF orientation. */
    public static File jpeg(String name, int w, int h, int exifOrientation) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Columns from w/2 to w-1 are blue, so for w 40 columns 20 to 39 are blue and a turn moves
        // the colours.
        for (int x = w / 2; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 100. JPEG keeps no alpha, so the colours are stored as opaque.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The orientation is written after compression, because compress writes no EXIF
        // orientation; saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return f;
    }

    @Test
    public void mainScreenPicksShootsShowsAndHandsOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // button2 opens the GET_CONTENT picker.
        click(main, R.id.button2);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picked = jpeg("picked.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL);
        // The picked 40x20 file has normal orientation and is small, so it is shown at its full 40
        // px width.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageView image = main.findViewById(R.id.image);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // The camera step resolves its output through the media provider, so it is registered
        // first.
        Robolectric.setupContentProvider(Media.class, "media");
        click(main, R.id.button1);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File output = new File(main.getDataPath(), main.getDataName());
        // The camera output's file name is saved in the default preferences under save_data_name
        // before the camera starts.
        assertEquals(output.getName(), PreferenceManager.getDefaultSharedPreferences(main).getString("save_data_name", ""));
        // Writes a 30x60 file under that name in the external cache dir; the next assertion passes
        // only if MainActivity reads from that same place.
        jpeg(output.getName(), 30, 60, ExifInterface.ORIENTATION_NORMAL);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // A height of 60 shows the camera file is displayed upright, as written.
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

        ((CheckBox) main.findViewById(R.id.checkBox2)).setChecked(true);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityPreviewPhoto.class.getName(), preview.getComponent().getClassName());
        assertEquals(output.getPath(), preview.getStringExtra("output"));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(56, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The preview answers with PNG bytes under DATA, and the 56x7 picture replaces the one
        // shown.
        shadowOf(main).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra(ActivityPreviewPhoto.DATA, png.toByteArray()));
        assertEquals(56, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        ((CheckBox) main.findViewById(R.id.checkBox1)).setChecked(true);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cut = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCutPhoto.class.getName(), cut.getComponent().getClassName());
        assertEquals(picked.getPath(), cut.getStringExtra(ActivityCutPhoto.OUT_PATH));
        File square = jpeg("square.jpg", 12, 12, ExifInterface.ORIENTATION_NORMAL);
        shadowOf(main).receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("DATA", square.getPath()));
        assertEquals(12, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // A cancelled pick shows the cancel toast.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("操作已取消", ShadowToast.getTextOfLatestToast());
    }

    /** The media store, answering the file path of image 42. */
    public static class Media extends QueryProvider {
        /**
         * Static and shared by every query; tests set it before the provider is asked.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            // Matches a direct content Uri ending in /42 or an _ID argument of "42" from a
            // media-document query; anything else gets an empty cursor, which getDataColumn turns
            // into null.
            if (uri.getPath().endsWith("/42") || (args != null && "42".equals(args[0]))) c.addRow(new Object[] { path });
            return c;
        }

        /** The scan a file Uri handed to the camera goes through. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Always answers with the content Uri of image 42 under EXTRA_STREAM, whatever method
            // is called.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/42"));
            return out;
        }
    }

    /**
     * Registers an exported provider for the authority that handles
     * DocumentsContract.PROVIDER_INTERFACE, which isDocumentUri checks before treating a Uri as a
     * document.
     */
    private static void documentsProvider(String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = authority;
        info.name = "Documents";
        info.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForProvider(
                new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    @Test
    public void fileContentAndDocumentUrisResolveToTheFile() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A file Uri resolves to its path alone.
        assertEquals("/sdcard/a.jpg", UriToPath.getPath(a, Uri.parse("file:///sdcard/a.jpg")));
        Media.path = "/sdcard/DCIM/42.jpg";
        Robolectric.setupContentProvider(Media.class, "media");
        // A plain content Uri queries DATA directly and matches because it ends in /42.
        assertEquals(Media.path, UriToPath.getPath(a, Uri.parse("content://media/external/images/media/42")));
        documentsProvider("com.android.providers.media.documents");
        // The escaped id decodes to "image:42", which becomes an _ID = 42 query.
        assertEquals(Media.path, UriToPath.getPath(a, Uri.parse("content://com.android.providers.media.documents/document/image%3A42")));
        documentsProvider("com.android.externalstorage.documents");
        // "primary:DCIM/b.jpg" keeps "DCIM/b.jpg" under the external storage directory.
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/b.jpg",
                UriToPath.getPath(a, Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2Fb.jpg")));
    }

    @Test
    public void pictureIsTurnedByItsExifOrientationAndScaledDown() throws Exception {
        File turned = jpeg("turned.jpg", 40, 20, ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals(90, ImageProcessor.getCameraPhotoOrientation(null, null, turned.getPath()));
        // Rotating 40x20 by 90 degrees gives 20x40.
        Bitmap b = Utils.getAutoBitmapOrientation(turned.getPath());
        assertEquals(20, b.getWidth());
        assertEquals(40, b.getHeight());
        File big = jpeg("big.jpg", 1000, 500, ExifInterface.ORIENTATION_NORMAL);
        // A 1000x500 file with maxSize 200 decodes with sample 4, so it is 250 wide.
        Bitmap scaled = ImageProcessor.decodeUri(RuntimeEnvironment.getApplication(), Uri.fromFile(big), 200);
        assertEquals(250, scaled.getWidth());
        assertEquals(180, ImageProcessor.getCameraPhotoOrientation(null, null,
                jpeg("upside.jpg", 8, 8, ExifInterface.ORIENTATION_ROTATE_180).getPath()));
    }

    @Test
    public void previewShowsThePictureAndSendsItAsPng() throws Exception {
        Bitmap noise = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        // Random colours with the alpha byte forced to ff make a JPEG that compresses poorly.
        for (int x = 0; x < 500; x++) for (int y = 0; y < 500; y++) noise.setPixel(x, y, r.nextInt() | 0xff000000);
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "noise.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            noise.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Confirms the file is over 200 KB before the preview opens it.
        assertTrue(f.length() > 200 * 1024);
        Intent i = new Intent().putExtra("output", f.getPath());
        ActivityPreviewPhoto p = Robolectric.buildActivity(ActivityPreviewPhoto.class, i).setup().get();
        // The preview loads in the background, so the test waits for the drawable.
        waitUntil(() -> ((ImageView) p.findViewById(R.id.imageview)).getDrawable() != null);
        click(p, R.id.send_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        byte[] png = shadowOf(p).getResultIntent().getByteArrayExtra(ActivityPreviewPhoto.DATA);
        // The reply begins with the first byte of the PNG signature.
        assertEquals((byte) 0x89, png[0]);
        // The PNG keeps the full 500 px width.
        assertEquals(500, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());

        ActivityPreviewPhoto back = Robolectric.buildActivity(ActivityPreviewPhoto.class, i).setup().get();
        // Back returns RESULT_CANCELED and finishes.
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
        assertNotNull(p);

        Intent gone = new Intent().putExtra("output", "/no/such/photo.jpg");
        ActivityPreviewPhoto nothing = Robolectric.buildActivity(ActivityPreviewPhoto.class, gone).setup().get();
        // With no picture loaded, send does nothing and the screen stays open.
        click(nothing, R.id.send_btn); // no picture loaded: nothing to send
        assertFalse(nothing.isFinishing());
    }
}
