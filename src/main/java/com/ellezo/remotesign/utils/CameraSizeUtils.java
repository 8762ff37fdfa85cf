package com.ellezo.remotesign.utils;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks camera picture and preview sizes.
 */
public class CameraSizeUtils {

    /**
     * The smallest picture size whose width reaches minWidth, else the largest one.
     */
    public static Camera.Size getPropPictureSize(List<Camera.Size> sizes, int minWidth) {
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && (best == null || size.width < best.width)) {
                best = size;
            }
            if (largest == null || size.width > largest.width) {
                largest = size;
            }
        }
        return best != null ? best : largest;
    }

    /**
     * The preview size whose aspect ratio is closest to the surface's (sizes are landscape, so a
     * portrait surface is compared turned).
     */
    public static Camera.Size getCloselyPreSize(boolean isPortrait, int surfaceWidth, int surfaceHeight, List<Camera.Size> sizes) {
        int width = isPortrait ? surfaceHeight : surfaceWidth;
        int height = isPortrait ? surfaceWidth : surfaceHeight;
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        Camera.Size closest = null;
        float delta = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width == width && size.height == height) {
                return size;
            }
            float d = Math.abs((float) size.width / size.height - ratio);
            if (d < delta) {
                delta = d;
                closest = size;
            }
        }
        return closest;
    }
}
