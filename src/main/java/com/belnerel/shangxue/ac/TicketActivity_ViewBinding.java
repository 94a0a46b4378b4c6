/*
 * Binds TicketActivity's pager, empty view and title container to its fields and routes taps on
 * the back button to viewOnClick. unbind reverses all of this, including removing the click
 * listener.
 */
package com.belnerel.shangxue.ac;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;

public class TicketActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TicketActivity target;

  /**
   * Holds the back button so that unbind can detach its listener.
   */
  private View view2131231312;

  @UiThread
  public TicketActivity_ViewBinding(TicketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketActivity_ViewBinding(final TicketActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ticket_pager = Utils.findRequiredViewAsType(source, R.id.ticket_pager, "field 'ticket_pager'", ViewPager.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    // A plain view lookup without a type check, which fits the field's View type.
    target.titcket_title_continaer = Utils.findRequiredView(source, R.id.titcket_title_continaer, "field 'titcket_title_continaer'");
    view2131231312 = Utils.findRequiredView(source, R.id.titcket_back_button, "method 'viewOnClick'");
    // The debouncing listener ignores rapid repeat taps before forwarding the click to the
    // activity.
    view2131231312.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TicketActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticket_pager = null;
    target.emptyView = null;
    target.titcket_title_continaer = null;

    // Detaching the listener drops its reference to the activity.
    view2131231312.setOnClickListener(null);
    view2131231312 = null;

    super.unbind();
  }
}
