/*
 * Shows a bitmap on a SurfaceView behind a centred square crop frame, lets the user drag and
 * pinch-zoom it, and renders the framed area into a new bitmap. surfaceChanged sizes the frame
 * from the surface size, and setImageBitmap flags the image for refitting. Every redraw goes
 * through doDraw, which fits the image once per new bitmap and then paints the image, the dimmed
 * outside area and the outline. Touch input updates the shared imageX, imageY and imageScale, and
 * isOverBorder clamps the position so the image keeps covering the frame. getCutBitmap applies the
 * same position and scale, so the output matches what is on screen.
 */
package com.example.getimagetest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileNotFoundException;

public class CutPictureView extends SurfaceView implements SurfaceHolder.Callback2 {

	// 图像边框类型options
	/**
	 * 圆形
	 */
	public static final int TYPE_BORDER_CIRCLE = 0;
	/**
	 * 矩形
	 */
	public static final int TYPE_BORDER_RECT = 1;
	/**
	 * 圆角矩形
	 */
	public static final int TYPE_BORDER_RECT_ROUND = 2;

	/**
	 * Touch modes: single-finger drag, two-finger pinch, or idle after the primary finger lifts.
	 */
	private final int STATE_TRANSLATE = 0;
	private final int STATE_SCALE_ROATE = 1;
	private final int STATE_NOTHING = 2;
	// status
	private int state = STATE_NOTHING;
	/**
	 * Set through setTypeBorder and read on each redraw, so a change shows on the next doDraw.
	 */
	private int type_border = TYPE_BORDER_RECT_ROUND;// 边框类型

	private int borderColor;// 边框线颜色
	private int shadowColor;// 边框外面颜色
	private Bitmap mImageBitmap;
	private Rect borderRect;// 边框的位置信息
	/**
	 * Zoom limits set by calculateImage: minScale is the smallest scale at which the image's
	 * shorter side still spans the frame, and maxScale is twice the fitted scale.
	 */
	private float minScale = 0;
	private float maxScale = 0;
	/**
	 * Screen position of the bitmap's top-left corner, with the scale below; doDrawImage and
	 * getCutBitmap both apply them as translate then scale.
	 */
	private float imageX = 0;
	private float imageY = 0;
	private float imageScale = 1.0f;
	private float imageDegress = 0.0f;

	/**
	 * True from a new setImageBitmap until calculateImage has fitted it, so later redraws keep the
	 * user's position and zoom.
	 */
	private boolean isReCalculate = false;
	// about the View
	private int mWidth;
	private int mHeight;
	private int outWidth;
	private int outHeight;

	// about Canvas
	private SurfaceHolder mHolder;

	public CutPictureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CutPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CutPictureView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Registers for surface callbacks, because the frame and drawing depend on the size delivered
	 * to surfaceChanged; the shadow is half-transparent black and the outline opaque white.
	 */
	private void initView() {
		mHolder = getHolder();
		mHolder.addCallback(this);
		
		shadowColor = 0x88000000;
		borderColor = 0xffffffff;
		// 设置可获得焦点
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	public void setTypeBorder(int type){
		type_border = type;
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mHeight = height;
		mWidth = width;
		// The frame is a square centred in the surface, with side equal to the shorter dimension
		// less the margin on each side; a 1080x1920 surface gives 1080 minus twice the margin.
		int d = Math.min(mHeight, mWidth);
		int r = d/2 - getResources().getDimensionPixelOffset(R.dimen.cut_pricture_view_margin);
		int centerX = mWidth/2;
		int centerY = mHeight/2;
		borderRect = new Rect(centerX - r, centerY - r, centerX + r, centerY + r);
		// Draws here too, since this is the first point where borderRect exists and a bitmap set
		// earlier can be fitted.
		doDraw();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void surfaceRedrawNeeded(SurfaceHolder holder) {

	}

	private void doDraw() {

		// Fitting reads borderRect, so it waits for surfaceChanged to have run. It only does work
		// once per new bitmap.
		calculateImage();
		// lockCanvas yields null when the surface is not available; the frame is then skipped and
		// nothing is posted.
		Canvas canvas = mHolder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.BLACK);
			doDrawImage(canvas);
			doDrawBorder(canvas);
			mHolder.unlockCanvasAndPost(canvas);
		}
	}

