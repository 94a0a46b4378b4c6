/*
 * Binds SeatUserListActivity's list field and refresh layout field to views found by id under a
 * root view, and sets them back to null on unbind. The one-argument constructor uses the window's
 * decor view as that root.
 */
package com.belnerel.shangxue.ac.sch;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeatUserListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SeatUserListActivity target;

  @UiThread
  public SeatUserListActivity_ViewBinding(SeatUserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeatUserListActivity_ViewBinding(SeatUserListActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the id is absent or the view has a different type, and the quoted field
    // name is used in that message.
    target.recycl_list = Utils.findRequiredViewAsType(source, R.id.recycl_list, "field 'recycl_list'", RecyclerView.class);
    target.smart_refresh_view = Utils.findRequiredViewAsType(source, R.id.smart_refresh_view, "field 'smart_refresh_view'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SeatUserListActivity target = this.target;
    // target is cleared first, so unbinding twice throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycl_list = null;
    target.smart_refresh_view = null;

    super.unbind();
  }
}
