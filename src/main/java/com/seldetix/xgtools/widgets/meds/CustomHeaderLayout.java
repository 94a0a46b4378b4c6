/*
 * Forwards header size changes to an optional listener. CustomHeaderLayoutBehavior calls
 * onHeaderSizeChange on this layout while a nested scroll resizes its first child. The layout
 * passes the four values on to the listener that was set, or drops them if none was.
 */
package com.seldetix.xgtools.widgets.meds;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomHeaderLayout extends LinearLayout implements CustomHeaderLayoutBehavior.CircleHeaderLayoutParentTopListner {
    public CustomHeaderLayout(Context context) {
        super(context);
    }

    public CustomHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until set. It can be replaced, or cleared with null, at any time.
     */
    private CustomHeaderLayoutLayoutSizeChangeLisnter customHeaderLayoutLayoutSizeChangeLisnter;

    public void setCustomHeaderLayoutLayoutSizeChangeLisnter(CustomHeaderLayoutLayoutSizeChangeLisnter customHeaderLayoutLayoutSizeChangeLisnter) {
        this.customHeaderLayoutLayoutSizeChangeLisnter = customHeaderLayoutLayoutSizeChangeLisnter;
    }

    @Override
    public void onHeaderSizeChange(int maxHeight, int minHeight, int nowHeight, int heightOffset) {
        // The values are passed through unchanged. With no listener the call does nothing.
        if (customHeaderLayoutLayoutSizeChangeLisnter != null) {
            customHeaderLayoutLayoutSizeChangeLisnter.onCustomHeaderSizeChange(maxHeight, minHeight, nowHeight, heightOffset);
        }
    }

    public interface CustomHeaderLayoutLayoutSizeChangeLisnter {
        void onCustomHeaderSizeChange(int maxHeight, int minHeight, int nowHeight, int heightOffset);
    }
}
