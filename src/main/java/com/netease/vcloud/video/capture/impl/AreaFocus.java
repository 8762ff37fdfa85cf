/*
 * Turns a tap on the screen into camera focus and metering areas and runs one autofocus pass
 * through the android.hardware.Camera API. The owner sets the Camera and an optional callback,
 * then calls focusArea for each tap. That call converts the tap into the camera's -1000..1000 area
 * space using display size and rotation, applies the areas and starts autofocus. The autofocus
 * callback reports the tap's screen rectangle, or null on failure, then switches to
 * continuous-video focus when supported. destory drops all four references, so later focusArea
 * calls return without touching a camera.
 */
package com.netease.vcloud.video.capture.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.capture.CameraVideoCapturer;

import java.util.ArrayList;
import java.util.List;

public class AreaFocus {
    private  String TAG = "AreaFocus";
    private Context mContext;
    /**
     * Tap rectangle in screen pixels, centered on the last tap and mFocusAreaSize wide;
     * calculateTapArea sets it and the callback receives it after autofocus.
     */
    private Rect mCurrentRect;
    private Camera mCamera;
    private CameraVideoCapturer.AreaFocusCallback mCallback;
    /**
     * destory sets this to null, and focusArea checks it before doing anything.
     */
    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {

            AbstractLog.i(TAG, "Camera AreaFocus success:" + success + " Rect: " + mCurrentRect);
            if (mCallback != null) {
                // A failed pass reports null instead of the rectangle.
                mCallback.FocusArea(success?mCurrentRect:null);
            }
            try {
                // After the pass ends, the one-shot autofocus is cancelled, autoFocus is issued
                // again with no callback, and the focus mode moves to continuous-video if listed.
                // setParameters runs even when the mode was not changed, and any exception is
                // logged and swallowed.
                camera.cancelAutoFocus();
                camera.autoFocus(null);
                Camera.Parameters params = camera.getParameters();
                List<String> modes = params.getSupportedFocusModes();
                if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    AbstractLog.i(TAG,"set focus mode continuous-video");
                }

                camera.setParameters(params);
            }catch (Exception e) {
                AbstractLog.e(TAG, "Camera AreaFocus reset FOCUS_MODE_CONTINUOUS_VIDEO failed:", e);
            }
        }
    };

    AreaFocus(Context context) {

        mContext = context;

    }

    void setCamera(Camera camera) {
       mCamera = camera;
    }

    void setFocusCallback(CameraVideoCapturer.AreaFocusCallback callback) {
        mCallback = callback;
    }

    void destory() {
        mContext = null;
        mCamera = null;
        mAutoFocusCallback = null;
        mCallback = null;
    }

    //传递过来屏幕上点击的坐标点  然后算出点击事件的区域 Rect
    //区域范围为 （-1000，-1000） （1000，1000）
    void focusArea(float x, float y, int mFocusAreaSize) {
        if (mCamera == null || mAutoFocusCallback == null) {
            return;
        }
        // Cancels any pass still running before new areas are set.
        mCamera.cancelAutoFocus();
        Rect mFocusRect = calculateTapArea(x, y, 1f, mFocusAreaSize);
        // Metering uses an area 1.5 times the focus size, so a size of 100 gives a square 150
        // wide.
        Rect mMeteringRect = calculateTapArea(x, y, 1.5f, mFocusAreaSize);
        Camera.Parameters params = mCamera.getParameters();
        params.setFocusMode(params.FOCUS_MODE_AUTO);
        // For cameras reporting no focus areas, the parameters edited above are never applied and
        // no autofocus starts.
        if (params.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(mFocusRect, 1000));
            params.setFocusAreas(focusAreas);

            if (params.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(mMeteringRect, 1000));
                params.setMeteringAreas(meteringAreas);
            }
            try{
                // A rejected parameter set is only logged, and autofocus still starts with
                // whatever parameters the camera kept.
                mCamera.setParameters(params);
            }catch (Exception e) {
                AbstractLog.e(TAG, "focusArea failed", e);
            }
            mCamera.autoFocus(mAutoFocusCallback);

        }
    }




    /**
     * Falls back to ROTATION_0 when no context is set.
     */
    private int getRotation() {
        if (mContext == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        return rotation;
    }

    /**
     * Maps a screen point to a square in camera area space, where both axes run from -1000 to
     * 1000. The area's x comes from the screen y and its y from the screen x, with sign flips that
     * depend on rotation. Example at ROTATION_0 on a 1080x1920 display, tap (540, 960), size 100,
     * coefficient 1: realX = 960/1920*2000-1000 = 0 and realY = 0, giving (-50, -50, 50, 50).
     */
    private Rect calculateTapArea(float x, float y, float coefficient, int mFocusAreaSize) {
        if (mContext == null) {
            return null;
        }
        // The scaled size is truncated to int, so 100 * 1.5 gives 150.
        int finalFocusAreaSize = Float.valueOf(mFocusAreaSize * coefficient).intValue();
        int rotation = getRotation();
        int realY=0, realX=0;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Uses the unscaled size, so the focus and metering calls store the same rectangle;
        // mFocusAreaSize / 2 is integer division.
        mCurrentRect = new Rect(Math.round((x - mFocusAreaSize / 2)), Math.round((
                y - mFocusAreaSize / 2)), Math.round((x + mFocusAreaSize / 2)), Math.round((y + mFocusAreaSize / 2)));

        switch (rotation) {
            case Surface.ROTATION_0:
                realX = (int) (y/screenHeight * 2000 - 1000);
                realY = (int) (x/screenWidth * 2000 - 1000);

                break;

            case Surface.ROTATION_90:
                realX = (int) (-y/screenHeight * 2000 + 1000);
                realY = (int) (-x/screenWidth * 2000 + 1000);
                break;
            case Surface.ROTATION_180:
                realX = (int) (-y/screenHeight * 2000 + 1000);
                realY = (int) (-x/screenWidth * 2000 + 1000);
                break;
            case Surface.ROTATION_270:
                realX = (int) (y/screenHeight * 2000 - 1000);
                realY = (int) (-x/screenWidth * 2000 + 1000);
                break;

        }
        // Subtracting half the size centers the square on the mapped point before clamping.
        realX -= finalFocusAreaSize / 2;
        int left = clamp(realX, -1000, 1000);

        realY -= finalFocusAreaSize / 2;
        int top = clamp(realY, -1000, 1000);

        // Right and bottom are capped instead of the square being shifted, so near an edge the
        // area shrinks. For example, realX 980 with size 100 gives left 930 and a right edge
        // capped from 1030 to 1000, leaving a width of 70.
        float right = (float) (left + finalFocusAreaSize);
        if (right > 1000) {
            right = 1000;
        } else if (right < -1000) {
            right = -1000;
        }

        float bottom = (float) (top + finalFocusAreaSize);
        if (bottom > 1000) {
            bottom = 1000;
        } else if (bottom < -1000) {
            bottom = -1000;
        }

        RectF rectF = new RectF(left, top, right, bottom);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
