/*
 * Connects UserRegisterActivity to its layout by looking up each annotated view by id and
 * assigning it to the matching field. For the five clickable ids it attaches a debouncing listener
 * that forwards to loginTitleButtonClick. Views needed only for clicks are kept in private fields
 * so unbind can detach their listeners. unbind may run once: it nulls the activity's fields,
 * removes the listeners, then lets the superclass clear its own bindings.
 */
package com.belnerel.shangxue.ac;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;

public class UserRegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private UserRegisterActivity target;

  private View view2131231218;

  private View view2131231153;

  private View view2131230961;

  private View view2131231042;

  private View view2131231043;

  @UiThread
  public UserRegisterActivity_ViewBinding(UserRegisterActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRegisterActivity_ViewBinding(final UserRegisterActivity target, View source) {
    // The superclass binds BaseActivity's views first, before this class fills the subclass
    // fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the text names the field in that error.
    target.login_rootview = Utils.findRequiredViewAsType(source, R.id.login_rootview, "field 'login_rootview'", ViewGroup.class);
    target.account_text = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'account_text'", EditText.class);
    target.code_input = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'code_input'", EditText.class);
    target.code_input_layout = Utils.findRequiredView(source, R.id.code_input_layout, "field 'code_input_layout'");
    // send_code_text is both a field and a click target, so it is found once, cast for the field
    // and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.send_code_text, "field 'send_code_text' and method 'loginTitleButtonClick'");
    target.send_code_text = Utils.castView(view, R.id.send_code_text, "field 'send_code_text'", TextView.class);
    view2131231218 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding, on top of the
    // activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loginTitleButtonClick(clicked);
      }
    });
    target.login_method_title_text_view = Utils.findRequiredViewAsType(source, R.id.login_method_title_text_view, "field 'login_method_title_text_view'", TextView.class);
    view = Utils.findRequiredView(source, R.id.requst_register_button, "field 'requst_register_button' and method 'loginTitleButtonClick'");
    target.requst_register_button = Utils.castView(view, R.id.requst_register_button, "field 'requst_register_button'", Button.class);
    view2131231153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loginTitleButtonClick(clicked);
      }
    });
    // The close, go-login and user-service views have no fields; they are looked up only to
    // receive the shared click handler.
    view = Utils.findRequiredView(source, R.id.login_title_close_button, "method 'loginTitleButtonClick'");
    view2131231042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loginTitleButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_title_go_login, "method 'loginTitleButtonClick'");
    view2131231043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loginTitleButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_user_service, "method 'loginTitleButtonClick'");
    view2131230961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loginTitleButtonClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserRegisterActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already cleared view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_rootview = null;
    target.account_text = null;
    target.code_input = null;
    target.code_input_layout = null;
    target.send_code_text = null;
    target.login_method_title_text_view = null;
    target.requst_register_button = null;

    // Removing each listener drops the anonymous class's hold on the activity.
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231153.setOnClickListener(null);
    view2131231153 = null;
    view2131231042.setOnClickListener(null);
    view2131231042 = null;
    view2131231043.setOnClickListener(null);
    view2131231043 = null;
    view2131230961.setOnClickListener(null);
    view2131230961 = null;

    // The superclass is unbound last, after the subclass state is cleared.
    super.unbind();
  }
}
