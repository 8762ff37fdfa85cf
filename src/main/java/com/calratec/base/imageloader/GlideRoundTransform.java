/*
 * Rounds the corners of images loaded through Glide with a radius of 4dp, converted to pixels once
 * per instance. It also feeds a fixed id into the disk cache key, so rounded results are cached
 * apart from unrounded ones.
 */
package com.calratec.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，圆角半径 4dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Constant id bytes; every instance adds the same id, whatever its radius.
     */
    private static final byte[] ID = "com.calratec.base.imageloader.GlideRoundTransform".getBytes(StandardCharsets.UTF_8);
    private final int radius;

    public GlideRoundTransform(Context context) {
        // The cast truncates; for example, density 2.5 gives 10.0, which becomes 10 px.
        radius = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
