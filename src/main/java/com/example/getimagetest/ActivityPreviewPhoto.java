/*
 * Preview screen started by toPreview with the photo path in the "output" extra. Each onResume
 * posts loadPhotoRunnable to mHandler. The runnable loads the photo through
 * Utils.getAutoBitmapOrientation, re-encodes it as JPEG until it is at most SIZE KB, then sends
 * message 1, whose handler shows the bitmap. Send returns the bitmap as PNG bytes under DATA with
 * TYPE set to SEND_COMPRESS. Cancel and back return RESULT_CANCELED.
 */
package com.example.getimagetest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class ActivityPreviewPhoto extends Activity implements
		View.OnClickListener {

	public static final int SEND_ORIGINAL = 0;
	public static final int SEND_COMPRESS = 1;
	public static final String DATA = "data";
	public static final String TYPE = "type";

	/**
	 * Size limit in KB that compressBitmap works toward.
	 */
	private final int SIZE = 200;

	private ImageView photoImage;
	private Button originalImageBtn;
	private Button cancelBtn;
	private Button sendBtn;
	private String photoPath;
	private Bitmap mBitmap;
	/**
	 * The Handler is built with no Looper argument, so it binds to the thread creating the
	 * activity, the main thread here. Both the runnable and message 1 therefore run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mBitmap != null) {
					photoImage.setImageBitmap(mBitmap);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_preview_layout);
		photoImage = (ImageView) findViewById(R.id.imageview);
		originalImageBtn = (Button) findViewById(R.id.send_original_photo);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		sendBtn = (Button) findViewById(R.id.send_btn);

		photoPath = getIntent().getStringExtra("output");

		originalImageBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posting on every resume reloads the photo each time the screen comes back to the front.
		mHandler.post(loadPhotoRunnable);
	}

	private Runnable loadPhotoRunnable = new Runnable() {
		@Override
		public void run() {
			File photoFile = new File(photoPath);
			// The condition is exists() || isFile(); because isFile implies exists, this loads
			// whenever the file exists.
			if (!(!photoFile.exists() && !photoFile.isFile())) {
				mBitmap = compressBitmap(SIZE);
				mHandler.sendEmptyMessage(1);
			}
		}
	};

	private Bitmap compressBitmap(int size) {
		Bitmap image = Utils.getAutoBitmapOrientation(photoPath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		// Each loop pass encodes at the current options value and then lowers it by 10, so the
		// first pass still uses quality 100. The check uses integer division, so 205,000 bytes
		// gives 200 and ends the loop at SIZE 200.
		int options = 100;
		while (baos.toByteArray().length / 1024 > size) { // 循环判断压缩后图片是否大于size kb,大于继续压缩
			baos.reset(); // 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.send_original_photo) {
			if (v.getId() == R.id.cancel_btn) {
				canceled();
			} else if (v.getId() == R.id.send_btn && mBitmap != null) {
				Intent mIntent = new Intent();
				// mBitmap is sent PNG-encoded as a byte array in the result; until it has loaded,
				// send does nothing.
				mIntent.putExtra(DATA, BitmapToBytes(mBitmap));
				mIntent.putExtra(TYPE, SEND_COMPRESS);
				setResult(RESULT_OK, mIntent);
				finish();
			}
		}
	}

	/**
	 * PNG is lossless, and Android ignores the quality argument for it.
	 */
	public byte[] BitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public void canceled() {
		// No data Intent accompanies the cancel.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		canceled();
	}
}
