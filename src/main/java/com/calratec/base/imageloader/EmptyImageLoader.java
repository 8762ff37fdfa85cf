package com.calratec.base.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Image loader in which every call does nothing, so views keep whatever image they already show.
 * The class is package-private, so outside code can reach it only through ImageLoaderFactory as
 * the ImageLoader interface.
 */
class EmptyImageLoader implements ImageLoader {

    /**
     * Accepts any arguments, including nulls, and never throws or loads anything.
     */
    @Override
    public void display(Context context,
                        ImageView imageView,
                        String url,
                        int loadingImage,
                        int errorImage,
                        Object tag,
                        boolean fitXy,
                        boolean memoryCache) {

    }

    @Override
    public void displayImageWithoutCache(Context context, ImageView imageView, String url) {

    }

    @Override
    public void displayRoundImage(Context context, ImageView imageView, String url) {

    }

    @Override
    public void display(Context context, ImageView imageView, String url, int loadingImage, int errorImage) {

    }

    @Override
    public void display(Context context, ImageView imageView, String url, int loadingImage) {

    }

    @Override
    public void display(Context context, ImageView imageView, String url) {

    }

    @Override
    public void display(Context c, ImageView imageView, int resourceId) {

    }

    @Override
    public void display(Context c, ImageView imageView, Uri uri) {

    }
}
