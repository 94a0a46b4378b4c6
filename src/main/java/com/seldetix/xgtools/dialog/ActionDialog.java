/*
 * Confirm dialog set up in three steps: builder() inflates the layout and wires both buttons,
 * setMessage fills in the text, and show(Object) stores the payload and opens the dialog.
 * builder() must run before setMessage or show, because both use the views and the dialog it
 * creates.
 */
package com.seldetix.xgtools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seldetix.xgtools.R;

/**
 * Confirm dialog: a message with 取消 and 确定. 取消 closes it; 确定 hands the dialog and the
 * object given to show(Object) to the listener, which closes it (without a listener 确定 closes it).
 */
public class ActionDialog {

    private final Activity activity;
    private Dialog dialog;
    private TextView msgView;
    private SimpleActionDialogListner listner;
    private Object data;

    public ActionDialog(Activity activity) {
        this.activity = activity;
    }

    public ActionDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.xq_dialog_action, null);
        msgView = view.findViewById(R.id.xq_dialog_msg);
        dialog = new Dialog(activity, R.style.xq_dialog_style);
        dialog.setContentView(view);
        view.findViewById(R.id.xq_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        // data is read only when 确定 is pressed, so the listener gets the value from the latest
        // show(Object) call.
        view.findViewById(R.id.xq_dialog_ok).setOnClickListener(v -> {
            if (listner != null) {
                // With a listener set, the dialog stays open until the listener dismisses it, so
                // the listener can keep it open.
                listner.onOkClick(dialog, data);
            } else {
                dialog.dismiss();
            }
        });
        return this;
    }

    public ActionDialog setMessage(String message) {
        msgView.setText(message);
        return this;
    }

    /**
     * Can be called before or after builder(), because the click handler reads the field at click
     * time.
     */
    public ActionDialog setDialogLitner(SimpleActionDialogListner listner) {
        this.listner = listner;
        return this;
    }

    public void show(Object data) {
        this.data = data;
        dialog.show();
    }

    public static abstract class SimpleActionDialogListner {
        /**
         * 确定 was pressed; data is what show(Object) was given.
         */
        public abstract void onOkClick(Dialog dialog, Object data);
    }
}
