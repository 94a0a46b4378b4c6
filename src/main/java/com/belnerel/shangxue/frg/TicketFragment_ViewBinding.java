/*
 * Connects TicketFragment to its layout: the constructor finds the QR ImageView and six TextViews,
 * and routes clicks on the QR code and on refresh_layout to viewOnClick. unbind clears those
 * fields and removes both click listeners, so it must run only once.
 */
package com.belnerel.shangxue.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.R;

public class TicketFragment_ViewBinding implements Unbinder {
  private TicketFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners later.
   */
  private View qrCodeView;

  private View refreshLayoutView;

  @UiThread
  public TicketFragment_ViewBinding(final TicketFragment target, View source) {
    this.target = target;

    View view;
    // q_r_code is both a field and a click target, so it is looked up once and then cast, rather
    // than looked up twice.
    view = Utils.findRequiredView(source, R.id.q_r_code, "field 'q_r_code' and method 'viewOnClick'");
    target.q_r_code = Utils.castView(view, R.id.q_r_code, "field 'q_r_code'", ImageView.class);
    qrCodeView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not start two
    // refresh requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOnClick(clicked);
      }
    });
    target.ticket_name = Utils.findRequiredViewAsType(source, R.id.ticket_name, "field 'ticket_name'", TextView.class);
    target.ticket_date = Utils.findRequiredViewAsType(source, R.id.ticket_date, "field 'ticket_date'", TextView.class);
    target.ticket_description = Utils.findRequiredViewAsType(source, R.id.ticket_description, "field 'ticket_description'", TextView.class);
    target.ticket_user_name = Utils.findRequiredViewAsType(source, R.id.ticket_user_name, "field 'ticket_user_name'", TextView.class);
    target.ticket_user_des = Utils.findRequiredViewAsType(source, R.id.ticket_user_des, "field 'ticket_user_des'", TextView.class);
    target.ticket_seat = Utils.findRequiredViewAsType(source, R.id.ticket_seat, "field 'ticket_seat'", TextView.class);
    // refresh_layout is only a click source and has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.refresh_layout, "method 'viewOnClick'");
    refreshLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketFragment target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.q_r_code = null;
    target.ticket_name = null;
    target.ticket_date = null;
    target.ticket_description = null;
    target.ticket_user_name = null;
    target.ticket_user_des = null;
    target.ticket_seat = null;

    // Clearing the listeners stops the views from keeping the fragment reachable after unbinding.
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    refreshLayoutView.setOnClickListener(null);
    refreshLayoutView = null;
  }
}
