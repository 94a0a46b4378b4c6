/*
 * Binds the list screen's recycler view and refresh layout onto the activity's fields after the
 * base binding has run. On unbind it clears them again, so the activity no longer holds those
 * views.
 */
package com.belnerel.shangxue.ac.micclass;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MicClassListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MicClassListActivity target;

  @UiThread
  public MicClassListActivity_ViewBinding(MicClassListActivity target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicClassListActivity_ViewBinding(MicClassListActivity target, View source) {
    // The base binding runs first, so its own fields are set before these two.
    super(target, source);

    this.target = target;

    target.recycl_list = Utils.findRequiredViewAsType(source, R.id.recycl_list, "field 'recycl_list'", RecyclerView.class);
    target.smart_refresh_view = Utils.findRequiredViewAsType(source, R.id.smart_refresh_view, "field 'smart_refresh_view'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MicClassListActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycl_list = null;
    target.smart_refresh_view = null;

    super.unbind();
  }
}