	private void doDrawImage(Canvas canvas) {
		if (mImageBitmap != null) {

			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			canvas.save();
			// Translate before scale keeps imageX and imageY in screen pixels while the bitmap's
			// own coordinates are multiplied by imageScale.
			canvas.translate(imageX, imageY);
			canvas.scale(imageScale, imageScale);
			canvas.drawBitmap(mImageBitmap, 0, 0, mPaint);
			canvas.restore();
		}
	}

	private void doDrawBorder(Canvas canvas) {
		if (borderRect != null) {
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			Path mPath = new Path();

			if (type_border == TYPE_BORDER_CIRCLE) {
				// Centred on the view centre, which is also the frame's centre, with radius half
				// the frame width.
				mPath.addCircle(mWidth / 2, mHeight / 2, (borderRect.right - borderRect.left) / 2, Path.Direction.CW);
			} else if (type_border == TYPE_BORDER_RECT) {
				RectF mRectF = new RectF(borderRect);
				mPath.addRect(mRectF, Path.Direction.CW);
			} else if (type_border == TYPE_BORDER_RECT_ROUND) {
				RectF mRectF = new RectF(borderRect);
				// Radii are x,y pairs clockwise from top-left, so both top corners get 8 and both
				// bottom corners 5.
				mPath.addRoundRect(mRectF, new float[] {8,8,8,8,5,5,5,5}, Path.Direction.CW);
			}

			canvas.save();
			mPaint.setColor(shadowColor);
			// XOR-clipping the path against the full clip leaves only the area outside the frame,
			// so the fill below dims just that area.
			canvas.clipPath(mPath, Region.Op.XOR);
			canvas.drawRect(0, 0, mWidth, mHeight, mPaint);

			// Restoring drops the clip before stroking, so the 5-pixel outline is drawn on both
			// sides of the path.
			canvas.restore();
			mPaint.setColor(borderColor);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(5);
			canvas.drawPath(mPath, mPaint);
		}
	}

	public void calculateImage() {
		// Runs only with a bitmap, a pending refit and a frame; otherwise nothing changes.
		if (mImageBitmap != null && isReCalculate && borderRect != null) {
			float minValue = borderRect.right - borderRect.left;
			// Fits the longer side to the view, then enlarges if the shorter side would not cover
			// the frame. Example: view 1000x1600, frame 900, bitmap 2000x1000 gives 0.5, but 0.5 x
			// 1000 = 500 < 900, so the scale becomes 0.9, minScale 0.9 and maxScale 1.8.
			if (mImageBitmap.getWidth() >= mImageBitmap.getHeight()) {
				imageScale = mWidth * 1.0f / mImageBitmap.getWidth();// 计算比率
				if (imageScale * mImageBitmap.getHeight() < minValue) {// 图片显示未全屏
					imageScale = minValue * 1.0f / mImageBitmap.getHeight();
				}
				minScale = minValue * 1.0f / mImageBitmap.getHeight();
			} else {
				imageScale = mHeight * 1.0f / mImageBitmap.getHeight();// 计算比率
				if (imageScale * mImageBitmap.getWidth() < minValue) {// 图片显示未全屏
					imageScale = minValue * 1.0f / mImageBitmap.getWidth();
				}
				minScale = minValue * 1.0f / mImageBitmap.getWidth();
			}
			// Centres the scaled image; in the example imageX = (1000 - 1800) / 2 = -400 and
			// imageY = (1600 - 900) / 2 = 350.
			imageX = (mWidth - imageScale * mImageBitmap.getWidth()) / 2;
			imageY = (mHeight - imageScale * mImageBitmap.getHeight()) / 2;
			maxScale = imageScale * 2;
			isReCalculate = false;
		}
	}

