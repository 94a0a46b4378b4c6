/*
 * Keeps a scrolling view below a CustomHeaderLayout and collapses or expands the header's first
 * child during vertical nested scrolls. layoutDependsOn caches the header and its first child.
 * Measuring and layout size the scrolling view to the space left by a collapsed header and shift
 * it below the header's current height. Each pre-scroll step resizes that first child between
 * heights captured at the first scroll start, consumes the matching distance and reports the new
 * height to the header.
 */
package com.seldetix.xgtools.widgets.meds;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.seldetix.xgtools.tools.ViewTools;

public class CustomHeaderLayoutBehavior extends CoordinatorLayout.Behavior<View> {
    interface CircleHeaderLayoutParentTopListner {
        void onHeaderSizeChange(int maxHeight, int minHeight, int nowHeight, int heightOffset);
    }

    /**
     * The same object as customHeaderLayout, held through the interface so resize events reach it.
     */
    private CircleHeaderLayoutParentTopListner sircleHeaderLayoutParentTop;

    private RelativeLayout header_true_layout;
    private CustomHeaderLayout customHeaderLayout;
    /**
     * -1 means not yet captured; both values are filled in at the first nested scroll start.
     */
    private int fullHeight = -1;
    private int miniHeght = -1;

    public CustomHeaderLayoutBehavior() {

    }

    public CustomHeaderLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        //检查当前view 的关系是满足
        //依赖的是不是规定的view
        if (dependency instanceof CustomHeaderLayout) {
            sircleHeaderLayoutParentTop = (CircleHeaderLayoutParentTopListner) dependency;
            customHeaderLayout = (CustomHeaderLayout) dependency;
            // The header's first child must be a RelativeLayout or this cast throws; it is the
            // view whose height is changed.
            header_true_layout = (RelativeLayout) customHeaderLayout.getChildAt(0);
            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Example: a parent height of 1920 minus a header minimum of 150 plus a 60 px status bar
        // gives an exact 1710, the space left when the header is collapsed.
        int meheightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(parentHeightMeasureSpec) - queryCustomHeaderLayoutMinHeight(parent), View.MeasureSpec.EXACTLY);
        child.measure(parentWidthMeasureSpec, meheightMeasureSpec);
        return true;
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The parent places the child normally first, then the child is shifted down by the
        // header's current height.
        parent.onLayoutChild(child, layoutDirection);
        child.offsetTopAndBottom(queryCustomHeaderLayoutHeight(parent));
        return true;
    }

    /**
     * 查询CustomHeaderLayout的高度
     */
    private int queryCustomHeaderLayoutHeight(CoordinatorLayout layout) {
        // Uses the first CustomHeaderLayout child found; with none it returns 0 and the child is
        // not shifted.
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (layout.getChildAt(i) instanceof CustomHeaderLayout) {
                return layout.getChildAt(i).getHeight();
            }
        }
        return 0;
    }

    /**
     * 查询CustomHeaderLayout的最小高度
     */
    private int queryCustomHeaderLayoutMinHeight(CoordinatorLayout layout) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (layout.getChildAt(i) instanceof CustomHeaderLayout) {
                // From API 23 the status bar height is added to the header's minimum height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return layout.getChildAt(i).getMinimumHeight() + ViewTools.getStatusBarHeight(layout.getContext());
                } else {
                    return layout.getChildAt(i).getMinimumHeight();
                }
            }
        }
        return 0;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Relies on layoutDependsOn having already cached header_true_layout. Pinning
        // params.height to the measured pixels makes the later per-step heights absolute values.
        if (fullHeight == -1 || miniHeght == -1) {
            //初始化最大高度和最小高度
            fullHeight = header_true_layout.getHeight();
            miniHeght = header_true_layout.getMinimumHeight();
            ViewGroup.LayoutParams params = header_true_layout.getLayoutParams();
            params.height = fullHeight;
            header_true_layout.setLayoutParams(params);
        }
        // Accepts only vertical scrolls whose direct target is this child.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && child == directTargetChild;

    }


    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Upward example: height 300, minimum 100 and dy 250 give a remainder of 50, so the height
        // clamps to 100 and 200 px are consumed; dy 50 would set 250 and consume all 50.
        int nowHeght = header_true_layout.getHeight();
        ViewGroup.LayoutParams params = header_true_layout.getLayoutParams();

        if (dy > 0) {//向上滑动-》隐藏 top layout  header_layout
            if (nowHeght > miniHeght) {
                int remainder = nowHeght - dy;
                if (remainder < miniHeght) {
                    int _consumed = nowHeght - miniHeght;
                    params.height = miniHeght;
                    consumed[1] = _consumed;//滑动完成之后 告诉parent 我处理了多少  parent知道了 就不会继续往下滑了
                    if (sircleHeaderLayoutParentTop != null)
                        sircleHeaderLayoutParentTop.onHeaderSizeChange(fullHeight, miniHeght, miniHeght, _consumed);
                } else {
                    params.height = remainder;
                    consumed[1] = dy;//消费了所有的默认
                    if (sircleHeaderLayoutParentTop != null)
                        sircleHeaderLayoutParentTop.onHeaderSizeChange(fullHeight, miniHeght, remainder, dy);

                }

                // setLayoutParams requests a new layout at the changed height; a header already at
                // its minimum consumes nothing, so the parent keeps the whole scroll.
                header_true_layout.setLayoutParams(params);
            }
        } else {
            //向下滑动 展开 top layout  header_layout
            if (nowHeght < fullHeight) {
                int _consumed;
                // Downward example: height 100, full 300 and dy -250 give 350, so the height
                // clamps to 300 and -200 is consumed, leaving -50 for the parent.
                int remainder = nowHeght - dy;
                if (remainder >= fullHeight) {
                    // Negative, like dy: the part of the downward scroll that the header took.
                    _consumed = nowHeght - fullHeight;
                    params.height = fullHeight;
                    consumed[1] = _consumed;//滑动完成之后 告诉parent 我处理了多少  parent知道了 就不会继续往下滑了
                    if (sircleHeaderLayoutParentTop != null)
                        sircleHeaderLayoutParentTop.onHeaderSizeChange(fullHeight, miniHeght, fullHeight, _consumed);
                } else {
                    params.height = remainder;
                    consumed[1] = dy;//消费了所有的默认
                    if (sircleHeaderLayoutParentTop != null)
                        sircleHeaderLayoutParentTop.onHeaderSizeChange(fullHeight, miniHeght, remainder, dy);

                }
                header_true_layout.setLayoutParams(params);
            }
        }
    }

}
