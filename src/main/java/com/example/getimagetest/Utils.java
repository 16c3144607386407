/*
 * Decodes an image file at full size and turns it upright by its EXIF orientation, returning null
 * when decoding fails.
 */
package com.example.getimagetest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class Utils {

	/**
	 * 解码图片, 并按EXIF方向转正; 文件不存在时返回null
	 */
	public static Bitmap getAutoBitmapOrientation(String path) {
		Bitmap bm = BitmapFactory.decodeFile(path);
		int degrees = ImageProcessor.getCameraPhotoOrientation(null, null, path);
		if (bm != null && degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			// A 40x20 picture with 90 degrees comes back 20x40.
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		}
		return bm;
	}
}
