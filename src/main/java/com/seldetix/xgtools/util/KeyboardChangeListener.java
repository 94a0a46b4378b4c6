/*
 * Registers a global-layout listener on the given view that compares the window's visible bottom
 * with the root view's height after each layout. The callback runs only when the open/closed state
 * flips, not on every layout.
 */
package com.seldetix.xgtools.util;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes: the visible part of the window seen from the view
 * given shrinks by more than a quarter of the window's height while the keyboard is open.
 */
public class KeyboardChangeListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    /**
     * Starts false, so the first layout with the keyboard closed reports nothing.
     */
    private boolean showing;

    public KeyboardChangeListener(View contentView) {
        this.contentView = contentView;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    private void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int windowHeight = contentView.getRootView().getHeight();
        // E.g. a root of 1920 and a visible bottom of 1100 give 820, above the quarter of 480, so
        // the keyboard counts as open with a height of 820; smaller gaps at the bottom stay under
        // the threshold.
        int keyboardHeight = windowHeight - r.bottom;
        boolean show = windowHeight > 0 && keyboardHeight > windowHeight / 4;
        if (show != showing) {
            showing = show;
            // A listener set late misses earlier changes; showing is still updated when no
            // listener is set.
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}
