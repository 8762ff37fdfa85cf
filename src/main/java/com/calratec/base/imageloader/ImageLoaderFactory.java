/*
 * Picks an ImageLoader by name. The Glide name and any unrecognised name return the
 * GlideImageLoader singleton, and the Picasso name returns the stored empty loader.
 */
package com.calratec.base.imageloader;

public class ImageLoaderFactory {
    public static final String PICASSO = "Picasso";
    public static final String GLIDE = "Glide";
    public static final String DEFAULT_LOADER = GLIDE;

    /**
     * No assignment to this field appears in this class, so getRequest(PICASSO) returns whatever
     * value it holds at that moment.
     */
    private static EmptyImageLoader picassoLoader;

    private ImageLoaderFactory() {
    }

    private static GlideImageLoader getGlideLoader() {
        return GlideImageLoader.getInstance();
    }

    private static EmptyImageLoader getPicassoLoader() {
        return picassoLoader;
    }


    /**
     * Uses DEFAULT_LOADER, so callers get the Glide loader.
     */
    public static ImageLoader getRequest() {
        return getRequest(DEFAULT_LOADER);
    }

    public static ImageLoader getRequest(String type) {
        // A switch on a null String throws NullPointerException, so type must not be null.
        switch (type) {
            case PICASSO:
                return getPicassoLoader();
            case GLIDE:
                return getGlideLoader();
            default:
                return getGlideLoader();
        }
    }
}
