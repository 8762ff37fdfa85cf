/*
 * Configures Glide at startup with an in-memory LRU resource cache of a fixed size.
 */
package com.calratec.base.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public class HshcAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //内存缓存大小
        int memoryCacheSize = 1024 * 1024 * 15;
        // 1024 * 1024 * 15 = 15,728,640 bytes, that is 15 MB.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    }
}
