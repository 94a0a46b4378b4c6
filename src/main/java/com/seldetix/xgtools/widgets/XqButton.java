/*
 * Adds no behaviour to Button; the two constructors cover creating it in code and inflating it
 * from XML.
 */
package com.seldetix.xgtools.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The library's Button, used in layouts by its full name.
 */
public class XqButton extends Button {

    public XqButton(Context context) {
        super(context);
    }

    public XqButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
