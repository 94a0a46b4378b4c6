/*
 * Holds a normal and a select colour. freshBackGroupDrawable builds from them a StateListDrawable
 * of two rounded rectangles with a 4 dp corner radius. The setters only store colours and the
 * background changes only when freshBackGroupDrawable runs, so call it after setting both.
 */
package com.solrirel.flowlayout.tipflow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container with a rounded background: the normal colour, or the select colour while the view
 * (or the tag holding it) is selected.
 */
public class RadiusLayout extends FrameLayout {
    /**
     * Both colours are 0, fully transparent, until set.
     */
    private int mNormalColor;
    private int mSelectColor;
    private final float mRadius;

    public RadiusLayout(Context context) {
        this(context, null);
    }

    public RadiusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels: density 3 gives 12 px.
        mRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectColor(int selectColor) {
        mSelectColor = selectColor;
    }

    /** Rebuilds the background from the colours set so far. */
    public void freshBackGroupDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so the selected state must come before
        // the empty state set, which matches every state.
        drawable.addState(new int[]{android.R.attr.state_selected}, roundRect(mSelectColor));
        drawable.addState(new int[]{}, roundRect(mNormalColor));
        setBackground(drawable);
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(mRadius);
        return shape;
    }
}
