/*
 * View that paints one bitmap shifted left by a horizontal offset, so a caller can slide a wide
 * image behind other content.
 */
package com.jalrovan.rvetc.activity.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BgAnimationView extends View {

    private Paint mPaint;

    /**
     * Null until setImageResources runs; while null, onDraw draws nothing.
     */
    private Bitmap bitmap;

    private float moveX;

    public BgAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public BgAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BgAnimationView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
    }

    public void setImageResources(int resourceId) {
        bitmap = BitmapFactory.decodeResource(this.getResources(), resourceId);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (bitmap != null) {

            Matrix matrix = new Matrix();
            // Negative translation: a moveX of 100 puts the image's left edge at x = -100,
            // exposing parts further right.
            matrix.setTranslate(-moveX, 0);

            canvas.drawBitmap(bitmap, matrix, mPaint);
        }
    }

    public void setMoveX(float moveX) {
        this.moveX = moveX;

        // postInvalidate, unlike invalidate, lets the offset be set from any thread.
        postInvalidate();
    }

    public int getBitmapWidth() {

        // Returns 0 with no image, so offset math based on it yields 0.
        return bitmap == null ? 0 : bitmap.getWidth();
    }
}
