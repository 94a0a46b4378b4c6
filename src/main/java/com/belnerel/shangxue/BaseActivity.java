/*
 * Declares the title bar views shared by the pages, which stay null until bound, and routes the
 * back view's click to the inherited back handling.
 */
package com.belnerel.shangxue;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seldetix.xgtools.XqBaseActivity;

/**
 * Base of the app's pages: the common title bar (bound by BaseActivity_ViewBinding) and
 * currentActivity, which the requests and adapters take.
 */
public class BaseActivity extends XqBaseActivity {

    @BindView(R.id.layout_xqtitle)
    protected View layout_xqtitle;
    @BindView(R.id.xqtitle_textview)
    protected TextView xqtitle_textview;
    @BindView(R.id.xqtitle_right_layout)
    protected RelativeLayout xqtitle_right_layout;
    @BindView(R.id.title_bottom_line)
    protected View title_bottom_line;

    protected BaseActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so currentActivity is already usable in anything the base
        // onCreate runs.
        currentActivity = this;
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.xqtitle_back)
    @Override
    public void titleBackButtonClick() {
        super.titleBackButtonClick();
    }
}
