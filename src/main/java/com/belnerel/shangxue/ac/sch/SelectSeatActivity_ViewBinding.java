/*
 * Connects SelectSeatActivity's annotated fields to the views with matching ids in the inflated
 * layout, and sends clicks on the main button and the occupant panel to viewOnclik. The
 * constructor fills every field and attaches both listeners. unbind nulls the fields and detaches
 * the listeners, and may run only once per binding.
 */
package com.belnerel.shangxue.ac.sch;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.qfdqc.views.seattable.SeatTable;
import com.seldetix.xgtools.widgets.XqButton;

public class SelectSeatActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectSeatActivity target;

  private View btnNextStepListenerView;

  private View userInfoLayoutListenerView;

  /**
   * Binds against the activity's window decor view, so all of the activity's content views can be
   * found.
   */
  @UiThread
  public SelectSeatActivity_ViewBinding(SelectSeatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSeatActivity_ViewBinding(final SelectSeatActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The quoted description is used in the exception ButterKnife throws when a required view is
    // missing from the layout.
    target.user_real_avatar = Utils.findRequiredViewAsType(source, R.id.user_real_avatar, "field 'user_real_avatar'", ImageView.class);
    target.seat_table = Utils.findRequiredViewAsType(source, R.id.seat_table, "field 'seat_table'", SeatTable.class);
    target.seat_table_layout = Utils.findRequiredView(source, R.id.seat_table_layout, "field 'seat_table_layout'");
    target.top_hidden_layout = Utils.findRequiredView(source, R.id.top_hidden_layout, "field 'top_hidden_layout'");
    target.bottom_hidden_layout = Utils.findRequiredView(source, R.id.bottom_hidden_layout, "field 'bottom_hidden_layout'");
    target.all_container_layout = Utils.findRequiredView(source, R.id.all_container_layout, "field 'all_container_layout'");
    // The button is looked up as a plain View first so the same reference can be cast to XqButton
    // and also receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btn_next_step' and method 'viewOnclik'");
    target.btn_next_step = Utils.castView(view, R.id.btn_next_step, "field 'btn_next_step'", XqButton.class);
    // Kept so unbind can remove the listener after the target's fields are nulled.
    btnNextStepListenerView = view;
    // DebouncingOnClickListener drops repeated clicks arriving close together, which keeps a
    // double tap from sending two choose or cancel requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclik(p0);
      }
    });
    target.my_seat_info = Utils.findRequiredViewAsType(source, R.id.my_seat_info, "field 'my_seat_info'", TextView.class);
    target.my_seat_info_tip = Utils.findRequiredViewAsType(source, R.id.my_seat_info_tip, "field 'my_seat_info_tip'", TextView.class);
    target.seat_info = Utils.findRequiredViewAsType(source, R.id.seat_info, "field 'seat_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_layout, "field 'user_info_layout' and method 'viewOnclik'");
    target.user_info_layout = view;
    userInfoLayoutListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclik(p0);
      }
    });
    target.image_header = Utils.findRequiredViewAsType(source, R.id.image_header, "field 'image_header'", ImageView.class);
    target.is_auth_iv = Utils.findRequiredViewAsType(source, R.id.is_auth_iv, "field 'is_auth_iv'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_job = Utils.findRequiredViewAsType(source, R.id.text_job, "field 'text_job'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectSeatActivity target = this.target;
    // A nulled target means unbind already ran; a second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_real_avatar = null;
    target.seat_table = null;
    target.seat_table_layout = null;
    target.top_hidden_layout = null;
    target.bottom_hidden_layout = null;
    target.all_container_layout = null;
    target.btn_next_step = null;
    target.my_seat_info = null;
    target.my_seat_info_tip = null;
    target.seat_info = null;
    target.user_info_layout = null;
    target.image_header = null;
    target.is_auth_iv = null;
    target.text_name = null;
    target.text_job = null;

    // Listeners are detached so the views no longer hold callbacks into the released activity.
    btnNextStepListenerView.setOnClickListener(null);
    btnNextStepListenerView = null;
    userInfoLayoutListenerView.setOnClickListener(null);
    userInfoLayoutListenerView = null;

    super.unbind();
  }
}
