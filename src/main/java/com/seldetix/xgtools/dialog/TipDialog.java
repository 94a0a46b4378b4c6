/*
 * One-button tip dialog built on the confirm layout. builder() hides the message, the cancel
 * button and the line between the buttons, then sets the cancel rules and the 确定 handler. setTitle
 * and setMessage fill in the text, and show opens the dialog. builder() must run first, because
 * the setters use its views.
 */
package com.seldetix.xgtools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seldetix.xgtools.R;

/**
 * One-button tip: a title (提示 unless setTitle gives one) and an optional message, with 确定,
 * which closes the dialog and then calls the listener, if any.
 */
public class TipDialog {

    private final Activity activity;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;

    public TipDialog(Activity activity) {
        this.activity = activity;
    }

    public TipDialog builder(boolean cancelable, boolean canceledOnTouchOutside, final OnOkClickListner listner) {
        View view = LayoutInflater.from(activity).inflate(R.layout.xq_dialog_action, null);
        titleView = view.findViewById(R.id.xq_dialog_title);
        msgView = view.findViewById(R.id.xq_dialog_msg);
        // Hidden until setMessage supplies text, so a tip with only a title shows no empty message
        // area.
        msgView.setVisibility(View.GONE);
        view.findViewById(R.id.xq_dialog_cancel).setVisibility(View.GONE);
        // With 取消 gone, its separator would stand alone, so it is hidden too.
        view.findViewById(R.id.xq_dialog_btn_line).setVisibility(View.GONE);
        dialog = new Dialog(activity, R.style.xq_dialog_style);
        dialog.setContentView(view);
        // Closing the dialog by cancelling never calls the listener; only 确定 does.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        view.findViewById(R.id.xq_dialog_ok).setOnClickListener(v -> {
            // Dismissed before the callback, so the listener may open another dialog.
            dialog.dismiss();
            if (listner != null) {
                listner.OnOkClick();
            }
        });
        return this;
    }

    public TipDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public TipDialog setMessage(String message) {
        msgView.setText(message);
        msgView.setVisibility(View.VISIBLE);
        return this;
    }

    public void show(Object data) {
        dialog.show();
    }

    public interface OnOkClickListner {
        void OnOkClick();
    }
}
