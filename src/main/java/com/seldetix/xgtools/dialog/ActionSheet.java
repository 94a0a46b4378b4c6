/*
 * Bottom sheet made by builder(), filled by addSheetItem calls in display order, and opened by
 * show(). Each item is a 48 dp TextView, with a 1 px line above every item after the first. The
 * index passed to the listener is the order of the addSheetItem call. builder() must come first,
 * because addSheetItem adds views to the layout it inflates.
 */
package com.seldetix.xgtools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetix.xgtools.R;
import com.seldetix.xgtools.tools.ViewTools;

/**
 * Bottom sheet of items with 取消 under them. Tapping an item closes the sheet and calls its
 * listener with the item's index (0 for the first item added).
 */
public class ActionSheet {

    private final Activity activity;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    private int itemCount;

    public ActionSheet(Activity activity) {
        this.activity = activity;
    }

    public ActionSheet builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.xq_dialog_action_sheet, null);
        itemsLayout = view.findViewById(R.id.xq_sheet_items);
        dialog = new Dialog(activity, R.style.xq_dialog_style);
        dialog.setContentView(view);
        // Docked at the bottom and as wide as the screen; the height follows the items.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.xq_sheet_cancel).setOnClickListener(v -> dialog.dismiss());
        return this;
    }

    public ActionSheet addSheetItem(String text, SheetItemColor color, int textSizeSp, final OnSheetItemClickListener listener) {
        // Taken before the counter advances and captured as final, so each click handler reports
        // its own index; for example, the third call gives 2.
        final int which = itemCount++;
        // Lines go only between items: three items get two lines, and no line appears above the
        // first item.
        if (which > 0) {
            View line = new View(activity);
            line.setBackgroundColor(activity.getResources().getColor(R.color.xq_dialog_line));
            // One pixel tall, not one dp, so the line stays a single pixel on every screen
            // density.
            itemsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(color.color);
        // Size is in sp, so it follows the user's font scale.
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        item.setOnClickListener(v -> {
            // The sheet is dismissed before the listener runs, so the listener may open another
            // dialog.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewTools.dip2px(activity, 48)));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        BLUE(0xFF037BFF);

        /**
         * An ARGB int passed straight to setTextColor.
         */
        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }
}
