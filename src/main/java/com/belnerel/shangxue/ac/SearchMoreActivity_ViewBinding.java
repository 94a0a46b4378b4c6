/*
 * Looks up the two views SearchMoreActivity uses, assigns them to its fields and clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view.
 */
package com.belnerel.shangxue.ac;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchMoreActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchMoreActivity target;

  @UiThread
  public SearchMoreActivity_ViewBinding(SearchMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMoreActivity_ViewBinding(SearchMoreActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type.
    target.smart_refresh_view = Utils.findRequiredViewAsType(source, R.id.smart_refresh_view, "field 'smart_refresh_view'", SmartRefreshLayout.class);
    target.result_cycleview = Utils.findRequiredViewAsType(source, R.id.result_cycleview, "field 'result_cycleview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchMoreActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smart_refresh_view = null;
    target.result_cycleview = null;

    // This class's fields are released before the base class unbinds its own.
    super.unbind();
  }
}
