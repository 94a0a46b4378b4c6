/*
 * Finds the history screen's RecyclerView and SmartRefreshLayout by id on top of the base class
 * bindings, and nulls them out again in unbind.
 */
package com.belnerel.shangxue.ac.micclass;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MicClassHistoryListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MicClassHistoryListActivity target;

  @UiThread
  public MicClassHistoryListActivity_ViewBinding(MicClassHistoryListActivity target) {
    // Without an explicit root, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicClassHistoryListActivity_ViewBinding(MicClassHistoryListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws when the id is absent or the view has a different type, so the layout must define
    // both.
    target.recycl_list = Utils.findRequiredViewAsType(source, R.id.recycl_list, "field 'recycl_list'", RecyclerView.class);
    target.smart_refresh_view = Utils.findRequiredViewAsType(source, R.id.smart_refresh_view, "field 'smart_refresh_view'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MicClassHistoryListActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycl_list = null;
    target.smart_refresh_view = null;

    super.unbind();
  }
}
