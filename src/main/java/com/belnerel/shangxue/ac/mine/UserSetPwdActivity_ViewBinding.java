/*
 * Finds the password screen's three input fields and two other views under a root view and assigns
 * them to UserSetPwdActivity's fields. It attaches debounced click listeners to the visibility
 * toggle, the send-code text and the login button, all calling viewOnClick. unbind clears the
 * fields, detaches the three listeners and then unbinds the base binding; it throws if called a
 * second time.
 */
package com.belnerel.shangxue.ac.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;

public class UserSetPwdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserSetPwdActivity target;

  private View visiblePwdClickView;

  private View sendCodeClickView;

  private View loginButtonClickView;

  @UiThread
  public UserSetPwdActivity_ViewBinding(UserSetPwdActivity target) {
    // Binds against the decor view, so all ids are searched in the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSetPwdActivity_ViewBinding(final UserSetPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.pwd_input = Utils.findRequiredViewAsType(source, R.id.pwd_input, "field 'pwd_input'", EditText.class);
    target.account_text = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'account_text'", EditText.class);
    target.code_input = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'code_input'", EditText.class);
    // This view is both the visible_pwd field and a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.visible_pwd, "field 'visible_pwd' and method 'viewOnClick'");
    target.visible_pwd = Utils.castView(view, R.id.visible_pwd, "field 'visible_pwd'", ImageView.class);
    visiblePwdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_code_text, "field 'send_code_text' and method 'viewOnClick'");
    target.send_code_text = Utils.castView(view, R.id.send_code_text, "field 'send_code_text'", TextView.class);
    sendCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    // The login button has no activity field; this binding holds the only reference, kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.login_button, "method 'viewOnClick'");
    loginButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserSetPwdActivity target = this.target;
    // A repeated unbind fails here instead of calling setOnClickListener on already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwd_input = null;
    target.account_text = null;
    target.code_input = null;
    target.visible_pwd = null;
    target.send_code_text = null;

    // Detaching the listeners drops their captured reference to the activity.
    visiblePwdClickView.setOnClickListener(null);
    visiblePwdClickView = null;
    sendCodeClickView.setOnClickListener(null);
    sendCodeClickView = null;
    loginButtonClickView.setOnClickListener(null);
    loginButtonClickView = null;

    super.unbind();
  }
}
