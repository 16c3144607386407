/*
 * Decodes picture Uris at a reduced size and reads the rotation a photo's EXIF records. decodeUri
 * makes two passes through decode: the first reads only the bounds, and the second decodes with a
 * power-of-two sample size chosen from those bounds. getCameraPhotoOrientation reduces a file's
 * EXIF orientation to 0, 90, 180 or 270.
 */
package com.example.getimagetest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageProcessor {

	/**
	 * 按比例缩小解码, 使长边接近maxSize
	 */
	public static Bitmap decodeUri(Context context, Uri uri, int maxSize) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(context, uri, options);
		int sample = 1;
		// Doubles the sample while one more halving still leaves the long side at maxSize or
		// above. For 1000x500 and maxSize 200, 1000/2 and 1000/4 pass and 1000/8 = 125 fails, so
		// the sample is 4 and the bitmap is 250 wide.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		// A fresh Options object clears inJustDecodeBounds, so this pass returns pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return decode(context, uri, options);
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
		// The bounds pass has already read its stream, so each call opens a new one from the
		// start.
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 照片EXIF记录的旋转角度
	 */
	public static int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
		try {
			// Flipped or transposed orientations and a missing tag match no case and end at 0.
			switch (new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
