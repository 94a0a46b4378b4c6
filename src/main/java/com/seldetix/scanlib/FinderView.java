/*
 * Custom view that paints the scan overlay and reports where its box lies, both in its own pixels
 * and mapped onto a camera preview frame. getFrameRect is the single source of the box for both
 * onDraw and getScanImageRect, so the drawn box and the decoded area stay in step when the view
 * resizes.
 */
package com.seldetix.scanlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 扫描框：屏幕中间一个方框，框外变暗，四角描边，框下方一行提示文字。
 */
public class FinderView extends View {

    /**
     * One Paint shared by every drawing step; onDraw sets its style and colour before each use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every getFrameRect call, so a caller that keeps the returned Rect sees it change
     * on the next call.
     */
    private final Rect frame = new Rect();
    private String descText;

    public FinderView(Context context) {
        this(context, null);
    }

    public FinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14sp converted to pixels through the display metrics, so the hint follows the user's
        // font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setDescText(String descText) {
        this.descText = descText;
        invalidate();
    }

    /** The scan box in this view's coordinates: a centred square of 65% of the shorter side. */
    public Rect getFrameRect() {
        // For an 800 x 1280 view the side is 520, giving the box (140, 380)-(660, 900).
        int side = (int) (Math.min(getWidth(), getHeight()) * 0.65f);
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    /**
     * The scan box mapped onto a preview frame of this size. The camera's frames are landscape;
     * when this view is portrait the preview is shown turned 90° clockwise, so the view's y runs
     * along the frame's x and the view's x runs back along the frame's y.
     */
    public Rect getScanImageRect(Camera.Size previewSize) {
        Rect box = getFrameRect();
        // Kept at least 1, so a call before layout divides by 1 instead of 0.
        int viewW = Math.max(getWidth(), 1);
        int viewH = Math.max(getHeight(), 1);
        int imageW = previewSize.width;
        int imageH = previewSize.height;
        Rect rect = new Rect();
        // True when exactly one of the view and the frame is portrait, meaning the preview is
        // shown turned.
        if ((viewW < viewH) != (imageW < imageH)) {
            // Example: the 800 x 1280 box over a 1280 x 720 frame maps to left 380, right 900, top
            // (800 - 660) * 720 / 800 = 126 and bottom 594.
            rect.left = box.top * imageW / viewH;
            rect.right = box.bottom * imageW / viewH;
            rect.top = (viewW - box.right) * imageH / viewW;
            rect.bottom = (viewW - box.left) * imageH / viewW;
        } else {
            rect.left = box.left * imageW / viewW;
            rect.right = box.right * imageW / viewW;
            rect.top = box.top * imageH / viewH;
            rect.bottom = box.bottom * imageH / viewH;
        }
        // Clips rounding or oversize results to the frame bounds.
        rect.intersect(0, 0, imageW, imageH);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect box = getFrameRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        // Translucent black with alpha 0x99, drawn as four bands around the box.
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, width, box.top, paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, width, box.bottom, paint);
        canvas.drawRect(0, box.bottom, width, height, paint);

        float density = getResources().getDisplayMetrics().density;
        // Corner marks are 20dp long and 4dp thick and sit inside the box edges.
        int corner = (int) (20 * density);
        int thick = (int) (4 * density);
        paint.setColor(0xFFCCA873);
        canvas.drawRect(box.left, box.top, box.left + corner, box.top + thick, paint);
        canvas.drawRect(box.left, box.top, box.left + thick, box.top + corner, paint);
        canvas.drawRect(box.right - corner, box.top, box.right, box.top + thick, paint);
        canvas.drawRect(box.right - thick, box.top, box.right, box.top + corner, paint);
        canvas.drawRect(box.left, box.bottom - thick, box.left + corner, box.bottom, paint);
        canvas.drawRect(box.left, box.bottom - corner, box.left + thick, box.bottom, paint);
        canvas.drawRect(box.right - corner, box.bottom - thick, box.right, box.bottom, paint);
        canvas.drawRect(box.right - thick, box.bottom - corner, box.right, box.bottom, paint);

        if (descText != null) {
            paint.setColor(0xFFFFFFFF);
            // Centred horizontally by the CENTER alignment set in the constructor; the baseline
            // sits 32dp below the box.
            canvas.drawText(descText, width / 2f, box.bottom + 32 * density, paint);
        }
    }
}
