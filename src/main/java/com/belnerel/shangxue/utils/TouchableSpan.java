/*
 * A ClickableSpan whose colors follow a pressed flag set from outside, while subclasses supply
 * onClick. setPressed only records the flag, and updateDrawState reads it the next time the text
 * is drawn.
 */
package com.belnerel.shangxue.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击的文字，按下时换成按下的文字颜色和背景色（由DynamicLinkMovementMethod设置按下状态）
 */
public abstract class TouchableSpan extends ClickableSpan {

    private boolean mIsPressed;
    private int mNormalTextColor;//正常文字颜色
    private int mPressedTextColor;//按下文字颜色
    private int mPressedBackgroundColor;//按下背景颜色

    public TouchableSpan(int normalTextColor, int pressedTextColor, int pressedBackgroundColor) {
        mNormalTextColor = normalTextColor;
        mPressedTextColor = pressedTextColor;
        mPressedBackgroundColor = pressedBackgroundColor;
    }

    /**
     * Only stores the flag; the caller must trigger a redraw for the new colors to show.
     */
    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link color and underline first, and the lines below override
        // both.
        super.updateDrawState(ds);
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        // Transparent when released, so the press highlight disappears.
        ds.bgColor = mIsPressed ? mPressedBackgroundColor : Color.TRANSPARENT;
        // Underline is turned off in both states.
        ds.setUnderlineText(false);
    }
}
