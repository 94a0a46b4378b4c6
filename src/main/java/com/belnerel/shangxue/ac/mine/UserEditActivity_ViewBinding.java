/*
 * Connects the edit screen's layout views to its fields and sends clicks on the avatar and on the
 * three selector rows to viewOnClick. The clickable views are kept so that unbind can detach their
 * listeners and clear the references.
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

public class UserEditActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private UserEditActivity target;

  /**
   * Avatar view, kept so its click listener can be removed in unbind.
   */
  private View view2131231368;

  private View view2131230759;

  private View view2131230758;

  private View view2131230757;

  @UiThread
  public UserEditActivity_ViewBinding(UserEditActivity target) {
    // Binding against the window's decor view searches the whole screen hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserEditActivity_ViewBinding(final UserEditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with the given description if the layout does not contain the view.
    view = Utils.findRequiredView(source, R.id.user_heade_image, "field 'user_heade_image' and method 'viewOnClick'");
    target.user_heade_image = Utils.castView(view, R.id.user_heade_image, "field 'user_heade_image'", ImageView.class);
    view2131231368 = view;
    // The debouncing listener filters rapid repeat clicks before they reach viewOnClick's own
    // fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.name_input = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'name_input'", EditText.class);
    target.sex_textview = Utils.findRequiredViewAsType(source, R.id.sex_textview, "field 'sex_textview'", TextView.class);
    target.industry_and_title_view = Utils.findRequiredViewAsType(source, R.id.industry_and_title_view, "field 'industry_and_title_view'", TextView.class);
    target.company_input = Utils.findRequiredViewAsType(source, R.id.company_input, "field 'company_input'", EditText.class);
    target.pro_and_city_text_view = Utils.findRequiredViewAsType(source, R.id.pro_and_city_text_view, "field 'pro_and_city_text_view'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ac_user_edit_sex_layout, "method 'viewOnClick'");
    view2131230759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_user_edit_select_pro_city_layout, "method 'viewOnClick'");
    view2131230758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_user_edit_select_industy_title_layout, "method 'viewOnClick'");
    view2131230757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserEditActivity target = this.target;
    // A second unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_heade_image = null;
    target.name_input = null;
    target.sex_textview = null;
    target.industry_and_title_view = null;
    target.company_input = null;
    target.pro_and_city_text_view = null;

    // Removing the listeners means the views no longer hold the activity through them.
    view2131231368.setOnClickListener(null);
    view2131231368 = null;
    view2131230759.setOnClickListener(null);
    view2131230759 = null;
    view2131230758.setOnClickListener(null);
    view2131230758 = null;
    view2131230757.setOnClickListener(null);
    view2131230757 = null;

    // The base binding is cleared last, after this screen's own fields.
    super.unbind();
  }
}
