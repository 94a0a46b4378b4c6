/*
 * Fills BaseActivity's title bar fields from a view tree, each lookup throwing if its id is
 * missing, and sends a back view click to titleBackButtonClick; unbind undoes both. The
 * one-argument constructor searches the window's decor view.
 */
package com.belnerel.shangxue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  /**
   * The back view has no field on the target, so it is kept here for unbind to detach its
   * listener.
   */
  private View view_xqtitle_back;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    target.layout_xqtitle = Utils.findRequiredView(source, R.id.layout_xqtitle, "field 'layout_xqtitle'");
    target.xqtitle_textview = Utils.findRequiredViewAsType(source, R.id.xqtitle_textview, "field 'xqtitle_textview'", TextView.class);
    target.xqtitle_right_layout = Utils.findRequiredViewAsType(source, R.id.xqtitle_right_layout, "field 'xqtitle_right_layout'", RelativeLayout.class);
    target.title_bottom_line = Utils.findRequiredView(source, R.id.title_bottom_line, "field 'title_bottom_line'");
    view = Utils.findRequiredView(source, R.id.xqtitle_back, "method 'titleBackButtonClick'");
    view_xqtitle_back = view;
    // The debouncing listener drops a click that comes right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleBackButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.layout_xqtitle = null;
    target.xqtitle_textview = null;
    target.xqtitle_right_layout = null;
    target.title_bottom_line = null;

    view_xqtitle_back.setOnClickListener(null);
    view_xqtitle_back = null;
  }
}
