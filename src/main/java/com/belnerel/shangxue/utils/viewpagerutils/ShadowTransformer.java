/*
 * Shrinks the pages beside the centred one down to mMinScale, scaling linearly with position
 * between -1 and 1. Pivots move so each page shrinks toward the centre page, and pages beyond
 * either side stay at minimum scale.
 */
package com.belnerel.shangxue.utils.viewpagerutils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ShadowTransformer extends BasePageTransformer {

    private static final float DEFALT_MIN_SCALE = 0.85f;

    private float mMinScale = DEFALT_MIN_SCALE;

    public ShadowTransformer() {
    }


    /**
     * The other constructors chain here; the default constructor keeps 0.85 and the inherited
     * NonPageTransformer delegate.
     */
    public ShadowTransformer(float minScale, ViewPager.PageTransformer pageTransformer) {
        this.mMinScale = minScale;
        this.mPageTransformer = pageTransformer;
    }

    public ShadowTransformer(float minScale) {
        this(minScale, NonPageTransformer.INSTANCE);
    }

    public ShadowTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFALT_MIN_SCALE, pageTransformer);
    }

    @Override
    public void pageTransform(View page, float position) {
        int width = page.getWidth();
        page.setPivotY(page.getHeight() / 2);
        page.setPivotX(width / 2);
        // A page fully off to the left stays at minimum scale with its pivot at its right edge.
        if (position < -1) {
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            page.setPivotX(width);
        } else if (position <= 1) {
            if (position < 0) { // [-1,0)
                // With minScale 0.85 and position -0.5, the scale is 0.5 * 0.15 + 0.85 = 0.925 and
                // the pivot sits at 0.75 of the width.
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(width * (0.5f + 0.5f * (-position)));
            } else { // [0,1]
                // Mirror of the left case: position 0.5 gives scale 0.925 and a pivot at 0.25 of
                // the width.
                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(width * ((1 - position) * 0.5f));
            }
        } else {
            page.setPivotX(0);
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        }
    }
}
