package com.seldetix.nineboximage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldetix.xgtools.tools.image.ImageDisplay;

import java.util.List;

/**
 * 九宫格图片：最多 9 张，3 列方格（4 张时排成 2x2），格间留 SPACING_DP 的空隙。
 */
public class NineBoxImageView extends ViewGroup {

    public static final int MAX_COUNT = 9;
    private static final int SPACING_DP = 4;

    private int spacing;

    public NineBoxImageView(Context context) {
        this(context, null);
    }

    public NineBoxImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (SPACING_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows these image urls (the first nine), replacing what was shown.
     */
    public void addImage(List<String> urls) {
        int count = urls == null ? 0 : Math.min(urls.size(), MAX_COUNT);
        // reuse the image views a recycled row already has
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            addView(imageView);
        }
        for (int i = 0; i < count; i++) {
            ImageDisplay.displayImage(urls.get(i), (ImageView) getChildAt(i));
        }
        requestLayout();
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = (width - getPaddingLeft() - getPaddingRight() - spacing * 2) / 3;
        int rows = (count + columns() - 1) / columns();
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
