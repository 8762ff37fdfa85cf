/*
 * Implements the VideoEffect contract on top of a CoreFilter, which does the actual filtering of
 * buffers, textures and bitmaps. setFilterType builds a GroupFilter chain of one style filter
 * followed by the beauty filter and installs it on the core filter. The brightness, contrast,
 * saturation, hue and sharpen setters instead install a separate image-adjust filter, which
 * replaces that chain. Filter and beauty levels are cached so that any chain built later starts
 * with them. When buffer frame dimensions change, the installed filter is dropped and rebuilt on a
 * background thread shortly afterwards.
 */
package com.netease.vcloud.video.effect.vcloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.os.SystemClock;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.advanced.BeautyFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.BrooklynFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.CalmFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.CleanFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.FairytaleFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.HealthyFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.ImageAdjustFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.NatureFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.PixarFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.TenderFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.WhitenFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GPUImageFilter;
import com.netease.vcloud.video.effect.vcloud.base.BaseFilter;
import com.netease.vcloud.video.effect.vcloud.base.GPUImageCompatibleFilter;
import com.netease.vcloud.video.effect.vcloud.base.GroupFilter;
import com.netease.vcloud.video.effect.vcloud.core.CoreFilter;

import java.util.LinkedList;

public class VCloudVideoEffect extends VideoEffect {

    /**
     * Holds the style filter chosen by setFilterType. It is set to null for whiten, and a none
     * call leaves it unchanged.
     */
    private GPUImageFilter mCurrentFilter;
    private BeautyFilter mBeautyFilter;
    private ImageAdjustFilter mImageAdjustFilter;
    /**
     * Cached so that a chain built later by setFilterType starts at the last level set.
     */
    private float mFilterLevel = 0.0f;
    private int mBeautifyLevel = 0;
    private Context mContext;
    private CoreFilter mFilter;
    /**
     * Holds the last type other than none, until none or an adjust setter resets it. This is the
     * type the resize thread restores.
     */
    private FilterType mCurrentType;
    /**
     * Both dimensions start at 0, so the first buffer frame always counts as a size change.
     */
    private int mCurrentWidth = 0;
    private int mCurrentHeight = 0;

    @Override
    public boolean filterInit(Context context) {
        mContext = context;
        // Binds to the EGL context current on the calling thread, so this must run on the GL
        // thread while its context is current.
        mFilter = new CoreFilter(EGL14.eglGetCurrentContext());
        mBeautyFilter = new BeautyFilter(mContext);
        return true;
    }

    @Override
    public boolean filterInitWithoutGLContext(Context context) {
        mContext = context;
        mFilter = new CoreFilter(null);
        mBeautyFilter = new BeautyFilter(mContext);
        return true;
    }

    @Override
    public synchronized void filterUnInit() {
        // Only the core filter is released; the beauty filter, the cached levels and mCurrentType
        // are kept.
        mContext = null;
        if (mFilter != null) {
            mFilter.destroy();
            mFilter = null;
        }
    }

    @Override
    public synchronized void setFilterType(FilterType type) {
        // Before init or after uninit this does nothing, and the type is not recorded either.
        if (mFilter != null) {
            LinkedList<BaseFilter> filters = new LinkedList<>();
            switch (type) {
                case none:
                    break;
                case nature:
                    mCurrentFilter = new NatureFilter(mContext);
                    break;
                case tender:
                    mCurrentFilter = new TenderFilter(mContext);
                    break;
                case fairytale:
                    mCurrentFilter = new FairytaleFilter(mContext);
                    break;
                case calm:
                    mCurrentFilter = new CalmFilter(mContext);
                    break;
                case pixar:
                    mCurrentFilter = new PixarFilter(mContext);
                    break;
                case healthy:
                    mCurrentFilter = new HealthyFilter(mContext);
                    break;
                case brooklyn:
                    mCurrentFilter = new BrooklynFilter(mContext);
                    break;
                case clean:
                    mCurrentFilter = new CleanFilter(mContext);
                    break;
                case whiten:
                    mCurrentFilter = null;
                    // Whiten puts WhitenFilter in place of a style filter, so setFilterLevel no
                    // longer reaches any filter in this chain.
                    filters.add(new WhitenFilter());
                    break;
            }

            // None removes the whole chain and resets mCurrentType; mCurrentFilter is left untouched.
            if (type == FilterType.none) {
                mFilter.setVideoFilter(null);
                mCurrentType = null;
            } else {
                // The chain order is style filter (or whiten) first, then beauty. For example,
                // calm with a filter level of 0.5 and a beauty level of 3 yields [Calm at 0.5,
                // Beauty at 3].
                if (mCurrentFilter != null) {
                    mCurrentFilter.setFilterLevel(mFilterLevel);
                    filters.add(new GPUImageCompatibleFilter(mCurrentFilter));
                }
                if (mBeautyFilter != null) {
                    mBeautyFilter.setBeautyLevel(mBeautifyLevel);
                    filters.add(new GPUImageCompatibleFilter(mBeautyFilter));
                }
                // Installing the chain replaces whatever the core filter held, including an
                // image-adjust filter.
                mFilter.setVideoFilter(new GroupFilter(filters));
                mCurrentType = type;
            }
        }
    }

