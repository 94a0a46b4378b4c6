/*
 * Adds no behaviour to ImageButton; the two constructors cover creating it in code and inflating
 * it from XML.
 */
package com.seldetix.xgtools.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The library's ImageButton, used in layouts by its full name.
 */
public class XqImageButton extends ImageButton {

    public XqImageButton(Context context) {
        super(context);
    }

    public XqImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
