// Stand-in for the crop library's builder (com.yalantis.ucrop), written from UserEditActivity: opens UCropActivity,
// which writes the centre crop to the destination and answers on RxBus with RxCropResultBean.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    static final String EXTRA_SOURCE = "ucrop.source";
    static final String EXTRA_OUTPUT = "ucrop.output";
    static final String EXTRA_ASPECT_X = "ucrop.aspect_x";
    static final String EXTRA_ASPECT_Y = "ucrop.aspect_y";
    static final String EXTRA_MAX_WIDTH = "ucrop.max_width";
    static final String EXTRA_MAX_HEIGHT = "ucrop.max_height";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_SOURCE, source);
        extras.putParcelable(EXTRA_OUTPUT, destination);
    }

    /** destination is a file Uri; the image is written there (PNG if its name ends in .png, JPEG otherwise). */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    /** The crop frame's shape, e.g. 1:1; without it the whole image is kept. */
    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_X, x);
        extras.putFloat(EXTRA_ASPECT_Y, y);
        return this;
    }

    /** A larger crop is scaled down, keeping its shape, to fit these pixels. */
    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_WIDTH, width);
        extras.putInt(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** Settings of the crop screen. */
    public static class Options {
        static final String QUALITY = "ucrop.quality";
        static final String TOOLBAR_COLOR = "ucrop.toolbar_color";
        static final String STATUS_BAR_COLOR = "ucrop.status_bar_color";
        static final String SHOW_FRAME = "ucrop.show_frame";
        static final String SHOW_GRID = "ucrop.show_grid";

        final Bundle bundle = new Bundle();

        /** No effect: the stand-in's frame is fixed in the centre, so no gesture moves the image. */
        public void setAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {
        }

        /** No effect: the stand-in's screen has no bottom controls. */
        public void setHideBottomControls(boolean hide) {
        }

        public void setToolbarColor(int color) {
            bundle.putInt(TOOLBAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt(STATUS_BAR_COLOR, color);
        }

        /** 0-100, for a JPEG destination. */
        public void setCompressionQuality(int quality) {
            bundle.putInt(QUALITY, quality);
        }

        public void setShowCropFrame(boolean show) {
            bundle.putBoolean(SHOW_FRAME, show);
        }

        /** No effect: the stand-in's frame always keeps the asked aspect ratio. */
        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setShowCropGrid(boolean show) {
            bundle.putBoolean(SHOW_GRID, show);
        }
    }
}
