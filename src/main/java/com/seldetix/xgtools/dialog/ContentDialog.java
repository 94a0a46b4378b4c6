/*
 * Abstract dialog for custom content: a subclass names a layout and fills it in setViewData, which
 * builder() calls after it creates the dialog. builder() must run before show, getDialog or
 * dismiss, because all three use the dialog it creates.
 */
package com.seldetix.xgtools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seldetix.xgtools.R;

/**
 * Dialog whose content is the layout contentLayoutId(); builder() inflates it and hands the dialog
 * and the content view to setViewData. The window takes 85% of the screen width.
 */
public abstract class ContentDialog {

    protected Activity activity;
    private Dialog dialog;

    public ContentDialog(Activity activity) {
        this.activity = activity;
    }

    public abstract int contentLayoutId();

    public abstract void setViewData(Dialog dialog, View view);

    public ContentDialog builder() {
        // Inflating against a throwaway FrameLayout with attach false keeps the root's layout
        // attributes, which inflating with a null parent would drop.
        View view = LayoutInflater.from(activity).inflate(contentLayoutId(), new FrameLayout(activity), false);
        dialog = new Dialog(activity, R.style.xq_dialog_style);
        dialog.setContentView(view);
        // Example: on a 1080 px wide screen the window is 918 px wide; the cast cuts off any
        // fraction.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setViewData(dialog, view);
        return this;
    }

    public void show(Object data) {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
