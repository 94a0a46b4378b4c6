/*
 * Attaches the activity's list and refresh views by id, on top of the bindings its base class
 * makes. unbind detaches them again, and calling it twice throws an error.
 */
package com.belnerel.shangxue.ac.sch;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeletextListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TeletextListActivity target;

  @UiThread
  public TeletextListActivity_ViewBinding(TeletextListActivity target) {
    // Views are looked up from the window's decor view, so this constructor needs setContentView
    // to have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeletextListActivity_ViewBinding(TeletextListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recycl_list = Utils.findRequiredViewAsType(source, R.id.recycl_list, "field 'recycl_list'", RecyclerView.class);
    target.smart_refresh_view = Utils.findRequiredViewAsType(source, R.id.smart_refresh_view, "field 'smart_refresh_view'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TeletextListActivity target = this.target;
    // The target is nulled on the first call, which is how a second unbind is detected and
    // rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycl_list = null;
    target.smart_refresh_view = null;

    super.unbind();
  }
}
