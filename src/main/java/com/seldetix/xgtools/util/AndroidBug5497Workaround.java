/*
 * A global-layout listener on the layout root measures the window's visible frame after each
 * layout. While the keyboard covers more than a quarter of the window, it sets the root's height
 * to that visible height; otherwise it sets it back to MATCH_PARENT. The listener is the only
 * thing holding the instance.
 */
package com.seldetix.xgtools.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps the content view resizing when the soft keyboard opens in windows where adjustResize does
 * not (full screen / translucent status bar): the content's height follows the visible part of
 * the window. Call it after setContentView.
 */
public class AndroidBug5497Workaround {

    /**
     * First child of android.R.id.content, the view setContentView installed; it is null before
     * setContentView, and then no listener is added.
     */
    private final View childOfContent;
    /**
     * Visible height applied last time; it starts at 0, so the first real measurement always
     * applies.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        if (childOfContent != null) {
            childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Skipping an unchanged height stops the requestLayout below from looping, because that
        // call triggers this listener again; a height of 0 or less means nothing is laid out yet.
        if (usableHeightNow == usableHeightPrevious || usableHeightNow <= 0) {
            return;
        }
        int fullHeight = childOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
        // E.g. with a root of 1920 and a visible height of 1100, the gap of 820 is above 480, so
        // the height becomes 1100; a visible height of 1850 leaves 70 and restores MATCH_PARENT.
        if (fullHeight - usableHeightNow > fullHeight / 4) {
            // keyboard open: the content ends where the keyboard starts
            params.height = usableHeightNow;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
