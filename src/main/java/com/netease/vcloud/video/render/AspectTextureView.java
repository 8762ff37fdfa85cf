/*
 * Sizes a SurfaceView around a preview of known pixel size. In FULLSCREEN the view covers the
 * offered space and may spill past it. In ASPECT and CENTER_INSIDE it shrinks to the preview's
 * shape. A caller picks a mode with one of the as* setters and then calls setSize. setSize stores
 * mRatio, plus screen-size caps for FULLSCREEN, and asks for a new layout. onMeasure reads that
 * shared state, so setSize must be called again after a mode change for mRatio to fit the new
 * mode. mRatio is height/width in FULLSCREEN and width/height in the other two modes.
 */
package com.netease.vcloud.video.render;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class AspectTextureView extends SurfaceView {

    enum ScaleType {
        FULLSCREEN,
        ASPECT,
        CENTER_INSIDE
    }

    private ScaleType scaleType = ScaleType.FULLSCREEN;

    /**
     * Stays 0 until setSize runs, which leaves the ASPECT and CENTER_INSIDE measurement untouched.
     */
    private float mRatio;
    /**
     * After calcFull these hold the screen size, not the preview size, and serve as caps in
     * defineWidth/defineHeight; while both are 0 FULLSCREEN sizing is off.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;

    public AspectTextureView(Context context) {
        super(context);
    }

    public AspectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * false maps to ASPECT only, so this setter can never select CENTER_INSIDE.
     */
    @Deprecated
    public void setFullScreen(boolean fullScreen) {
        this.scaleType = fullScreen ? ScaleType.FULLSCREEN : ScaleType.ASPECT;
    }

    public void asFullScreen() {
        this.scaleType = ScaleType.FULLSCREEN;
    }

    public void asCenterInside() {
        this.scaleType = ScaleType.CENTER_INSIDE;
    }

    public void asAspect() {
        this.scaleType = ScaleType.ASPECT;
    }

    public void setSize(final int previewWidth, final int previewHeight) {
        // Used to tell portrait from landscape and, in FULLSCREEN, as size caps; CENTER_INSIDE
        // ignores them.
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels;
        switch (scaleType) {
            case FULLSCREEN:
                calcFull(screenW, screenH, previewWidth, previewHeight);
                break;
            case ASPECT:
                calcAspect(screenW, screenH, previewWidth, previewHeight);
                break;
            case CENTER_INSIDE:
                calcCenterInside(previewWidth, previewHeight);
                break;
        }
        // requestLayout must run on the main thread, so a call from any other thread is posted to
        // the view's queue and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            requestLayout();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] ret;
        switch (scaleType) {
            case FULLSCREEN:
                ret = fullScreen(widthMeasureSpec, heightMeasureSpec);
                // The size is set directly rather than through super, so one side may be larger
                // than the parent offered; that overflow is what lets the preview cover the whole
                // area.
                setMeasuredDimension(ret[0], ret[1]);
                break;
            case ASPECT:
                ret = aspectScreen(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(ret[0], ret[1]);
                break;
            case CENTER_INSIDE:
                ret = aspectScreen(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(ret[0], ret[1]);
        }
    }

    private void calcAspect(int screenW, int screenH, int previewWidth, int previewHeight) {
        // Landscape gives width/height and portrait gives height/width; e.g. portrait with
        // 1280x720 gives 720/1280 = 0.5625.
        if (screenW > screenH) {
            mRatio = previewWidth * 1.0f / previewHeight;
        } else {
            mRatio = previewHeight * 1.0f / previewWidth;
        }
    }

    private void calcCenterInside(int previewWidth, int previewHeight) {
        mRatio = previewWidth * 1.0f / previewHeight;
    }

    private int[] aspectScreen(int widthMeasureSpec, int heightMeasureSpec) {
        int[] ret = new int[2];
        ret[0] = widthMeasureSpec;
        ret[1] = heightMeasureSpec;
        if (mRatio > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();

            widthSize -= horizontalPadding;
            heightSize -= verticalPadding;

            // Relative gap between preview ratio and padded content ratio; under 1% the specs pass
            // through as they are.
            double minus = mRatio / ((double) widthSize / heightSize) - 1;
            if (Math.abs(minus) < 0.01) {
                ret[0] = widthMeasureSpec;
                ret[1] = heightMeasureSpec;
            } else {
                // minus > 0 means the preview is wider than the area, so width is kept and height
                // shrinks. For example, mRatio 1.778 in a 1080x1920 area gives minus 2.16 and
                // height 1080/1.778 = 607. The padding is then added back and both sides are made
                // EXACTLY.
                if (minus > 0) {
                    heightSize = (int) (widthSize / mRatio);
                } else {
                    widthSize = (int) (heightSize * mRatio);
                }
                heightSize = heightSize + verticalPadding;
                widthSize = widthSize + horizontalPadding;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);

                ret[0] = widthMeasureSpec;
                ret[1] = heightMeasureSpec;
            }
        }

        return ret;
    }

    private synchronized void calcFull(int screenW, int screenH, int previewWidth, int previewHeight) {
        // Puts the preview in the screen's orientation: portrait makes the smaller side the width,
        // landscape makes it the height.
        if (screenW < screenH) {
            mPreviewWidth = previewWidth < previewHeight ? previewWidth : previewHeight;
            mPreviewHeight = previewWidth < previewHeight ? previewHeight : previewWidth;
        } else {
            mPreviewWidth = previewWidth > previewHeight ? previewWidth : previewHeight;
            mPreviewHeight = previewWidth > previewHeight ? previewHeight : previewWidth;
        }
        mRatio = (float) mPreviewHeight / mPreviewWidth;//尺寸本身的比例

        // Screen size replaces the preview size here; the preview shape now lives only in mRatio.
        mPreviewWidth = screenW;
        mPreviewHeight = screenH;
    }

    private synchronized int[] fullScreen(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int outWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int outHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Before setSize both are 0, so the incoming spec sizes are returned as they are.
        if (mPreviewWidth > 0 && mPreviewHeight > 0) {
            int diffWidth = (int) (defineWidth(outWidth, widthMode) * mRatio);
            int diffWidth1 = defineWidth(outWidth, widthMode);
            double ratioPre = mRatio;
            // Compares the area's height/width with the preview's. For example, a portrait
            // 720x1280 preview has mRatio 1.778. In a 1080x1700 area ratioCurr is 1.574, so width
            // stays 1080 and height becomes 1920, taller than the area.
            double ratioCurr = defineHeight(outHeight, heightMode) * 1.0 / diffWidth1;
            if (ratioCurr > ratioPre) { // 当前的比例大于预览的尺寸比例，以高为基准进行长宽的缩放
                diffWidth = defineHeight(outHeight, heightMode);
                width = (int) (diffWidth / mRatio);
                height = diffWidth;

            } else { // 当前的比例小于预览的尺寸比例，以宽为基准进行长宽的缩放
                width = defineWidth(outWidth, widthMode);
                height = (int) (width * mRatio);
            }
        }

        int[] ret = new int[2];
        ret[0] = width;
        ret[1] = height;
        return ret;
    }

    /**
     * EXACTLY keeps the spec size, UNSPECIFIED uses the stored screen width and AT_MOST takes the
     * smaller of the two.
     */
    private int defineWidth(int width, int widthMode) {
        int ret = width;
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                ret = mPreviewWidth;
                break;
            case MeasureSpec.AT_MOST:
                ret = Math.min(width, mPreviewWidth);
                break;
        }
        return ret;
    }

    private int defineHeight(int height, int heightMode) {
        int ret = height;
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                ret = mPreviewHeight;
                break;
            case MeasureSpec.AT_MOST:
                ret = Math.min(height, mPreviewHeight);
                break;
        }
        return ret;
    }
}
