/*
 * Draws a row of page dots in a LinearLayout and keeps it in step with a ViewPager. The
 * constructor builds one ImageView per page, and onPageSelected later switches which dot uses the
 * selected image. The list imageViews and size are shared between the two, so size must equal the
 * page count.
 */
package com.belnerel.shangxue.frg;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.seldetix.xgtools.tools.ViewTools;

import java.util.ArrayList;
import java.util.List;

public class SchoolViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private List<ImageView> imageViews = new ArrayList<>(0);
    private int size;

    /**
     * Existing children are removed first, so reusing the same layout does not stack old dots; dot
     * 0 starts selected to match the pager's first page.
     */
    public SchoolViewPagerIndicator(BaseActivity activity, LinearLayout layout, int size) {
        this.size = size;
        layout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every dot, including the first, gets a 10dp left margin, converted to pixels for
            // this activity.
            layoutParams.leftMargin = ViewTools.dip2px(activity, 10.0F);
            if (i == 0) {
                imageView.setImageResource(R.mipmap.icon_school_indicator_sel);
            } else {
                imageView.setImageResource(R.mipmap.icon_school_indicator);
            }
            layout.addView(imageView, layoutParams);
            imageViews.add(imageView);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one dot shows the selected image; a position at or beyond size leaves them all
        // unselected, because the loop only covers indices 0 to size-1.
        for (int i = 0; i < size; i++) {
            if (position == i) {
                imageViews.get(i).setImageResource(R.mipmap.icon_school_indicator_sel);
            } else {
                imageViews.get(i).setImageResource(R.mipmap.icon_school_indicator);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