    /**
     * Unlike the other methods there is no null guard here, so filterInit must have run first.
     */
    public void setFilter(BaseFilter filter) {
        mFilter.setVideoFilter(filter);
    }

    @Override
    public void setFilterLevel(float value) {
        mFilterLevel = value;
        // The level is stored even when no style filter exists, so the next setFilterType applies
        // it.
        if (mCurrentFilter != null) {
            mCurrentFilter.setFilterLevel(value);
        }
    }

    @Override
    public void setBeautyLevel(int level) {
        mBeautifyLevel = level;
        if (mBeautyFilter != null) {
            mBeautyFilter.setBeautyLevel(level);
        }
    }

    @Override
    public void setBrightness(float value) {
        // The first call creates the adjust filter and installs it on its own, replacing any style
        // and beauty chain; later calls only update its values unless a style chain was installed
        // in the meantime, in which case the adjust filter is installed again.
        getImageAdjustFilter();
        mImageAdjustFilter.setBrightness(value);
    }

    @Override
    public void setContrast(float value) {
        getImageAdjustFilter();
        mImageAdjustFilter.setContrast(value);
    }

    @Override
    public void setSaturation(float value) {
        getImageAdjustFilter();
        mImageAdjustFilter.setSaturation(value);
    }

    @Override
    public void setHue(float value) {
        getImageAdjustFilter();
        mImageAdjustFilter.setHue(value);
    }

    @Override
    public void setSharpen(float value) {
        getImageAdjustFilter();
        mImageAdjustFilter.setSharpness(value);
    }

    private void getImageAdjustFilter() {
        if (mImageAdjustFilter == null || mCurrentType != null) {
            if (mImageAdjustFilter == null) {
                mImageAdjustFilter = new ImageAdjustFilter(mContext);
            }
            mCurrentType = null;
            // This needs mFilter to be set. The adjust filter is never part of a chain built by
            // setFilterType, so a later setFilterType replaces it.
            mFilter.setVideoFilter(mImageAdjustFilter.getFilter());
        }
    }

    @Override
    public synchronized byte[] filterBufferToRGBA(DataFormat format, byte[] buffer, int width, int height) {
        if (mCurrentWidth != width || mCurrentHeight != height) {
            mCurrentWidth = width;
            mCurrentHeight = height;
            // A new size with no filter ever configured only records the new dimensions.
            if (mCurrentType != null || mImageAdjustFilter != null) {
                FilterType type = mCurrentType;
                setFilterType(FilterType.none);
                mCurrentType = type;
                // The background thread waits 150 ms and then reinstalls the filter, so frames
                // processed in the meantime pass through unfiltered. A recorded type takes
                // precedence over the adjust filter.
                new Thread() {
                    @Override
                    public void run() {
                        SystemClock.sleep(150);
                        synchronized (VCloudVideoEffect.this) {
                            if (mCurrentType != null) {
                                // This rebuilds new style and beauty-chain instances from the cached
                                // levels rather than reusing the old chain.
                                setFilterType(mCurrentType);
                            } else if (mImageAdjustFilter != null && mFilter != null) {
                                mFilter.setVideoFilter(mImageAdjustFilter.getFilter());
                            }
                        }
                    }
                }.start();
            }
        }
        // Every filtering method returns null or 0 when not initialized, instead of throwing.
        if (mFilter == null) {
            return null;
        }
        return mFilter.filter(format, buffer, width, height);
    }

    @Override
    public byte[] filterTextureToRGBA(int texture, int width, int height) {
        if (mFilter == null) {
            return null;
        }
        return mFilter.filter(texture, width, height);
    }

    @Override
    public void cameraSwitchDown() {
        if (mFilter != null) {
            mFilter.cameraSwitchDown();
        }
    }

    @Override
    public int filterTexture(int texture, int width, int height) {
        if (mFilter == null) {
            return 0;
        }
        return mFilter.filterTexture(texture, width, height);
    }

    @Override
    public int filterBitmapToTexture(Bitmap bitmap, int width, int height) {
        if (mFilter == null) {
            return 0;
        }
        return mFilter.filterBitmapToTexture(bitmap, width, height);
    }

    @Override
    public byte[] filterBitmapToRGBA(Bitmap bitmap, int width, int height) {
        if (mFilter == null) {
            return null;
        }
        return mFilter.filterBitmapToRGBA(bitmap, width, height);
    }
}
