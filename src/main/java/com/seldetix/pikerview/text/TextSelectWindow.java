/*
 * Shows a bottom-anchored popup holding a PikerView over a fixed list of strings and reports the
 * chosen string through a TextSelectedListener. The Activity constructor inflates the layout,
 * wires the picker to a TextPakerAdapter and configures the popup. show dims the activity, hides
 * the soft keyboard, keeps a caller object and preselects a matching item. The OK button passes
 * the picked string and that object to the listener, then dismisses, and every dismissal runs
 * onDismiss.
 */
package com.seldetix.pikerview.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldetix.pikerview.PikerView;
import com.seldetix.pikerview.PikerViewUtil;
import com.seldetix.pikerview.R;
import com.seldetix.xgtools.util.ScreenUtils;

@SuppressWarnings("ConstantConditions")
public class TextSelectWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private PikerView number_pikerview;
    private RelativeLayout title_layout;
    private TextView di_title;
    private Button cancelBtn;
    private Button okBtn;

    private TextSelectedListener starselectedListener;
    private Activity activity;
    private ViewGroup activityRootView;
    private View rootView;
    /**
     * Caller object from the latest show call, handed back unchanged with the selected text; null
     * until show runs.
     */
    private Object requestObj;
    private String[] allStrings;
    private TextPakerAdapter staradpter;

    public TextSelectWindow(Activity activity, TextSelectedListener starselectedListener , String[] allStrings) {
        super(activity);
        this.activity = activity;
        this.starselectedListener = starselectedListener;
        // The decor view is both the inflation parent in getRootView and the anchor for
        // showAtLocation, so it must be read before rootView is built.
        this.activityRootView = (ViewGroup) activity.getWindow().getDecorView();
        this.rootView = getRootView(activity);
        this.allStrings = allStrings;
        // Runs only after allStrings is assigned, because it creates the TextPakerAdapter from
        // that array.
        initView(rootView);
        setContentView(rootView);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setAnimationStyle(R.style.popupAnimation);
        setOnDismissListener(this);
    }


    /**
     * Registered in the constructor, so cancel, OK, outside touches and back presses all reach
     * this call, which pairs with the ScreenUtils.backgroundAlpha call made in show.
     */
    @Override
    public void onDismiss() {
        ScreenUtils.restorBacgroupAlpa(activity);
    }
    
    /**
     * The same value goes to both the value and the label text sizes of the picker.
     */
    public void setItemHeight(int itemHeight){
        number_pikerview.setValueTextSize(itemHeight);
        number_pikerview.setLabelTextSize(itemHeight);
    }
    
    /**
     * The popup is placed at the bottom of the decor view before the picker position is set; a
     * null or unmatched selectedString leaves item 0 selected.
     */
    public void show(Object obj,String selectedString){
        ScreenUtils.backgroundAlpha(activity,0.5f);
        PikerViewUtil.hiddenSoftInput(activity);
        requestObj = obj;
        showAtLocation(activityRootView, Gravity.BOTTOM,0,0);
        number_pikerview.setCurrentItem(getPostion(selectedString));
    }

    /**
     * Linear search for the first exact, case-sensitive match: with {"A","B","A"}, "A" gives 0,
     * "B" gives 1, and "C" or null gives 0, the same as the first item.
     */
    public int getPostion(String selectedString){
        if(selectedString==null){
            return 0;
        }
        for (int i=0;i<allStrings.length;i++){
            if(selectedString.equals(allStrings[i])){
                return i;
            }
        }
        return 0;
    }

    public void setTitle(String title){
        di_title.setText(title);
    }
    
    public void setTitleBackGroudColor(int colorID) {
        title_layout.setBackgroundColor(colorID);
    }

    public void setOkAndCancelDrawable(int drawableID) {
        okBtn.setBackgroundResource(drawableID);
        cancelBtn.setBackgroundResource(drawableID);
    }

    private void initView(View rootView) {
        title_layout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
        di_title = (TextView) rootView.findViewById(R.id.di_title);
        di_title.setText("请选择");
        number_pikerview = (PikerView) rootView.findViewById(R.id.number_pikerview);
        staradpter = new TextPakerAdapter(allStrings);
        number_pikerview.setAdapter(staradpter);
        cancelBtn = (Button) rootView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okBtn = (Button) rootView.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getValue maps an out-of-range position to an empty string, so this path never
                // hands null to the listener; the callback runs before dismiss, so onDismiss
                // follows it.
                int postion = number_pikerview.getCurrentItem();
                if(starselectedListener!=null){
                    starselectedListener.onTextSelected(staradpter.getValue(postion),requestObj);
                }
                dismiss();
            }
        });
    }

    private View getRootView(Context context) {
        // Uses the activity field, not the context argument; passing the decor view with
        // attachToRoot false lets the layout's root parameters resolve without adding the view
        // there.
        LayoutInflater inflater = LayoutInflater.from(activity);
        return inflater.inflate(R.layout.chose_one, activityRootView, false);
    }


    /**
     * Each constructor but the Activity one calls super only because Java requires that call
     * first, then throws, so no instance comes out of it.
     */
    @Deprecated
    public TextSelectWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        throw new RuntimeException("please use TimeSelectWindow(Activity activity, NumberSelectedListener listener)");
    }

    @Deprecated
    public TextSelectWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        throw new RuntimeException("please use TimeSelectWindow(Activity activity, NumberSelectedListener listener)");
    }

    @Deprecated
    public TextSelectWindow(Context context) {
        super(context);
        throw new RuntimeException("please use TimeSelectWindow(Activity activity, NumberSelectedListener listener)");
    }

    @Deprecated
    public TextSelectWindow(int width, int height) {
        super(width, height);
        throw new RuntimeException("please use TimeSelectWindow(Activity activity, NumberSelectedListener listener)");
    }

    @Deprecated
    public TextSelectWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        throw new RuntimeException("please use TimeSelectWindow(Activity activity, NumberSelectedListener listener)");
    }

    @Deprecated
    public TextSelectWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        throw new RuntimeException("please use TimeSelectWindow(Activity activity, NumberSelectedListener listener)");
    }

    @Deprecated
    public TextSelectWindow(View contentView) {
        super(contentView);
        throw new RuntimeException("please use TimeSelectWindow(Activity activity, NumberSelectedListener listener)");
    }
}
