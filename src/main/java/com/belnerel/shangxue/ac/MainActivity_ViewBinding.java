/*
 * Binds MainActivity's three tab views on top of the base bindings, which super fills first, and
 * sends a click on any tab to onTabClick with the clicked view. unbind clears its own fields and
 * listeners, then calls super.unbind last, so the base's title bar is released too.
 */
package com.belnerel.shangxue.ac;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept apart from the base class's private target; each unbind nulls its own.
   */
  private MainActivity target;

  private View view_main_tab_home;
  private View view_main_tab_circle;
  private View view_main_tab_mine;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // One listener serves all three tabs; onTabClick tells them apart by the view's id.
    DebouncingOnClickListener tabClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    };
    // One lookup serves both the field and the click: castView throws if the view is not a
    // TextView.
    view_main_tab_home = Utils.findRequiredView(source, R.id.main_tab_home, "field 'main_tab_home' and method 'onTabClick'");
    target.main_tab_home = Utils.castView(view_main_tab_home, R.id.main_tab_home, "field 'main_tab_home'", TextView.class);
    view_main_tab_home.setOnClickListener(tabClick);
    view_main_tab_circle = Utils.findRequiredView(source, R.id.main_tab_circle, "field 'main_tab_circle' and method 'onTabClick'");
    target.main_tab_circle = Utils.castView(view_main_tab_circle, R.id.main_tab_circle, "field 'main_tab_circle'", TextView.class);
    view_main_tab_circle.setOnClickListener(tabClick);
    view_main_tab_mine = Utils.findRequiredView(source, R.id.main_tab_mine, "field 'main_tab_mine' and method 'onTabClick'");
    target.main_tab_mine = Utils.castView(view_main_tab_mine, R.id.main_tab_mine, "field 'main_tab_mine'", TextView.class);
    view_main_tab_mine.setOnClickListener(tabClick);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here, before super.unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_tab_home = null;
    target.main_tab_circle = null;
    target.main_tab_mine = null;

    view_main_tab_home.setOnClickListener(null);
    view_main_tab_home = null;
    view_main_tab_circle.setOnClickListener(null);
    view_main_tab_circle = null;
    view_main_tab_mine.setOnClickListener(null);
    view_main_tab_mine = null;

    super.unbind();
  }
}
