package com.calratec.base.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.calratec.base.utils.DeviceUtils2;

/**
 * Glide-backed image loader used as a lazily created singleton. Each URL overload fills in
 * defaults and delegates to the eight-argument display, which builds one RequestOptions from the
 * cache, format, placeholder, error and rounding settings before loading into the view. The
 * resource id and Uri overloads go straight to Glide without those options.
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile GlideImageLoader instance;

    public static GlideImageLoader getInstance() {

        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                // The second check stops two threads that both passed the first check from
                // creating two instances.
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }

        return instance;
    }
    private GlideImageLoader() {
    }

    @SuppressLint("CheckResult")
    @Override
    public void display(Context context,
                        ImageView view,
                        String url,
                        int loadingImage,
                        int errorImage,
                        Object tag,
                        boolean fitXy,
                        boolean memoryCache) {
        // A null context, url or view makes the call a silent no-op; tag is never read.
        if (context == null || url == null || view == null) {
            return;
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);

        RequestOptions requestOptions = new RequestOptions();

        // Turning memoryCache off disables both the memory cache and the disk cache.
        if (!memoryCache) {
            requestOptions.skipMemoryCache(true);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        // Full-colour ARGB_8888 is chosen only when DeviceUtils2 reports a newer device; otherwise
        // RGB_565 uses half the bytes per pixel.
        if (DeviceUtils2.isNewerDevice()) {
            requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        } else {
            requestOptions.format(DecodeFormat.PREFER_RGB_565);
        }

        // -1 means no placeholder; the overloads pass it when none is given.
        if (loadingImage != -1) {
            requestOptions.placeholder(loadingImage);
        }

        if (errorImage != -1) {
            requestOptions.error(errorImage);
        }

        // Despite its name, fitXy applies GlideRoundTransform rather than any scaling.
        if (fitXy) {
            requestOptions.transform(new GlideRoundTransform(context));
        }
        // The values these calls return are ignored, so the code depends on them changing the
        // existing objects; CheckResult lint is suppressed for that reason.
        requestBuilder.apply(requestOptions);
        requestBuilder.into(view);
    }

    @Override
    public void displayImageWithoutCache(Context context, ImageView view, String url) {
        // No placeholder, no error image and no caching of any kind.
        display(context, view, url, -1, -1, null, false, false);
    }

    @Override
    public void displayRoundImage(Context context, ImageView view, String url) {
        // The rounded image keeps caching on, unlike displayImageWithoutCache.
        display(context, view, url, -1, -1, null, true, true);
    }

    @Override
    public void display(Context context, ImageView view, String url, int loadingImage, int errorImage) {
        display(context, view, url, loadingImage, errorImage, null, false, true);
    }

    @Override
    public void display(Context context, ImageView view, String Url, int loadingImage) {
        display(context, view, Url, loadingImage, -1, null, false, true);
    }

    @Override
    public void display(Context context, ImageView view, String Url) {
        // TextUtils.isEmpty is true for both null and "", so an empty address leaves the view
        // untouched.
        if (!TextUtils.isEmpty(Url)) {
            display(context, view, Url, -1, -1, null, false, true);
        }
    }

    @Override
    public void display(Context context, ImageView view, int resourceId) {

        // Has no null guard or options, so this overload and the Uri one use Glide defaults and a
        // full-colour format is not forced.
        Glide.with(context).load(resourceId).into(view);
    }

    @Override
    public void display(Context c, ImageView view, Uri url) {

        Glide.with(c).load(url).into(view);
    }
}
