/*
 * A single-column wheel drawn on a canvas: currentItem is the row at the middle and offset is the
 * drag distance from rest. Touch moves call moveBy, which shifts offset and steps currentItem
 * whenever a neighbouring row passes the middle. On release, a fast swipe starts a Scroller fling
 * and a slow one starts a short settle scroll. scrollStep plays both frame by frame through
 * moveBy, and a fling ends in a settle. notifySelected reports the item only when offset is back
 * to zero, and only once per change.
 */
package com.seldetix.pikerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 滚轮选择器：竖排的一列文字，中间一行是选中项；上下拖动或快速滑动滚动，停下时对齐到一行，
 * 选中项变了就回调 OnSelectListener。
 */
public class PikerView extends View {

    public interface OnSelectListener {
        void onSelect(PikerView pikerView, int index);
    }

    /** Rows shown: the selected one in the middle and two above and below it. */
    private static final int VISIBLE_COUNT = 5;

    private PikerViewAdapter adapter;
    private OnSelectListener onSelectListener;
    private int currentItem;
    /**
     * Last index reported to the listener. It starts at -1, so the first settle reports even item
     * 0. setCurrentItem also sets it, so an item set in code is not reported.
     */
    private int notifiedItem = -1;
    /** How far the rows are dragged off their resting place, in px (positive = down). */
    private float offset;
    private float valueTextSize;
    private float labelTextSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    /**
     * Touch y of the previous event; each move is applied as the difference from it.
     */
    private float lastTouchY;
    /**
     * Scroller y already applied; each frame applies only the difference from it.
     */
    private int lastScrollY;
    /**
     * True while a fling runs; the end of a fling leads into settle instead of reporting straight
     * away.
     */
    private boolean flinging;

    public PikerView(Context context) {
        this(context, null);
    }

