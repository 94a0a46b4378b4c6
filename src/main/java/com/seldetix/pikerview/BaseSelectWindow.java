/*
 * Base for bottom PopupWindows. The constructor inflates the layout against the activity's decor
 * view, wires cancel to dismiss and ok to onOk followed by dismiss, and keeps every wheel in
 * pikerViews so that size changes reach all of them. Subclasses call addPikerView for more wheels
 * and showWindow to open. showWindow dims the activity and onDismiss restores it, so every way of
 * closing (cancel, ok, a tap outside, back) goes through the same restore.
 */
package com.seldetix.pikerview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldetix.xgtools.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker windows' common part, as text/TextSelectWindow does it: R.layout.chose_one shown from
 * the bottom (title, cancel, ok, and the wheels side by side), the screen behind dimmed while it
 * is open. Subclasses add their wheels and answer in onOk.
 */
public abstract class BaseSelectWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    protected final Activity activity;
    protected final PikerView number_pikerview;
    protected Object extraData;
    /**
     * The decor view serves both as the inflate parent and as the anchor for showAtLocation.
     */
    private final ViewGroup activityRootView;
    private final TextView di_title;
    private final List<PikerView> pikerViews = new ArrayList<>(0);

    protected BaseSelectWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        this.activityRootView = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view is passed only for layout params, with attachToRoot false; the popup then
        // holds the view.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.chose_one, activityRootView, false);
        di_title = (TextView) rootView.findViewById(R.id.di_title);
        di_title.setText("请选择");
        number_pikerview = (PikerView) rootView.findViewById(R.id.number_pikerview);
        // The layout's own wheel is always first in the list, so setItemHeight reaches it too.
        pikerViews.add(number_pikerview);
        Button cancelBtn = (Button) rootView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button okBtn = (Button) rootView.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onOk runs before dismiss, so subclasses can still read the wheels and extraData.
                onOk();
                dismiss();
            }
        });
        setContentView(rootView);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable, with a background drawable even though it is
        // transparent, let a tap outside or back dismiss the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setAnimationStyle(R.style.popupAnimation);
        // The window listens to itself, so the dim is undone on every dismissal path.
        setOnDismissListener(this);
    }

    /** Called when ok is pressed, before the window closes. */
    protected abstract void onOk();

    /** Adds one more wheel to the right of the ones there are, of the same width. */
    protected PikerView addPikerView() {
        // Width 0 with weight 1 splits the row evenly, so three wheels each take a third; the
        // params assume number_pikerview's parent is the LinearLayout row.
        PikerView pikerView = new PikerView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ((ViewGroup) number_pikerview.getParent()).addView(pikerView, params);
        pikerViews.add(pikerView);
        return pikerView;
    }

    public void setTitle(String title) {
        di_title.setText(title);
    }

    /**
     * The same value, in sp, goes to both text sizes of every wheel, so the selected row and the
     * others get equal text.
     */
    public void setItemHeight(int itemHeight) {
        for (PikerView pikerView : pikerViews) {
            pikerView.setValueTextSize(itemHeight);
            pikerView.setLabelTextSize(itemHeight);
        }
    }

    protected void showWindow(Object extraData) {
        // Stored before showing so onOk can read it; each call replaces it.
        this.extraData = extraData;
        ScreenUtils.backgroundAlpha(activity, 0.5f);
        PikerViewUtil.hiddenSoftInput(activity);
        showAtLocation(activityRootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDismiss() {
        ScreenUtils.restorBacgroupAlpa(activity);
    }

    /** Index of text in texts, or 0 when it is not there. */
    protected static int indexOf(String[] texts, String text) {
        // A null text skips the loop and gives 0, as a missing one does, so the result alone
        // cannot tell absence from the first item.
        for (int i = 0; text != null && i < texts.length; i++) {
            if (text.equals(texts[i])) {
                return i;
            }
        }
        return 0;
    }
}
