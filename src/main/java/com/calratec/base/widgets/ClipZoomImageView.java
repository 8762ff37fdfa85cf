/*
 * Image view for cropping. The picture is drawn through one Matrix, which is rebuilt whenever the
 * image, view size or padding changes, and then adjusted by drag, pinch and double-tap. After each
 * gesture the matrix is shifted so the image still covers the centred square box, whose side is
 * the width minus twice the padding. Scale stays between the covering scale and four times it.
 * clip renders the view into a bitmap and cuts out that square.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放、双击缩放的图片, 图片始终铺满居中的正方形裁剪框 (边长 = 宽度 - 2 * horizontalPadding),
 * clip() 返回框内的图像.
 */
public class ClipZoomImageView extends ImageView {

    /**
     * Upper bound relative to minScale: the image can grow to at most four times its covering
     * size.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    /**
     * The single transform for the drawable. Gestures post changes onto it, and setImageMatrix
     * displays it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch rectangle, reused to hold the image bounds in view coordinates during applyMatrix.
     */
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private int horizontalPadding;
    /** Smallest scale at which the image still covers the crop box. */
    private float minScale = 1f;

    public ClipZoomImageView(Context context) {
        super(context);
        // MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous event, so zoom is applied step
                // by step about the fingers' midpoint.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY run from the current point back to the previous one, so
                // they are negated to make the image follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below twice the covering scale, a double tap zooms to exactly twice; at or above
                // it, the tap returns to minScale. With minScale 0.5, scale 0.7 goes to 1.0, and
                // scale 1.0 goes back to 0.5.
                float target = getScale() < minScale * DOUBLE_TAP_ZOOM ? minScale * DOUBLE_TAP_ZOOM : minScale;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        // Padding changes the box size and therefore minScale, so any zoom or pan is discarded.
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new image starts again at the covering scale, centred.
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes the box, so minScale is recomputed and the image recentred.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps the rest of the gesture coming to
        // this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** 裁剪出框内的图像 */
    public Bitmap clip() {
        // Must run after layout, because zero width or height makes createBitmap throw. The view
        // is drawn as displayed, background and current matrix included.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int size = boxSize();
        // The crop starts at horizontalPadding and is centred vertically. A 1080x1920 view with
        // padding 40 yields a 1000-pixel square at (40, 460).
        return Bitmap.createBitmap(bitmap, horizontalPadding, (getHeight() - size) / 2, size, size);
    }

    private int boxSize() {
        return getWidth() - 2 * horizontalPadding;
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Scaling is always uniform with no rotation, so the x scale stands for the whole zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Scales the image to just cover the crop box, centred in the view. */
    private void resetMatrix() {
        Drawable d = getDrawable();
        // matrix is null while ImageView's constructor runs
        if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The larger ratio makes the shorter side fill the box. A 2000x1000 image in a 1000 box
        // gets max(0.5, 1.0) = 1.0, so its width overflows the box.
        minScale = Math.max((float) boxSize() / dw, (float) boxSize() / dh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        // Centring on the whole view also centres the image on the box, because the box itself is
        // centred.
        matrix.postTranslate((getWidth() - dw * minScale) / 2, (getHeight() - dh * minScale) / 2);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        float scale = getScale();
        // The target is clamped to [minScale, 4 * minScale], and posting target / scale leaves the
        // current scale exactly at target. With minScale 1, scale 3.5 and factor 1.5, the target
        // is 4 and the posted factor is about 1.14.
        float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * factor));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /** Moves the image back so it leaves no gap inside the crop box, then shows it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // The intrinsic bounds are mapped through the matrix to find where the image lies on
        // screen.
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float left = horizontalPadding;
        float right = getWidth() - horizontalPadding;
        // Integer division happens before the conversion to float, so this top edge matches the
        // one clip uses.
        float top = (getHeight() - boxSize()) / 2;
        float bottom = top + boxSize();
        float dx = 0;
        float dy = 0;
        // An image edge that has moved inside the box is pulled back to the box edge. Scale is at
        // least minScale, so the image is at least as large as the box and only one side of each
        // axis can show a gap.
        if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < right) {
            dx = right - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < bottom) {
            dy = bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