    public PikerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        valueTextSize = sp(18);
        labelTextSize = sp(15);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(PikerViewAdapter adapter) {
        this.adapter = adapter;
        // Keeps the current index if the new adapter is long enough, otherwise clamps it; an empty
        // adapter gives max(0, -1) = 0.
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        offset = 0;
        scroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    public PikerViewAdapter getAdapter() {
        return adapter;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves straight to the item (clamped to the adapter); does not call the select listener.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        flinging = false;
        offset = 0;
        currentItem = Math.max(0, Math.min(index, count() - 1));
        // Marks the item as already reported, so the next settle does not call the listener for
        // it.
        notifiedItem = currentItem;
        invalidate();
    }

    /** Text size of the selected row, in sp. */
    public void setValueTextSize(int size) {
        valueTextSize = sp(size);
        requestLayout();
        invalidate();
    }

    /** Text size of the other rows, in sp. */
    public void setLabelTextSize(int size) {
        labelTextSize = sp(size);
        requestLayout();
        invalidate();
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        // Row height is 2.2 times the larger text size: 18sp at density 2 is 36 px, so rows are 79
        // px.
        return (int) (Math.max(valueTextSize, labelTextSize) * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit it asks for six times the value text size; otherwise it takes the
        // full offered width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (valueTextSize * 6) : MeasureSpec.getSize(widthMeasureSpec);
        // Asks for five rows plus padding; resolveSize lets an EXACTLY height, or a smaller
        // AT_MOST one, win.
        int height = resolveSize(itemHeight() * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        // lines above and below the selected row
        paint.setColor(0xFFDDDDDD);
        paint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        canvas.drawLine(0, centerY - itemH / 2f, getWidth(), centerY - itemH / 2f, paint);
        canvas.drawLine(0, centerY + itemH / 2f, getWidth(), centerY + itemH / 2f, paint);
        // half is 3, one row more than the two visible on each side, so a row coming in from the
        // edge is already drawn during a drag.
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count()) {
                continue;
            }
            String text = adapter.getItem(i);
            if (text == null) {
                continue;
            }
            // Row i sits (i - currentItem) rows from the middle, shifted by offset.
            float y = centerY + (i - currentItem) * itemH + offset;
            // The selected style follows whichever row is now within half a row of the middle.
            boolean selected = Math.abs(y - centerY) < itemH / 2f;
            paint.setTextSize(selected ? valueTextSize : labelTextSize);
            float textWidth = paint.measureText(text);
            // Text wider than the inner width is scaled down in proportion; 300 px of text in 200
            // px shrinks by 2/3.
            if (available > 0 && textWidth > available) {
                paint.setTextSize(paint.getTextSize() * available / textWidth);
            }
            paint.setColor(selected ? 0xFF333333 : 0xFF999999);
            // rows fade out towards the edges
            float fade = 1f - Math.min(1f, Math.abs(y - centerY) / (itemH * (half + 0.5f)));
            // Alpha runs from full at the middle down to 30% at 3.5 rows away. One row away, fade
            // = 1 - 1/3.5 ≈ 0.714, so alpha is (int) (255 * 0.8) = 204.
            paint.setAlpha((int) (255 * (0.3f + 0.7f * fade)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centres the glyphs on y; ascent is negative, so the baseline moves down by half the
            // text height.
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2f, paint);
            paint.setAlpha(255);
        }
    }

    /**
     * Drags the rows by dy px; the selected item follows the row nearest the middle, and the
     * list stops at its first and last items.
     */
    private boolean moveBy(float dy) {
        int itemH = itemHeight();
        // With itemH 80, a drag that leaves offset at 50 passes 40, so currentItem drops by one
        // and offset becomes -30.
        offset += dy;
        while (offset > itemH / 2f && currentItem > 0) {
            currentItem--;
            offset -= itemH;
        }
        while (offset < -itemH / 2f && currentItem < count() - 1) {
            currentItem++;
            offset += itemH;
        }
        boolean stopped = false;
        // At the first or last item, any further pull is dropped: offset snaps to 0, and stopped
        // tells a fling to end.
        if ((currentItem <= 0 && offset > 0) || (currentItem >= count() - 1 && offset < 0)) {
            offset = 0;
            stopped = true;
        }
        invalidate();
        return stopped;
    }

    /** Scrolls the rows back so the selected one rests in the middle. */
    private void settle() {
        flinging = false;
        // Rounding means a leftover under half a pixel counts as being at rest.
        if (Math.round(offset) != 0) {
            lastScrollY = 0;
            // Scrolls by -offset over 200 ms; scrollStep feeds the steps into moveBy until offset
            // is about zero.
            scroller.startScroll(0, 0, 0, -Math.round(offset), 200);
            startScrolling();
        } else {
            offset = 0;
            notifySelected();
        }
    }

    private void notifySelected() {
        invalidate();
        // Reports only a change, and never for an empty adapter.
        if (currentItem != notifiedItem && count() > 0) {
            notifiedItem = currentItem;
            if (onSelectListener != null) {
                onSelectListener.onSelect(this, currentItem);
            }
        }
    }

    /** One frame of the fling or settle scroll; it posts itself again until the scroll ends. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // It also returns once a touch down has force-finished the scroller, so no more frames
            // are posted.
            if (!scroller.computeScrollOffset()) {
                return;
            }
            int y = scroller.getCurrY();
            // The scroller's y is counted from 0, so moveBy gets only the change since the last
            // frame.
            boolean stopped = moveBy(y - lastScrollY);
            lastScrollY = y;
            // Reaching the first or last item ends the fling early.
            if (flinging && stopped) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                // A fling can end between rows, so settle runs a second scroll; settle clears
                // flinging, so the end of that scroll reports.
                if (flinging) {
                    settle();
                } else {
                    // The end of a settle scroll: clears any rounding remainder and reports the
                    // item.
                    offset = 0;
                    notifySelected();
                }
            } else {
                postOnAnimation(this);
            }
        }
    };

    private void startScrolling() {
        // Removes any pending step first, so only one chain of frames runs.
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view refuses touches, leaving them to the parent.
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                lastTouchY = event.getY();
                // Keeps a scrolling parent from taking the vertical drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, positive downward like offset, so the fling moves the rows
                // the way the finger went.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    flinging = true;
                    lastScrollY = 0;
                    // The fling may run the whole list height either way; moveBy stops it at the
                    // first and last items anyway.
                    int range = itemHeight() * count();
                    scroller.fling(0, 0, 0, velocity, 0, 0, -range, range);
                    startScrolling();
                } else {
                    settle();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
