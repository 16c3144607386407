/*
 * Base activity that starts the camera, the image picker, the crop screen and the preview screen
 * with startActivityForResult, and turns their results into file paths. A camera photo's path is
 * DATA_PATH plus DATA_NAME. toCamare stores both in the default SharedPreferences before it
 * launches the camera, and readPath restores them, so the path outlives a recreated activity.
 * toCamare must therefore run before getResultUriToPath with CODE_CAMERA or before toPreview;
 * otherwise readPath yields empty strings. ActivityCutPhoto extends this class to reuse toPhoto,
 * createDataName and getResultUriToPath.
 */
package com.example.getimagetest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class ActivityCamera extends Activity {

	/**
	 * The request codes tell onActivityResult which launch is answering. For the three image
	 * sources they also select the branch in getResultUriToPath.
	 */
	public final int CODE_CAMERA = 10001;
	public final int CODE_CITY = 10000;
	public final int CODE_PHOTO = 10002;
	public final int CODE_PHOTO_URI = 10005;
	public final int CODE_CAT = 10003;
	public final int CODE_PREVIEW = 10004;

	private String DATA_PATH = "";
	private String DATA_NAME = "";

	/**
	 * Sent to the crop screen as OUT_SIZE.
	 */
	private int outSize = 200;

	private final String SAVE_DATA_NAME = "save_data_name";
	private final String SAVE_DATA_PATH = "save_data_path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The internal cache is used only when external storage is both unmounted and removable;
		// in every other case the external cache is used.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.isExternalStorageRemovable()) {
			DATA_PATH = getCacheDir().getPath();
		} else {
			DATA_PATH = getExternalCacheDir().getPath();
		}
	}

	public void setDataPath(String saveDataPath) {
		DATA_PATH = saveDataPath;
	}

	public void setDataName(String saveDataName) {
		DATA_NAME = saveDataName;
	}

	public String getDataPath() {
		return DATA_PATH;
	}

	public String getDataName() {
		return DATA_NAME;
	}

	public void toCamare() {
		Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each capture gets a new name of the form "rpapp_<currentTimeMillis>.jpg", so earlier
		// photos are not overwritten.
		DATA_NAME = createDataName();
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(DATA_PATH, DATA_NAME)));
		Log.e("", "Photo Path : " + createDataPath());
		// Saved before the camera starts, so readPath can find the file even if this activity was
		// destroyed meanwhile.
		savePath();
		startActivityForResult(mIntent, CODE_CAMERA);
	}

	public void toPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/jpeg");
		// KITKAT and later are answered under CODE_PHOTO_URI and resolved through UriToPath. Older
		// releases use CODE_PHOTO, which queries the DATA column.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			startActivityForResult(intent, CODE_PHOTO_URI);
		} else {
			startActivityForResult(intent, CODE_PHOTO);
		}
	}

	/**
	 * type must be the request code the result arrived under, because getResultUriToPath uses it
	 * to choose how to read mIntent.
	 */
	public void toCatPicture(Intent mIntent, int type) {
		Intent intent = new Intent(ActivityCamera.this,
				ActivityCutPhoto.class);
		intent.putExtra(ActivityCutPhoto.OUT_PATH,
				getResultUriToPath(type, mIntent));

		intent.putExtra(ActivityCutPhoto.OUT_SIZE, outSize);
		startActivityForResult(intent, CODE_CAT);
	}

	/**
	 * Returns "" for any other type. The CODE_CAMERA branch ignores mIntent and rebuilds the path
	 * saved by toCamare.
	 */
	public String getResultUriToPath(int type, Intent mIntent) {
		String path = "";
		if (type == CODE_CAMERA) {
			readPath();
			path = createDataPath();
		} else if (type == CODE_PHOTO_URI) {
			Uri uri = mIntent.getData();
			path = UriToPath.getPath(this, uri);
		} else if (type == CODE_PHOTO) {
			Uri uri = mIntent.getData();
			// Reads the DATA column of the first row returned for the picked Uri.
			Cursor c = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
			path = c.getString(columnIndex);
			c.close();
		}
		return path;
	}

	public void toPreview() {
		// Restores the path of the most recent toCamare capture, so the preview shows that photo.
		readPath();
		Intent mIntent = new Intent(ActivityCamera.this,
				ActivityPreviewPhoto.class);
		mIntent.putExtra("output", createDataPath());
		Log.e("", "CODE_PREVIEW Photo Path : " + createDataPath());
		startActivityForResult(mIntent, CODE_PREVIEW);
	}

	public String createDataName() {
		return "rpapp_" + System.currentTimeMillis() + ".jpg";
	}

	public String createDataPath() {
		// For example, a cache dir "/x/cache" and the name "rpapp_5.jpg" give
		// "/x/cache/rpapp_5.jpg".
		return DATA_PATH + File.separator + DATA_NAME;
	}

	private void savePath() {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(ActivityCamera.this).edit();
		editor.putString(SAVE_DATA_NAME, DATA_NAME);
		editor.putString(SAVE_DATA_PATH, DATA_PATH);
		// commit writes synchronously, so the values are stored before startActivityForResult
		// hands control to the camera.
		editor.commit();
	}

	private void readPath() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(ActivityCamera.this);
		DATA_NAME = sp.getString(SAVE_DATA_NAME, "");
		DATA_PATH = sp.getString(SAVE_DATA_PATH, "");
	}

}
