/*
 * Item decoration that reserves room after each item in getItemOffsets and paints the divider into
 * that room in onDraw. Both methods use horizontalLines to choose the direction and isLast to skip
 * the final item, so the reserved space and the drawing always agree. Call setOff before layout so
 * the insets count in the reserved space.
 */
package com.seldetix.xgtools.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of dividerHeight px in dividerColor after each item but the last. The lines run across the
 * list's direction: a vertical LinearLayoutManager gets horizontal lines, a horizontal one vertical
 * lines; orientation (0 horizontal lines, 1 vertical lines) only counts for other layout managers.
 * setOff(left, top, right, bottom) insets each line: for a horizontal line, left/right shorten it
 * and top/bottom add space above/below it (the other way round for vertical lines).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Insets set by setOff; all zero by default, which gives a line running from padding to
     * padding with no extra space.
     */
    private int offLeft, offTop, offRight, offBottom;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setOff(int left, int top, int right, int bottom) {
        offLeft = left;
        offTop = top;
        offRight = right;
        offBottom = bottom;
    }

    private boolean horizontalLines(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // A vertical list stacks its items top to bottom, so the lines between them run
            // horizontally.
            return ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
        }
        return orientation == 0;
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter every view counts as last, so nothing is reserved or drawn. Example:
        // with 5 items, positions 0 to 3 get a divider and position 4 does not.
        return adapter == null || parent.getChildAdapterPosition(view) >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (horizontalLines(parent)) {
            // Space goes only below the item: offTop + line + offBottom, for example 8 + 2 + 8 =
            // 18 px. offLeft and offRight only shorten the drawn line.
            outRect.set(0, 0, 0, offTop + dividerHeight + offBottom);
        } else {
            // Vertical lines take space on the right: offLeft + line + offRight.
            outRect.set(0, 0, offLeft + dividerHeight + offRight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = horizontalLines(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // The child's margins are added so the line starts outside the item's margin box,
            // inside the space getItemOffsets reserved.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (horizontal) {
                // Example: child bottom 200, bottom margin 0, offTop 8, height 2 gives a rectangle
                // from y 208 to 210, spanning the width inside the padding less offLeft and
                // offRight.
                int top = child.getBottom() + params.bottomMargin + offTop;
                c.drawRect(parent.getPaddingLeft() + offLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - offRight, top + dividerHeight, paint);
            } else {
                // Mirrors the horizontal case along x: the line starts offLeft past the child's
                // right margin and spans the height inside the padding less offTop and offBottom.
                int left = child.getRight() + params.rightMargin + offLeft;
                c.drawRect(left, parent.getPaddingTop() + offTop,
                        left + dividerHeight, parent.getHeight() - parent.getPaddingBottom() - offBottom, paint);
            }
        }
    }
}
