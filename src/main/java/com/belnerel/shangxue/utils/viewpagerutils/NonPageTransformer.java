/*
 * Default delegate for BasePageTransformer, only setting a page's horizontal scale.
 */
package com.belnerel.shangxue.utils.viewpagerutils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NonPageTransformer implements ViewPager.PageTransformer {
    /**
     * One shared instance, since the transformer holds no state.
     */
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();
    @Override
    public void transformPage(View page, float position) {
        // 缩放设为接近 1 的值，外观上几乎不变
        page.setScaleX(0.999f);
    }
}
