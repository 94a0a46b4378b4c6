/*
 * Connects CircleFragment's annotated fields to the views of its layout and routes clicks on three
 * of them to viewOnClick. The constructor looks up each id in the source view, casts it to the
 * field's type, and keeps the three clickable views so their listeners can be detached later.
 * unbind may run once per binding: it nulls every view field on the fragment and clears those
 * listeners, and a second call throws IllegalStateException.
 */
package com.belnerel.shangxue.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CircleFragment target;

  /**
   * Kept only so unbind can remove the click listeners attached to these views.
   */
  private View viewRightButtonLayout;
  private View viewSendDynamicHeader;
  private View viewSendTextView;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    // Required lookups; the string names the field in the error raised when the id is missing or
    // the view has the wrong type.
    target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
    target.toolbar_layout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbar_layout'", CollapsingToolbarLayout.class);
    target.circle_page_title = Utils.findRequiredViewAsType(source, R.id.circle_page_title, "field 'circle_page_title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.c_f_right_button_layout, "field 'c_f_right_button_layout' and method 'viewOnClick'");
    target.c_f_right_button_layout = view;
    viewRightButtonLayout = view;
    // The debouncing listener ignores a click that follows another bound click too quickly.
    // Otherwise it passes the clicked view to viewOnClick, whose id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.cicle_filter_current_text_view = Utils.findRequiredViewAsType(source, R.id.cicle_filter_current_text_view, "field 'cicle_filter_current_text_view'", TextView.class);
    target.cicle_filter_current_image_view = Utils.findRequiredViewAsType(source, R.id.cicle_filter_current_image_view, "field 'cicle_filter_current_image_view'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.send_dynamic_header, "field 'send_dynamic_header' and method 'viewOnClick'");
    // Looked up first as a plain View so the listener can be attached, then cast to ImageView for
    // the field.
    target.send_dynamic_header = Utils.castView(view, R.id.send_dynamic_header, "field 'send_dynamic_header'", ImageView.class);
    viewSendDynamicHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.jiaobiao_image = Utils.findRequiredViewAsType(source, R.id.jiaobiao_image, "field 'jiaobiao_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.c_f_send_text_view, "field 'c_f_send_text_view' and method 'viewOnClick'");
    target.c_f_send_text_view = view;
    viewSendTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.smart_refresh_view = Utils.findRequiredViewAsType(source, R.id.smart_refresh_view, "field 'smart_refresh_view'", SmartRefreshLayout.class);
    target.recycl_list = Utils.findRequiredViewAsType(source, R.id.recycl_list, "field 'recycl_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    // Throws when the bindings were already cleared, so unbind cannot run twice on one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views once its layout is gone.
    target.appbar_layout = null;
    target.toolbar_layout = null;
    target.circle_page_title = null;
    target.c_f_right_button_layout = null;
    target.cicle_filter_current_text_view = null;
    target.cicle_filter_current_image_view = null;
    target.send_dynamic_header = null;
    target.jiaobiao_image = null;
    target.c_f_send_text_view = null;
    target.smart_refresh_view = null;
    target.recycl_list = null;

    // Listeners are removed so these views no longer call back into the fragment.
    viewRightButtonLayout.setOnClickListener(null);
    viewRightButtonLayout = null;
    viewSendDynamicHeader.setOnClickListener(null);
    viewSendDynamicHeader = null;
    viewSendTextView.setOnClickListener(null);
    viewSendTextView = null;
  }
}
