/*
 * Holds one GIF frame's bitmap and delay, with nextFrame linking frames into a chain.
 */
package com.jalrovan.rvetc.utils.gif;

import android.graphics.Bitmap;

/**
 * GIF图片的帧对象
 * 
 */
public class GifFrame {
	
	public GifFrame(Bitmap im, int del) {
		image = im;
		delay = del;
	}
	
	public Bitmap image;
	public int delay;
	public GifFrame nextFrame = null;
}
