package com.seldetix.xgtools.tools.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images through Universal-Image-Loader (the Application initialises ImageLoader). Takes
 * http(s) URLs, UIL URIs (file://, drawable://, ...) and plain file paths.
 */
public class ImageDisplay {

    /**
     * Memory and disk caching on; callers add a displayer (round, circle) to it.
     */
    public static DisplayImageOptions.Builder getDefalutOptionBuilder() {
        // Returns a new builder on every call, so settings one caller adds never reach other
        // callers; considerExifParams applies the photo's EXIF orientation.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
    }

    public static void displayImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(toUri(uri), imageView, getDefalutOptionBuilder().build());
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions.Builder builder) {
        ImageLoader.getInstance().displayImage(toUri(uri), imageView, builder.build());
    }

    /**
     * The URI of a drawable resource, for displayImage.
     */
    public static String getDrawableImage(int resId) {
        return "drawable://" + resId;
    }

    private static String toUri(String uri) {
        return uri != null && uri.startsWith("/") ? "file://" + uri : uri;
    }
}
