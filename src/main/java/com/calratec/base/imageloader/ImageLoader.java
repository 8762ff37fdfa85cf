package com.calratec.base.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {


    /**
     * 图片加载框架
     *
     * @param context      上下文
     * @param imageView    ImageView
     * @param url          图片地址
     * @param loadingImage 加载中图片
     * @param errorImage   加载失败图片
     * @param tag          标志位
     * @param fitXy        是否使用圆角变换
     * @param memoryCache  是否使用内存和磁盘缓存
     */
    void display(Context context,
                 ImageView imageView,
                 String url,
                 int loadingImage,
                 int errorImage,
                 Object tag,
                 boolean fitXy,
                 boolean memoryCache);

    void displayImageWithoutCache(Context context, ImageView imageView, String url);


    void displayRoundImage(Context context, ImageView imageView, String url);

    void display(Context context, ImageView imageView, String url, int loadingImage, int errorImage);

    void display(Context context, ImageView imageView, String url, int loadingImage);

    void display(Context context, ImageView imageView, String url);

    void display(Context c, ImageView imageView, int resourceId);


    void display(Context c, ImageView imageView, Uri uri);
}
