/*
 * Connects SchoolFragment to its layout: the constructor looks up the required RecyclerView
 * school_list in the source view, and unbind clears it again.
 */
package com.belnerel.shangxue.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnerel.shangxue.R;

public class SchoolFragment_ViewBinding implements Unbinder {
  private SchoolFragment target;

  @UiThread
  public SchoolFragment_ViewBinding(SchoolFragment target, View source) {
    this.target = target;

    target.school_list = Utils.findRequiredViewAsType(source, R.id.school_list, "field 'school_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.school_list = null;
  }
}