	/**
	 * Stored as given; a null bitmap clears the picture, since doDrawImage skips it.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		mImageBitmap = bitmap;
		isReCalculate = true;
		doDraw();
	}

	public void setImageResources(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		setImageBitmap(bitmap);
	}

	public void setImageFile(String path) {
		readBitmap(path);
	}
	/**
	 * Decoding and rotation run on a background thread, and onPostExecute hands the result to
	 * setImageBitmap on the UI thread.
	 */
	private void readBitmap(String path){
		AsyncTask<String, Integer, Bitmap> mAsyncTask = new AsyncTask<String, Integer, Bitmap>(){

			@Override
			protected Bitmap doInBackground(String... params) {
				return getAutoBitmapOrientation(params[0]);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);

				setImageBitmap(result);
			}
			
		};
		mAsyncTask.execute(path);
	}

	private float oldX = 0;
	private float oldY = 0;
	private float oldDistance = 1;
	private float oldRoate = 0;
	private float oldCenterX = 0;
	private float oldCenterY = 0;

	public boolean onTouchEvent(MotionEvent event) {

		// Without a bitmap, events get the default handling and no gesture state is tracked.
		if (mImageBitmap == null) {
			return super.onTouchEvent(event);
		}
		// 主点按下
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			oldX = event.getX();
			oldY = event.getY();
			state = STATE_TRANSLATE;
			break;
		// 副点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			// Records the starting distance, angle and midpoint of the first two pointers; later
			// moves scale by the ratio of distances around this fixed midpoint.
			oldDistance = spacing(event);
			oldRoate = rotation(event);
			state = STATE_SCALE_ROATE;
			oldCenterX = getCenterPoint(event.getX(0), event.getX(1));
			oldCenterY = getCenterPoint(event.getY(0), event.getY(1));
			Log.e("", "STATE_SCALE_ROATE");
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX(), y = event.getY();
			switch (state) {
			case STATE_TRANSLATE:
				// Moves by the offset since the previous event, because oldX and oldY are updated
				// after every move below.
				doTranslate((x - oldX), (y - oldY));
				break;
			case STATE_SCALE_ROATE:
				try {
					float newDistance = spacing(event);
					float newRoate = rotation(event);
					// Ratio since the previous move: spacing 200 then 220 multiplies the scale by
					// 1.1; replacing the old distance makes successive ratios compound.
					float scale = newDistance / oldDistance;
					doScale(scale, oldCenterX, oldCenterY);
					doRoate(oldRoate, newRoate);
					oldDistance = newDistance;
					oldRoate = newRoate;
				} catch (IllegalArgumentException exception) {
					Log.e("", "java.lang.IllegalArgumentException: pointerIndex out of range");
				}
				break;
			}
			oldX = x;
			oldY = y;
			break;
		// 副点抬起: 剩下的手指继续拖动
		case MotionEvent.ACTION_POINTER_UP:
			// Takes the other of the first two pointers and rebases the drag on it, so dragging
			// continues without a jump.
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			oldX = event.getX(rest);
			oldY = event.getY(rest);
			state = STATE_TRANSLATE;
			break;
		// 主点抬起
		case MotionEvent.ACTION_UP:
			state = STATE_NOTHING;
			break;
		}
		// Consumes every event while a bitmap is shown, so the rest of the gesture keeps arriving
		// here.
		return true;
	}

	private float getCenterPoint(float x1, float x2) {
		return Math.abs((x1 + x2) / 2);
	}

	/**
	 * Keeps the screen point under the pinch centre fixed by multiplying its offset from the image
	 * corner by the clamped ratio. Example: imageX 0, centre 100, scale 1 to 2: offset 100 becomes
	 * 200, so x = -100 before clamping.
	 */
	private void doScale(float newScale, float centerX, float centerY) {

		float tmepScale = imageScale * newScale;

		float x1 = centerX - imageX;
		float y1 = centerY - imageY;

		if (tmepScale >= maxScale) {
			tmepScale = maxScale;
		} else if (tmepScale <= minScale) {
			tmepScale = minScale;
		}

		// Recomputed from the clamped scale so the position and the stored scale stay consistent.
		float realScale = tmepScale / imageScale;

		float x = (centerX - x1 * realScale);
		float y = (centerY - y1 * realScale);

		// isOverBorder stores the clamped imageX and imageY; imageScale is assigned after it and
		// the redraw uses both.
		isOverBorder(x, y, tmepScale);

		imageScale = tmepScale;
		doDraw();
	}

	private void doTranslate(float x, float y) {
		x = imageX + x;
		y = imageY + y;
		// Clamps using the current scale; only imageX and imageY change.
		isOverBorder(x, y, imageScale);
		doDraw();
	}

	private void doRoate(float oldRoate, float newRoate) {

		imageDegress += newRoate;

	}

	/**
	 * Draws into a bitmap the size of the frame, shifted so the frame's top-left lands at the
	 * origin, then resizes it. Because the frame is centred, -(mWidth - w) / 2 is minus the
	 * frame's left edge: width 1080 and frame 980 give -50.
	 */
	public Bitmap getCutBitmap(int outWidth, int outHeight) {

		if (mImageBitmap == null) {
			return null;
		}

		int w = borderRect.right - borderRect.left;
		int h = borderRect.bottom - borderRect.top;
		int offsetLeft = -(mWidth - w)/2;
		int offsetTop = -(mHeight - h)/2;
		Bitmap mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mBitmap);

		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		canvas.save();

		canvas.translate(imageX+offsetLeft, imageY+offsetTop);
		canvas.scale(imageScale, imageScale);
		canvas.drawBitmap(mImageBitmap, 0, 0, mPaint);
		
		canvas.restore();
		
		// Filtered resize to the caller's size; the aspect changes if outWidth and outHeight are
		// not equal.
		Bitmap outImageBitmap = Bitmap.createScaledBitmap(mBitmap, outWidth, outHeight, true);
		
		return outImageBitmap;
	}

	/**
	 * Stores the proposed position after clamping each axis: a left or top edge inside the frame
	 * is pulled to the frame's edge, otherwise a right or bottom edge inside is pushed out to it.
	 * Example: frame left 50 and x 60 gives 50. An image narrower than the frame takes the first
	 * branch.
	 */
	private void isOverBorder(float x, float y, float scale) {

		float imageW = scale * mImageBitmap.getWidth();
		float imageH = scale * mImageBitmap.getHeight();
		if (x >= borderRect.left) {
			x = borderRect.left;
		}else if(x + imageW <= borderRect.right) {
			x = borderRect.right - imageW;
		}
		if (y >= borderRect.top) {
			y = borderRect.top;
		} else if(y + imageH <= borderRect.bottom) {
			y = borderRect.bottom - imageH;
		}
		imageX = x;
		imageY = y;

	}

	/** 触摸点，多点触摸的距离 **/
	private float spacing(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/** 触摸点，多点触摸的旋转角度 **/
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	public Bitmap getAutoBitmapOrientation(String path) {
		Bitmap bm = null;
		int rr = 0;
		int size = 800;
		File mfile = new File(path);
		if (mfile != null && mfile.exists()) {
			try {
				bm = ImageProcessor.decodeUri(getContext(), Uri.fromFile(new File(path)), size);
				rr = ImageProcessor.getCameraPhotoOrientation(getContext(), Uri.fromFile(new File(path)), path);
				// Rotates by the returned degrees into a new filtered bitmap only when the angle
				// is non-zero.
				if (rr != 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(rr);
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
							bm.getHeight(), matrix, true);
				}
			} catch (FileNotFoundException e) {
				// The trace is printed and bm is returned as it stands, null if decoding did not
				// complete; a missing file also yields null.
				e.printStackTrace();
			}
		}
		return bm;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.e("", "onLayout");
	}
}
