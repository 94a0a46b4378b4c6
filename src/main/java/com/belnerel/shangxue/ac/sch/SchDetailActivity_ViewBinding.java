/*
 * Connects SchDetailActivity's layout to its fields and click handler through ButterKnife. The
 * constructor fills every view field by id and fails if one is missing. It puts a debouncing
 * listener on nine views, and all of them call the same viewOnClick, which must tell them apart by
 * the view it receives. Each clickable view is also kept in a private field so that unbind can
 * remove its listener. unbind then nulls every field and can run only once.
 */
package com.belnerel.shangxue.ac.sch;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SchDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SchDetailActivity target;

  /**
   * One field per click target. Each holds nothing but the view, so that unbind can detach its
   * listener.
   */
  private View backButtonView;
  private View shareButtonView;
  private View sendUserView;
  private View sendDynamicView;
  private View seeLocationView;
  private View spreadView;
  private View ticketView;
  private View serviceView;
  private View seatView;

  @UiThread
  public SchDetailActivity_ViewBinding(SchDetailActivity target) {
    // Without an explicit root view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchDetailActivity_ViewBinding(SchDetailActivity target, View source) {
    // The base binding runs first and then the target is stored. unbind works the other way round,
    // clearing its own fields before calling super.unbind.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType both finds and casts the view. A missing id or a wrong view type
    // therefore fails during construction, with the quoted field name in the message, rather than
    // at first use.
    target.toolbar_layout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbar_layout'", CollapsingToolbarLayout.class);
    target.recycl_list = Utils.findRequiredViewAsType(source, R.id.recycl_list, "field 'recycl_list'", RecyclerView.class);
    target.smart_refresh_view = Utils.findRequiredViewAsType(source, R.id.smart_refresh_view, "field 'smart_refresh_view'", SmartRefreshLayout.class);
    target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
    // fix_title_bar_layout and the two ac_sh layouts are kept as plain View, so no cast is
    // applied.
    target.fix_title_bar_layout = Utils.findRequiredView(source, R.id.fix_title_bar_layout, "field 'fix_title_bar_layout'");
    View view;
    // Views that are both a field and a click target are found once, cast for the field, then
    // remembered and given a listener. The description names both the field and the method, so a
    // missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.ac_sch_detail_back_button, "field 'ac_sch_detail_back_button' and method 'viewOnClick'");
    target.ac_sch_detail_back_button = Utils.castView(view, R.id.ac_sch_detail_back_button, "field 'ac_sch_detail_back_button'", ImageView.class);
    backButtonView = view;
    // ButterKnife's debouncing listener ignores further taps until the next main-thread frame. Its
    // enabled flag is shared by all such listeners, so a tap on one of these views also briefly
    // blocks the others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    // The share button uses the same find, cast, remember and listen sequence as the back button.
    view = Utils.findRequiredView(source, R.id.ac_sch_detail_share_button, "field 'ac_sch_detail_share_button' and method 'viewOnClick'");
    target.ac_sch_detail_share_button = Utils.castView(view, R.id.ac_sch_detail_share_button, "field 'ac_sch_detail_share_button'", ImageView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.ac_sch_detail_title_textview = Utils.findRequiredViewAsType(source, R.id.ac_sch_detail_title_textview, "field 'ac_sch_detail_title_textview'", TextView.class);
    target.spread_text = Utils.findRequiredViewAsType(source, R.id.spread_text, "field 'spread_text'", TextView.class);
    target.spread_icon = Utils.findRequiredViewAsType(source, R.id.spread_icon, "field 'spread_icon'", ImageView.class);
    target.ac_sch_detail_course_list = Utils.findRequiredViewAsType(source, R.id.ac_sch_detail_course_list, "field 'ac_sch_detail_course_list'", RecyclerView.class);
    target.dynamic_hader_title_text_view = Utils.findRequiredViewAsType(source, R.id.dynamic_hader_title_text_view, "field 'dynamic_hader_title_text_view'", TextView.class);
    target.dynamic_count = Utils.findRequiredViewAsType(source, R.id.dynamic_count, "field 'dynamic_count'", TextView.class);
    // send_user_image is both an ImageView field and a click target, so it is cast and also stored
    // in sendUserView.
    view = Utils.findRequiredView(source, R.id.send_user_image, "field 'send_user_image' and method 'viewOnClick'");
    target.send_user_image = Utils.castView(view, R.id.send_user_image, "field 'send_user_image'", ImageView.class);
    sendUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    // The text and image fields from here on are display targets only; no taps on them are bound
    // here.
    target.user_type_image = Utils.findRequiredViewAsType(source, R.id.user_type_image, "field 'user_type_image'", ImageView.class);
    target.ac_sch_class_image_view = Utils.findRequiredViewAsType(source, R.id.ac_sch_class_image_view, "field 'ac_sch_class_image_view'", ImageView.class);
    target.ac_sch_city_text_view = Utils.findRequiredViewAsType(source, R.id.ac_sch_city_text_view, "field 'ac_sch_city_text_view'", TextView.class);
    target.ac_sch_title_text_view = Utils.findRequiredViewAsType(source, R.id.ac_sch_title_text_view, "field 'ac_sch_title_text_view'", TextView.class);
    target.ac_sch_detail_time_textview = Utils.findRequiredViewAsType(source, R.id.ac_sch_detail_time_textview, "field 'ac_sch_detail_time_textview'", TextView.class);
    target.ac_sch_detail_address_textview = Utils.findRequiredViewAsType(source, R.id.ac_sch_detail_address_textview, "field 'ac_sch_detail_address_textview'", TextView.class);
    // The web view is bound like any other field; nothing here configures it.
    target.ac_sch_detail_webview = Utils.findRequiredViewAsType(source, R.id.ac_sch_detail_webview, "field 'ac_sch_detail_webview'", WebView.class);
    target.ac_sch_detail_user_count = Utils.findRequiredViewAsType(source, R.id.ac_sch_detail_user_count, "field 'ac_sch_detail_user_count'", TextView.class);
    target.ac_sch_detail_user_list = Utils.findRequiredViewAsType(source, R.id.ac_sch_detail_user_list, "field 'ac_sch_detail_user_list'", RecyclerView.class);
    target.ac_sch_seat_button_main_text = Utils.findRequiredViewAsType(source, R.id.ac_sch_seat_button_main_text, "field 'ac_sch_seat_button_main_text'", TextView.class);
    target.ac_sch_seat_button_second_text = Utils.findRequiredViewAsType(source, R.id.ac_sch_seat_button_second_text, "field 'ac_sch_seat_button_second_text'", TextView.class);
    target.ac_sch_detail_couse_num = Utils.findRequiredViewAsType(source, R.id.ac_sch_detail_couse_num, "field 'ac_sch_detail_couse_num'", TextView.class);
    target.ac_sh_couse_layout = Utils.findRequiredView(source, R.id.ac_sh_couse_layout, "field 'ac_sh_couse_layout'");
    target.ac_sh_deatil_introduction_layout = Utils.findRequiredView(source, R.id.ac_sh_deatil_introduction_layout, "field 'ac_sh_deatil_introduction_layout'");
    // The remaining six click targets have no field in the activity. findRequiredView is called
    // with only the method in the description, and no cast is done.
    view = Utils.findRequiredView(source, R.id.send_dynamic_text_view, "method 'viewOnClick'");
    sendDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_sch_detail_see_loaction_layout, "method 'viewOnClick'");
    seeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sch_detail_spread_layout, "method 'viewOnClick'");
    spreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_sch_ticket, "method 'viewOnClick'");
    ticketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_sch_service_btn, "method 'viewOnClick'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    // The seat button gets the listener, while its two labels above are separate fields that the
    // activity can update.
    view = Utils.findRequiredView(source, R.id.ac_sch_seat_button, "method 'viewOnClick'");
    seatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local lets the method clear this.target before clearing the fields, so
    // a second call is caught by the null check.
    SchDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views, so using any of them
    // afterwards hits null.
    target.toolbar_layout = null;
    target.recycl_list = null;
    target.smart_refresh_view = null;
    target.appbar_layout = null;
    target.fix_title_bar_layout = null;
    target.ac_sch_detail_back_button = null;
    target.ac_sch_detail_share_button = null;
    target.ac_sch_detail_title_textview = null;
    target.spread_text = null;
    target.spread_icon = null;
    target.ac_sch_detail_course_list = null;
    target.dynamic_hader_title_text_view = null;
    target.dynamic_count = null;
    target.send_user_image = null;
    target.user_type_image = null;
    target.ac_sch_class_image_view = null;
    target.ac_sch_city_text_view = null;
    target.ac_sch_title_text_view = null;
    target.ac_sch_detail_time_textview = null;
    target.ac_sch_detail_address_textview = null;
    target.ac_sch_detail_webview = null;
    target.ac_sch_detail_user_count = null;
    target.ac_sch_detail_user_list = null;
    target.ac_sch_seat_button_main_text = null;
    target.ac_sch_seat_button_second_text = null;
    target.ac_sch_detail_couse_num = null;
    target.ac_sh_couse_layout = null;
    target.ac_sh_deatil_introduction_layout = null;

    // Each stored click view loses its listener, which otherwise keeps the captured activity
    // reachable from the view.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    sendUserView.setOnClickListener(null);
    sendUserView = null;
    sendDynamicView.setOnClickListener(null);
    sendDynamicView = null;
    seeLocationView.setOnClickListener(null);
    seeLocationView = null;
    spreadView.setOnClickListener(null);
    spreadView = null;
    ticketView.setOnClickListener(null);
    ticketView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    seatView.setOnClickListener(null);
    seatView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
