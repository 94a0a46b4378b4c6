/*
 * Lays out up to MAX_COUNT picked images plus an add cell in a four-column grid of square cells.
 * The images list is the only state. Every add or remove rebuilds all child views through
 * refreshCells, and onMeasure and onLayout then size and place them. Picker results arrive through
 * a bus subscription that is made on attach, dropped on detach, and filtered by this instance's
 * random request id.
 */
package com.seldetix.selectimagelayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.RxSelImageResultBean;

/**
 * 选图九宫格：已选图片（右上角 × 删除）加一个"+"格，最多 MAX_COUNT 张；点"+"打开图片选择页，
 * 选择结果经 RxBus 带着本控件的请求号回来。setActivity 之后才能选图。
 */
public class ImageSelView extends ViewGroup {

    public static final int MAX_COUNT = 9;
    /**
     * Request code handed to the selector together with the request id.
     */
    public static final int REQUEST_SELECT_IMAGE = 0x5e1;
    private static final int COLUMNS = 4;

    /**
     * Holds picked images only; the "+" cell is never stored here.
     */
    private final List<ImageSelBean> images = new ArrayList<>(0);
    /**
     * Single shared add cell, which refreshCells recognises by identity.
     */
    private final ImageSelBean addBean = new ImageSelBean(null, Integer.MAX_VALUE);
    /**
     * Random for each instance, so two grids on one screen each accept only their own results.
     */
    private final String rxRequestUUID = UUID.randomUUID().toString();
    private final int spacing;
    private Activity activity;
    private Observable<RxSelImageResultBean> selectObservable;

    public ImageSelView(Context context) {
        this(context, null);
    }

    public ImageSelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6dp gap between cells, both across and down.
        spacing = dp(6);
        // Shows the lone "+" cell before any image is added.
        refreshCells();
    }

    /** The activity the image selector is started from. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Adds an image (file path or url), while there is room. */
    public void addImageSelBean(String url) {
        // Once MAX_COUNT is reached, extra urls are dropped without notice, so a selector result
        // longer than the room left is cut short.
        if (url != null && images.size() < MAX_COUNT) {
            // The sort equals the position before adding, for example 0 for the first image.
            images.add(new ImageSelBean(url, images.size()));
            refreshCells();
        }
    }

    /**
     * The picked images in order, then the "+" cell (sort Integer.MAX_VALUE) while fewer than
     * MAX_COUNT are picked.
     */
    public List<ImageSelBean> getSelectImages() {
        // A fresh list on each call, but the beans in it are the stored ones.
        List<ImageSelBean> list = new ArrayList<>(images);
        if (images.size() < MAX_COUNT) {
            list.add(addBean);
        }
        return list;
    }

    private void selectImages() {
        if (activity == null) {
            return;
        }
        MultiImageSelector.create().showCamera(true).start(activity, REQUEST_SELECT_IMAGE, rxRequestUUID);
    }

    private void removeImage(ImageSelBean bean) {
        // Renumbers the rest so sorts stay 0 to size - 1; removing sort 1 from 0, 1, 2 leaves 0,
        // 1.
        images.remove(bean);
        for (int i = 0; i < images.size(); i++) {
            images.get(i).setSort(i);
        }
        refreshCells();
    }

    private void refreshCells() {
        // Rebuilt from scratch on every change, so click listeners always capture the current
        // beans.
        removeAllViews();
        for (final ImageSelBean bean : getSelectImages()) {
            FrameLayout cell = new FrameLayout(getContext());
            if (bean == addBean) {
                TextView add = new TextView(getContext());
                add.setText("+");
                add.setTextSize(32);
                add.setTextColor(0xFF999999);
                add.setGravity(Gravity.CENTER);
                GradientDrawable border = new GradientDrawable();
                border.setColor(0xFFF5F5F5);
                border.setStroke(dp(1), 0xFFDDDDDD);
                add.setBackground(border);
                cell.addView(add);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectImages();
                    }
                });
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(0xFFEEEEEE);
                ImageDisplay.displayImage(bean.getUrl(), imageView);
                cell.addView(imageView);
                TextView delete = new TextView(getContext());
                delete.setText("×");
                delete.setTextColor(0xFFFFFFFF);
                delete.setGravity(Gravity.CENTER);
                delete.setBackgroundColor(0x99000000);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(bean);
                    }
                });
                // 20dp delete badge pinned to the top-right corner, over the image.
                cell.addView(delete, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.RIGHT));
            }
            addView(cell);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, which uses the same Observable.
        selectObservable = RxBus.get().register(RxSelImageResultBean.class);
        selectObservable.subscribe(new Consumer<RxSelImageResultBean>() {
            @Override
            public void accept(RxSelImageResultBean value) {
                // answers to other requests (other screens, other grids) are not ours
                if (value == null || !rxRequestUUID.equals(value.getRxRequestUUID()) || value.getResultList() == null) {
                    return;
                }
                for (String path : value.getResultList()) {
                    // Each path goes through addImageSelBean, which applies the MAX_COUNT limit.
                    addImageSelBean(path);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        RxBus.get().unregister(RxSelImageResultBean.class, selectObservable);
        selectObservable = null;
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; dp(6) at density 3 gives 18.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080, no padding and spacing 18 give (1080 - 54) / 4 = 256 px cells.
        int cell = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Ceiling division: 5 children need (5 + 3) / 4 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // No gap after the last row: 2 rows of 256 with spacing 18 are 530 high.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            // The column is i % 4 and the row is i / 4; each step is one cell plus one gap.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
