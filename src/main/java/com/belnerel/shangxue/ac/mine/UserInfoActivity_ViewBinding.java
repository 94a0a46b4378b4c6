/*
 * Looks up the user-info screen's views by id under a root view, stores them in the
 * UserInfoActivity's fields, and wires six clickable views to the activity's single
 * viewOnClick(View) handler. The base binding runs first, so inherited fields exist before these
 * are set. Each click view is also kept in a private field so unbind can detach its listener.
 * unbind reverses the path: it clears the activity's fields, removes the listeners and then lets
 * the base class clear its own. It may run only once per binding, since a second call finds target
 * null and throws.
 */
package com.belnerel.shangxue.ac.mine;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared first in unbind; its null state is how a repeated unbind is
   * detected.
   */
  private UserInfoActivity target;

  /**
   * Each of these six fields holds a view that carries a click listener, kept only so unbind can
   * reach it after the activity fields are nulled.
   */
  private View userHeaderImageClickView;

  private View titleMoreButtonClickView;

  private View titleAttonButtonClickView;

  private View fixTitleBarBackClickView;

  private View fensiLayoutClickView;

  private View attonLayoutClickView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    // The base binding must bind its views before this class assigns the screen-specific ones.
    super(target, source);

    this.target = target;

    // Reused for each clickable view: found once, optionally cast into a field, then given a
    // listener.
    View view;
    target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
    target.toolbar_layout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbar_layout'", CollapsingToolbarLayout.class);
    target.app_bar_layout_title_bg_view = Utils.findRequiredViewAsType(source, R.id.app_bar_layout_title_bg_view, "field 'app_bar_layout_title_bg_view'", ImageView.class);
    target.user_title_text_view = Utils.findRequiredViewAsType(source, R.id.user_title_text_view, "field 'user_title_text_view'", TextView.class);
    // The description text appears in ButterKnife's exception message if the id is missing, so
    // binding fails here at construction rather than later through a null field.
    view = Utils.findRequiredView(source, R.id.user_header_image, "field 'user_header_image' and method 'viewOnClick'");
    target.user_header_image = Utils.castView(view, R.id.user_header_image, "field 'user_header_image'", ImageView.class);
    userHeaderImageClickView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // post to the main thread has run, so rapid taps on any bound views reach viewOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.user_title_text_view_2 = Utils.findRequiredViewAsType(source, R.id.user_title_text_view_2, "field 'user_title_text_view_2'", TextView.class);
    target.user_header_image_2 = Utils.findRequiredViewAsType(source, R.id.user_header_image_2, "field 'user_header_image_2'", ImageView.class);
    target.ac_user_info_company_title_textview = Utils.findRequiredViewAsType(source, R.id.ac_user_info_company_title_textview, "field 'ac_user_info_company_title_textview'", TextView.class);
    target.user_type_list = Utils.findRequiredViewAsType(source, R.id.user_type_list, "field 'user_type_list'", RecyclerView.class);
    target.ac_user_info_pro_city_textview = Utils.findRequiredViewAsType(source, R.id.ac_user_info_pro_city_textview, "field 'ac_user_info_pro_city_textview'", TextView.class);
    target.ac_user_info_industy_text_view = Utils.findRequiredViewAsType(source, R.id.ac_user_info_industy_text_view, "field 'ac_user_info_industy_text_view'", TextView.class);
    target.ac_user_info_atton_number_textview = Utils.findRequiredViewAsType(source, R.id.ac_user_info_atton_number_textview, "field 'ac_user_info_atton_number_textview'", TextView.class);
    target.ac_user_info_fensi_number_textview = Utils.findRequiredViewAsType(source, R.id.ac_user_info_fensi_number_textview, "field 'ac_user_info_fensi_number_textview'", TextView.class);
    // Stored as plain View with no cast, so no type check is done on these two ids.
    target.title_other_layout = Utils.findRequiredView(source, R.id.title_other_layout, "field 'title_other_layout'");
    target.fix_title_bar_layout = Utils.findRequiredView(source, R.id.fix_title_bar_layout, "field 'fix_title_bar_layout'");
    view = Utils.findRequiredView(source, R.id.ac_user_info_title_more_button, "field 'ac_user_info_title_more_button' and method 'viewOnClick'");
    target.ac_user_info_title_more_button = Utils.castView(view, R.id.ac_user_info_title_more_button, "field 'ac_user_info_title_more_button'", ImageView.class);
    titleMoreButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_user_info_title_atton_button, "field 'ac_user_info_title_atton_button' and method 'viewOnClick'");
    // Assigned without a cast, so the activity field receives whatever View type the layout
    // declares for this id.
    target.ac_user_info_title_atton_button = view;
    titleAttonButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.recycl_list = Utils.findRequiredViewAsType(source, R.id.recycl_list, "field 'recycl_list'", RecyclerView.class);
    target.smart_refresh_view = Utils.findRequiredViewAsType(source, R.id.smart_refresh_view, "field 'smart_refresh_view'", SmartRefreshLayout.class);
    // These three views have no activity field; the binding keeps the only reference, used solely
    // to remove the listener in unbind.
    view = Utils.findRequiredView(source, R.id.ac_user_info_fix_titl_bar_back_button, "method 'viewOnClick'");
    fixTitleBarBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_user_info_fensi_layout, "method 'viewOnClick'");
    fensiLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_user_info_atton_layout, "method 'viewOnClick'");
    attonLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the
    // already-nulled click-view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as spent before anything else is cleared.
    this.target = null;

    target.appbar_layout = null;
    target.toolbar_layout = null;
    target.app_bar_layout_title_bg_view = null;
    target.user_title_text_view = null;
    target.user_header_image = null;
    target.user_title_text_view_2 = null;
    target.user_header_image_2 = null;
    target.ac_user_info_company_title_textview = null;
    target.user_type_list = null;
    target.ac_user_info_pro_city_textview = null;
    target.ac_user_info_industy_text_view = null;
    target.ac_user_info_atton_number_textview = null;
    target.ac_user_info_fensi_number_textview = null;
    target.title_other_layout = null;
    target.fix_title_bar_layout = null;
    target.ac_user_info_title_more_button = null;
    target.ac_user_info_title_atton_button = null;
    target.recycl_list = null;
    target.smart_refresh_view = null;

    // Removing the listeners drops the anonymous listener objects, which capture target, so these
    // views stop referencing the activity.
    userHeaderImageClickView.setOnClickListener(null);
    userHeaderImageClickView = null;
    titleMoreButtonClickView.setOnClickListener(null);
    titleMoreButtonClickView = null;
    titleAttonButtonClickView.setOnClickListener(null);
    titleAttonButtonClickView = null;
    fixTitleBarBackClickView.setOnClickListener(null);
    fixTitleBarBackClickView = null;
    fensiLayoutClickView.setOnClickListener(null);
    fensiLayoutClickView = null;
    attonLayoutClickView.setOnClickListener(null);
    attonLayoutClickView = null;

    // Base fields are cleared last, mirroring the constructor's order in reverse.
    super.unbind();
  }
}
