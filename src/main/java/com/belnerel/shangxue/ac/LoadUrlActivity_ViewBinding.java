/*
 * Binds LoadUrlActivity's mWebview and bar fields to the load_url_wb and bar views on top of the
 * base binding, and nulls them again on unbind.
 */
package com.belnerel.shangxue.ac;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;

public class LoadUrlActivity_ViewBinding extends BaseActivity_ViewBinding {

    private LoadUrlActivity target;

    @UiThread
    public LoadUrlActivity_ViewBinding(LoadUrlActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoadUrlActivity_ViewBinding(LoadUrlActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mWebview = Utils.findRequiredViewAsType(source, R.id.load_url_wb, "field 'mWebview'", WebView.class);
        target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LoadUrlActivity target = this.target;
        // Throws on a second unbind, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebview = null;
        target.bar = null;

        super.unbind();
    }
}
