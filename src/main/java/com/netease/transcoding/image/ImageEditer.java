/*
 * Declares an abstract image-editing API and hands out one shared implementation through a lazily
 * created holder. It also defines the status codes, mosaic kinds and filter settings its methods
 * exchange. Cropping, watermarking, filtering onto a NeteaseView and mosaic editing on a
 * MosaicView are all abstract, so only the version string is fixed here.
 */
package com.netease.transcoding.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.transcoding.d;
import com.netease.transcoding.image.mosaic.MosaicView;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

import java.util.Locale;

public abstract class ImageEditer {
    /**
     * Integer status codes run from 0 to 3, and only SUCCESS is zero.
     */
    public static final int SUCCESS = 0;
    public static final int VERIFY_FAILED = 1;
    public static final int UNINITIALIZED = 2;
    public static final int ILLEGAL_PARAMETERS = 3;

    /**
     * The instance is built when SingletonHolder is first loaded on the first call, and JVM class
     * initialisation makes that happen once even under concurrent calls.
     */
    public static ImageEditer getInstance() {
        return ImageEditer.SingletonHolder.instance;
    }

    public abstract boolean init(Context context, String videoLicense);

    public abstract int getLastErrorCode();

    public abstract void unInit();

    /**
     * Returns the same fixed string whether or not init has run.
     */
    public String getVerison() {
        return "v2.5.6";
    }

    public abstract Bitmap crop(Bitmap src, int x, int y, int width, int height);

    public abstract int initFilter(Bitmap src, ImageEditer.ImageFilterParam param, NeteaseView view);

    public abstract boolean setFilterType(VideoEffect.FilterType type);

    public abstract boolean setFilterStrength(float filterStrength);

    public abstract boolean setBeautyLevel(int beautyLevel);

    public abstract Bitmap getFilterBitmap();

    public abstract Bitmap addWaterMark(Bitmap point, Bitmap background, VideoEffect.Rect markRect, int rotation, int paddingSize);

    public abstract int initMosaic(MosaicView mosaicView, Bitmap bitmap, int mosaicSize);

    public abstract void unInitMosaic();

    public abstract void setMosaicMode(boolean mosaicMode);

    public abstract void setMosaicType(ImageEditer.MosaicType mosaicType, Bitmap customBitmap);

    public abstract void setMosaicSize(int mosaicSize);

    public abstract void unInitFilter();

    public abstract Bitmap getMosaicBitmap();

    public enum MosaicType {
        BASE,
        GLASS,
        CUSTOM;

        private MosaicType() {
        }
    }

    public static class ImageFilterParam {
        public VideoEffect.FilterType filterType;
        public float filterStrength;
        public int beautyLevel;

        public ImageFilterParam() {
        }

        @Override
        public String toString() {
            // Strength prints with two decimals, so 0.5 becomes 0.50, and the default locale may
            // turn the decimal point into a comma.
            return String.format(Locale.getDefault(), "filterType = %s, filterStrength = %.02f, beautyLevel = %d", filterType, filterStrength, beautyLevel);
        }
    }

    private static class SingletonHolder {
        public static d instance = new d();

        public SingletonHolder() {
        }
    }
}
