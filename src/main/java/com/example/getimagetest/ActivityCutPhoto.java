/*
 * Crop screen started by toCatPicture, which passes the image path in OUT_PATH and the output size
 * in OUT_SIZE. A missing path or missing file ends the screen at once with a toast. Otherwise the
 * image goes into CutPictureView, and the user can swap it for another picked image: the inherited
 * toPhoto launches the picker and onActivityResult reloads the view. OK crops at outSize by
 * outSize, saves a JPEG in the external cache and returns its absolute path under "DATA" with
 * RESULT_OK. Back closes the screen without setting a result.
 */
package com.example.getimagetest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActivityCutPhoto extends ActivityCamera implements
		View.OnClickListener {

	public static final String OUT_PATH = "out_path";
	public static final String OUT_SIZE = "out_size";

	private CutPictureView mCutPictureView;
	private Button backBtn;
	private Button okBtn;
	private Button chooseImage;
	/**
	 * Width and height passed to getCutBitmap; it defaults to 200 when OUT_SIZE is absent.
	 */
	private int outSize = 200;
	private Bitmap outBitmap;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_photo_layout);
		mCutPictureView = (CutPictureView) findViewById(R.id.cutPictureView1);
		backBtn = (Button) findViewById(R.id.back_btn);
		okBtn = (Button) findViewById(R.id.ok_btn);
		chooseImage = (Button) findViewById(R.id.choose_image);
		backBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		chooseImage.setOnClickListener(this);
		outSize = getIntent().getIntExtra(OUT_SIZE, 200);
		String path = getIntent().getStringExtra(OUT_PATH);
		// finish() only schedules closing, so each branch returns after it.
		if (path == null) {
			Toast.makeText(ActivityCutPhoto.this,
					R.string.imagereadfailed, Toast.LENGTH_LONG).show();
			finish();
			return;
		} else {
			File f = new File(path);
			if (!f.exists()) {
				Toast.makeText(ActivityCutPhoto.this,
						R.string.imagereadfailed, Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}
		mCutPictureView.setTypeBorder(1);
		mCutPictureView.setImageFile(path);
	}

	/**
	 * Returns a single key/value extra with RESULT_OK and closes the screen.
	 */
	public void successful(String key, String value) {
		Intent intent = new Intent();
		intent.putExtra(key, value);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			back();
		} else if (v.getId() == R.id.ok_btn) {
			ok();
		} else if (v.getId() == R.id.choose_image) {
			toPhoto();
		}
	}

	private void getPhoto() {
		// If saving fails, saveBitmap returns null and the screen stays open with no result set.
		outBitmap = mCutPictureView.getCutBitmap(outSize, outSize);
		File f = saveBitmap(outBitmap);
		if (f != null) {
			path = f.getAbsolutePath();
			updataImage(f);
		}
	}

	private File saveBitmap(Bitmap bitmap) {
		// A new createDataName name is used on each save, so repeated OK presses write separate
		// files.
		String path = getExternalCacheDir().getAbsolutePath()
				+ File.separator
				+ createDataName();
		File f = new File(path);
		// try-with-resources closes the stream on every path. Any failure shows a toast and
		// returns null, which makes getPhoto skip the result.
		try (FileOutputStream fOut = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "文件未找到!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			f = null;
		} catch (IOException e) {
			Toast.makeText(this, "保存图片出错...", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			f = null;
		} catch (Exception e) {
			Toast.makeText(this, "未知错误!" + "\n" + e.getLocalizedMessage(),
					Toast.LENGTH_LONG).show();
			f = null;
		}
		return f;
	}

	private void updataImage(File f) {
		// RESULT_OK is set only when the saved file is present. back() then finishes the screen,
		// which delivers the result.
		if (f.exists() && f.isFile()) {
			Intent intent = new Intent();
			intent.putExtra("DATA", f.getAbsolutePath());
			setResult(RESULT_OK, intent);
			back();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Each image source's result is turned into a path, which replaces the image being
			// cropped. A non-OK result, such as a cancelled picker, keeps the current image.
			case CODE_CAMERA:
			case CODE_PHOTO_URI:
			case CODE_PHOTO:
				String path = getResultUriToPath(requestCode, data);
				mCutPictureView.setImageFile(path);
				break;
			}
		}
	}

	private void ok() {
		getPhoto();
	}

	private void back() {
		// If setResult was not called first, the caller receives Android's default
		// RESULT_CANCELED.
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}
}
