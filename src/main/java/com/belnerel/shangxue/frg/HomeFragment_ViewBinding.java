/*
 * Looks up each view the home fragment needs from an inflated root view, stores it on the
 * fragment's fields, and routes clicks on five click areas to the fragment's single viewOnClick
 * handler. The constructor does every lookup at once, so each listed id must exist in the layout
 * with the stated view type, or construction fails. The five click views are also kept on this
 * binder so that unbind can detach their listeners. unbind may run only once: it nulls the
 * fragment's fields, removes the listeners and clears the target, and a second call throws.
 */
package com.belnerel.shangxue.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.R;
import com.belnerel.shangxue.widgets.MoreLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seldetix.autoplayimage.BannerFramLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled; unbind sets this to null, and that null is how a
   * repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * These five click views are not stored on the fragment, so the binder keeps them for unbind to
   * detach their listeners.
   */
  private View main_home_title_search_layout_clickview;

  private View home_title_ticket_layout_clickview;

  private View home_fun_layout_fun1;

  private View home_fun_layout_fun2;

  private View home_fun_layout_fun3;

  /**
   * Must run on the UI thread; source is the fragment's root view. The string passed with each
   * lookup names the field or method that needed the id, and appears in the error raised when the
   * id is missing or the view has the wrong type.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.main_home_title_layout = Utils.findRequiredView(source, R.id.main_home_title_layout, "field 'main_home_title_layout'");
    target.banner_layout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'banner_layout'", BannerFramLayout.class);
    target.observable_scoll_view = Utils.findRequiredViewAsType(source, R.id.observable_scoll_view, "field 'observable_scoll_view'", NestedScrollView.class);
    target.main_home_title_search_layout = Utils.findRequiredView(source, R.id.main_home_title_search_layout, "field 'main_home_title_search_layout'");
    target.main_home_title_search_text_view = Utils.findRequiredViewAsType(source, R.id.main_home_title_search_text_view, "field 'main_home_title_search_text_view'", TextView.class);
    target.main_home_title_search_imageview = Utils.findRequiredViewAsType(source, R.id.main_home_title_search_imageview, "field 'main_home_title_search_imageview'", ImageView.class);
    target.home_title_ticket_imageview = Utils.findRequiredViewAsType(source, R.id.home_title_ticket_imageview, "field 'home_title_ticket_imageview'", ImageView.class);
    target.smart_refresh_view = Utils.findRequiredViewAsType(source, R.id.smart_refresh_view, "field 'smart_refresh_view'", SmartRefreshLayout.class);
    target.emba_more_layout = Utils.findRequiredViewAsType(source, R.id.emba_more_layout, "field 'emba_more_layout'", MoreLayout.class);
    target.fdba_more_layout = Utils.findRequiredViewAsType(source, R.id.fdba_more_layout, "field 'fdba_more_layout'", MoreLayout.class);
    target.pe_more_layout = Utils.findRequiredViewAsType(source, R.id.pe_more_layout, "field 'pe_more_layout'", MoreLayout.class);
    target.mic_class_more_layout = Utils.findRequiredViewAsType(source, R.id.mic_class_more_layout, "field 'mic_class_more_layout'", MoreLayout.class);
    target.home_mic_list = Utils.findRequiredViewAsType(source, R.id.home_mic_list, "field 'home_mic_list'", RecyclerView.class);
    target.more_school_layout = Utils.findRequiredViewAsType(source, R.id.more_school_layout, "field 'more_school_layout'", MoreLayout.class);
    target.bottom_ad_layout = Utils.findRequiredView(source, R.id.bottom_ad_layout, "field 'bottom_ad_layout'");
    target.bottom_ad_image_view = Utils.findRequiredViewAsType(source, R.id.bottom_ad_image_view, "field 'bottom_ad_image_view'", ImageView.class);
    target.school_viewpager = Utils.findRequiredViewAsType(source, R.id.school_viewpager, "field 'school_viewpager'", ViewPager.class);
    target.school_viewpager_indicator = Utils.findRequiredViewAsType(source, R.id.school_viewpager_indicator, "field 'school_viewpager_indicator'", LinearLayout.class);
    // From here on, each click area is looked up, remembered in a binder field and given a
    // DebouncingOnClickListener, which ignores repeat clicks that arrive in quick succession, so a
    // double tap does not call viewOnClick twice.
    view = Utils.findRequiredView(source, R.id.main_home_title_search_layout_clickview, "method 'viewOnClick'");
    main_home_title_search_layout_clickview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five areas share one handler; the fragment tells them apart by the view passed in as
        // p0.
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_title_ticket_layout_clickview, "method 'viewOnClick'");
    home_title_ticket_layout_clickview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_fun_layout_fun1, "method 'viewOnClick'");
    home_fun_layout_fun1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_fun_layout_fun2, "method 'viewOnClick'");
    home_fun_layout_fun2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_fun_layout_fun3, "method 'viewOnClick'");
    home_fun_layout_fun3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is nulled just below, so a second call to unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references lets the old view hierarchy be garbage collected
    // while the fragment object lives on.
    target.main_home_title_layout = null;
    target.banner_layout = null;
    target.observable_scoll_view = null;
    target.main_home_title_search_layout = null;
    target.main_home_title_search_text_view = null;
    target.main_home_title_search_imageview = null;
    target.home_title_ticket_imageview = null;
    target.smart_refresh_view = null;
    target.emba_more_layout = null;
    target.fdba_more_layout = null;
    target.pe_more_layout = null;
    target.mic_class_more_layout = null;
    target.home_mic_list = null;
    target.more_school_layout = null;
    target.bottom_ad_layout = null;
    target.bottom_ad_image_view = null;
    target.school_viewpager = null;
    target.school_viewpager_indicator = null;

    // Each anonymous listener holds the fragment, so the listeners are removed as well as the
    // binder's own references to the views.
    main_home_title_search_layout_clickview.setOnClickListener(null);
    main_home_title_search_layout_clickview = null;
    home_title_ticket_layout_clickview.setOnClickListener(null);
    home_title_ticket_layout_clickview = null;
    home_fun_layout_fun1.setOnClickListener(null);
    home_fun_layout_fun1 = null;
    home_fun_layout_fun2.setOnClickListener(null);
    home_fun_layout_fun2 = null;
    home_fun_layout_fun3.setOnClickListener(null);
    home_fun_layout_fun3 = null;
  }
}
