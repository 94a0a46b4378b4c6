/*
 * Connects UserSettingActivity's four view fields and its viewOnClick handler to views found under
 * a source view. The one-argument constructor uses the window's decor view as that source. Each of
 * the seven clickable views gets a DebouncingOnClickListener that forwards to viewOnClick, and
 * each is kept in a field so unbind can detach it. unbind also clears the view fields and may run
 * only once.
 */
package com.belnerel.shangxue.ac.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;

public class UserSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which uses that to detect a second call.
   */
  private UserSettingActivity target;

  /**
   * Each of these seven fields holds one clickable view so unbind can remove its listener.
   */
  private View view2131230928;

  private View view2131230776;

  private View view2131230775;

  private View view2131230773;

  private View view2131230772;

  private View view2131230770;

  private View view2131230774;

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
    // The base binding runs first, then this class binds its own views.
    super(target, source);

    this.target = target;

    View view;
    target.ac_setting_version_textview = Utils.findRequiredViewAsType(source, R.id.ac_setting_version_textview, "field 'ac_setting_version_textview'", TextView.class);
    target.ac_setting_cache_size_textview = Utils.findRequiredViewAsType(source, R.id.ac_setting_cache_size_textview, "field 'ac_setting_cache_size_textview'", TextView.class);
    // exit_button is both a field and a click target, so the same view goes into the target field
    // and into a listener field.
    view = Utils.findRequiredView(source, R.id.exit_button, "field 'exit_button' and method 'viewOnClick'");
    target.exit_button = view;
    view2131230928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.ac_user_setting_bindwx_textview = Utils.findRequiredViewAsType(source, R.id.ac_user_setting_bindwx_textview, "field 'ac_user_setting_bindwx_textview'", TextView.class);
    // The remaining layouts are click targets only; no field on the target receives them.
    view = Utils.findRequiredView(source, R.id.ac_user_setting_user_service_layout, "method 'viewOnClick'");
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_user_setting_user_final_deal_layout, "method 'viewOnClick'");
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_user_setting_service_deal_layout, "method 'viewOnClick'");
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_user_setting_clear_cache_layout, "method 'viewOnClick'");
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_user_setting_bindwx_layout, "method 'viewOnClick'");
    view2131230770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_user_setting_setpwd_layout, "method 'viewOnClick'");
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from holding views after unbind.
    target.ac_setting_version_textview = null;
    target.ac_setting_cache_size_textview = null;
    target.exit_button = null;
    target.ac_user_setting_bindwx_textview = null;

    view2131230928.setOnClickListener(null);
    view2131230928 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;

    // The base class unbinds last, after this class has released its own views and listeners.
    super.unbind();
  }
}
