/*
 * Base for ViewPager page transformers that applies a delegate transformer and then the subclass's
 * own pageTransform to each page.
 */
package com.belnerel.shangxue.utils.viewpagerutils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * position 为页面相对当前页的偏移量：
 * 从1滑向2时，1 的偏移量 0 -> -1，2 的偏移量 1 -> 0
 * 从2滑回1时，1 的偏移量 -1 -> 0，2 的偏移量 0 -> 1
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    public static final float DEFAULT_CENTER = 0.5f;

    /**
     * Defaults to the shared NonPageTransformer; setting it to null skips delegation.
     */
    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    @Override
    public void transformPage(View page, float position) {
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(page, position);
        }
        // Runs after the delegate, so the subclass wins wherever both set the same property.
        pageTransform(page, position);
    }

    protected abstract void pageTransform(View page, float position);
}
