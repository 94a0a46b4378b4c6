/*
 * A grid of up to MAX_COUNT image cells. addImage stores the urls and grows or shrinks the child
 * ImageViews to match; onMeasure sizes every cell from a third of the width; onLayout places the
 * cells row by row with spacing between them. The child count decides the columns: 2 for exactly
 * four images, 3 otherwise. The urls list and the child order are kept in step, so a tap on child
 * i opens the viewer at url i with every cell's screen rectangle for the zoom.
 */
package com.seldetix.nineboximage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldetix.pictureviewer.ImageLoactionBean;
import com.seldetix.pictureviewer.PictureViewerNewActivity;
import com.seldetix.xgtools.tools.image.ImageDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多 9 张，3 列方格（4 张时排成 2x2），格间留 SPACING_DP 的空隙。
 * 点一张图，从它开始在 PictureViewerNewActivity 里全屏查看这几张图。
 */
public class NineBoxImageView extends ViewGroup {

    public static final int MAX_COUNT = 9;
    private static final int SPACING_DP = 4;

    /**
     * Gap between cells in px, rounded from SPACING_DP.
     */
    private int spacing;
    private final List<String> urls = new ArrayList<>(0);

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
        this.urls.clear();
        if (urls != null) {
            // Only the first MAX_COUNT urls are kept; 12 urls keep indexes 0 to 8.
            this.urls.addAll(urls.subList(0, Math.min(urls.size(), MAX_COUNT)));
        }
        int count = this.urls.size();
        // reuse the image views a recycled row already has
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            // The new view's index equals the child count before it is added. Because views are
            // only ever removed from the end, each captured index stays equal to its position.
            final int index = getChildCount();
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openViewer(index);
                }
            });
            addView(imageView);
        }
        for (int i = 0; i < count; i++) {
            // Every cell is reloaded, reused ones included, so an old picture does not stay in a
            // kept view.
            ImageDisplay.displayImage(this.urls.get(i), (ImageView) getChildAt(i));
        }
        // The cell count, and with it the columns and rows, may have changed, so measure again.
        requestLayout();
    }

    /**
     * Opens the viewer at this image; each image opens from its cell's place on the screen.
     */
    private void openViewer(int position) {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity turns up; if none does, the tap does
        // nothing.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        // Screen positions are read at tap time, so they match where the cells are now, after any
        // scrolling.
        List<ImageLoactionBean> images = new ArrayList<>(urls.size());
        for (int i = 0; i < urls.size(); i++) {
            View child = getChildAt(i);
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            ImageLoactionBean bean = new ImageLoactionBean(urls.get(i));
            bean.setX(location[0]);
            bean.setY(location[1]);
            bean.setW(child.getWidth());
            bean.setH(child.getHeight());
            images.add(bean);
        }
        PictureViewerNewActivity.start((Activity) context, images, position);
    }

    private int columns() {
        // Only exactly four images form a 2x2 grid; 5 images still use 3 columns.
        return getChildCount() == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // The cell is a third of the inner width minus two gaps even with 2 columns, so a 2x2 grid
        // keeps the same cell size and the right third stays empty. At 320 px wide, no padding and
        // 4 px spacing: (320 - 8) / 3 = 104.
        int cell = (width - getPaddingLeft() - getPaddingRight() - spacing * 2) / 3;
        // Rows round up: 7 images in 3 columns give (7 + 2) / 3 = 3.
        int rows = (count + columns() - 1) / columns();
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // There is no gap below the last row; zero images measure as only the padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cell size comes from the measured child, so the layout matches onMeasure.
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
