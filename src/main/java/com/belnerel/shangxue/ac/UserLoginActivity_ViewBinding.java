/*
 * Binds the login screen's views into fields of UserLoginActivity and sends clicks on seven views
 * to its single loginButtonClick handler. unbind later undoes both steps. The constructor must run
 * after the layout is inflated, because every lookup is required and fails with an exception when
 * an id is missing. unbind works once; a second call throws, because target is already null by
 * then.
 */
package com.belnerel.shangxue.ac;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;

public class UserLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which also makes it the guard against unbinding twice.
   */
  private UserLoginActivity target;

  /**
   * Holds exactly the views that got the listener, so unbind can detach it from each of them;
   * send_code_text and login_switch_method are both fields and click views.
   */
  private View[] clickViews;

  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    // Searches from the window's decor view, so the activity must already have set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    // The base binding runs first on the same source view, before this class touches any field.
    super(target, source);

    this.target = target;

    target.login_rootview = Utils.findRequiredViewAsType(source, R.id.login_rootview, "field 'login_rootview'", ViewGroup.class);
    target.login_method_title_text_view = Utils.findRequiredViewAsType(source, R.id.login_method_title_text_view, "field 'login_method_title_text_view'", TextView.class);
    target.account_text = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'account_text'", EditText.class);
    target.code_input_layout = Utils.findRequiredView(source, R.id.code_input_layout, "field 'code_input_layout'");
    target.code_input = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'code_input'", EditText.class);
    target.send_code_text = Utils.findRequiredViewAsType(source, R.id.send_code_text, "field 'send_code_text'", TextView.class);
    target.pwd_input_layout = Utils.findRequiredView(source, R.id.pwd_input_layout, "field 'pwd_input_layout'");
    target.pwd_input = Utils.findRequiredViewAsType(source, R.id.pwd_input, "field 'pwd_input'", EditText.class);
    target.login_switch_method = Utils.findRequiredViewAsType(source, R.id.login_switch_method, "field 'login_switch_method'", TextView.class);

    // One handler serves every button, as @OnClick({...}) would bind it.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so loginButtonClick has to tell the seven buttons
        // apart by the view's id.
        target.loginButtonClick(p0);
      }
    };
    // To add a button, add its id here; the array drives both the binding and the cleanup in
    // unbind.
    int[] ids = {R.id.login_title_close_button, R.id.login_title_go_register, R.id.send_code_text, R.id.login_switch_method,
        R.id.login_forget_pwd, R.id.requst_login_button, R.id.login_wx_button};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // The description text goes into the exception raised when the layout lacks this id.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'loginButtonClick'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    UserLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other cleanup, so a repeated or re-entrant call hits the throw above.
    this.target = null;

    target.login_rootview = null;
    target.login_method_title_text_view = null;
    target.account_text = null;
    target.code_input_layout = null;
    target.code_input = null;
    target.send_code_text = null;
    target.pwd_input_layout = null;
    target.pwd_input = null;
    target.login_switch_method = null;

    // Removing the listeners drops their reference to the activity, which the anonymous listener
    // captures.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    // The base class is unbound last, after this class's own fields and listeners.
    super.unbind();
  }
}
