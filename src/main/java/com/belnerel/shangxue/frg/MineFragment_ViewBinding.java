/*
 * Connects MineFragment to its inflated layout: each required view is found by id and stored on
 * the fragment, and ten click targets get a listener that forwards to the fragment's viewOnclick.
 * The scan button is both a field and a click target, so it is stored on the fragment and also in
 * this binder. The other nine targets are held only here, so that unbind can detach them. unbind
 * reverses the constructor and may run only once, after which the fragment's view fields are null.
 */
package com.belnerel.shangxue.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone.
   */
  private MineFragment target;

  /**
   * Each of these fields holds one click target so that unbind can remove its listener; the clicks
   * themselves go to the fragment.
   */
  private View fr_mine_title_private_barcode_button_view;

  private View mine_function_setting_view;

  private View user_info_layout_view;

  private View fr_mine_title_edit_userinfo_button_view;

  private View fr_mine_title_private_msg_button_view;

  private View mine_function_mic_class_history_view;

  private View mine_function_my_dyamic_history_view;

  private View mine_function_my_collection_view;

  private View mine_function_my_sch_list_view;

  private View mine_function_tobevip_view;

  /**
   * Must run on the UI thread. Any missing id or wrong view type makes the lookup throw, and the
   * message string names the field or method that needed the id.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mine_continer = Utils.findRequiredView(source, R.id.mine_continer, "field 'mine_continer'");
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_compayn_title = Utils.findRequiredViewAsType(source, R.id.user_compayn_title, "field 'user_compayn_title'", TextView.class);
    target.user_header = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'user_header'", ImageView.class);
    target.user_type_list = Utils.findRequiredViewAsType(source, R.id.user_type_list, "field 'user_type_list'", RecyclerView.class);
    target.mine_user_types_induction_line = Utils.findRequiredView(source, R.id.mine_user_types_induction_line, "field 'mine_user_types_induction_line'");
    // The scan button's message names both its field and its method, since this one view serves
    // both.
    view = Utils.findRequiredView(source, R.id.fr_mine_title_private_barcode_button, "field 'fr_mine_title_private_barcode_button' and method 'viewOnclick'");
    target.fr_mine_title_private_barcode_button = view;
    fr_mine_title_private_barcode_button_view = view;
    // Debounced listener: repeat clicks in quick succession are dropped, and then viewOnclick
    // applies its own fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
    target.user_type_detail_layout = Utils.findRequiredView(source, R.id.user_type_detail_layout, "field 'user_type_detail_layout'");
    target.user_type_end_time = Utils.findRequiredViewAsType(source, R.id.user_type_end_time, "field 'user_type_end_time'", TextView.class);
    target.user_type_life_long_study = Utils.findRequiredView(source, R.id.user_type_life_long_study, "field 'user_type_life_long_study'");
    target.user_type_banjiinfo = Utils.findRequiredViewAsType(source, R.id.user_type_banjiinfo, "field 'user_type_banjiinfo'", TextView.class);
    // The remaining nine targets are only clickable, so they have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.mine_function_setting, "method 'viewOnclick'");
    mine_function_setting_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_layout, "method 'viewOnclick'");
    user_info_layout_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_mine_title_edit_userinfo_button, "method 'viewOnclick'");
    fr_mine_title_edit_userinfo_button_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_mine_title_private_msg_button, "method 'viewOnclick'");
    fr_mine_title_private_msg_button_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_function_mic_class_history, "method 'viewOnclick'");
    mine_function_mic_class_history_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_function_my_dyamic_history, "method 'viewOnclick'");
    mine_function_my_dyamic_history_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_function_my_collection, "method 'viewOnclick'");
    mine_function_my_collection_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_function_my_sch_list, "method 'viewOnclick'");
    mine_function_my_sch_list_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_function_tobevip, "method 'viewOnclick'");
    mine_function_tobevip_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is nulled.
    MineFragment target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every view field on MineFragment is null, so initUserInfo and the other
    // methods that touch views must not run.
    target.mine_continer = null;
    target.user_name = null;
    target.user_compayn_title = null;
    target.user_header = null;
    target.user_type_list = null;
    target.mine_user_types_induction_line = null;
    target.fr_mine_title_private_barcode_button = null;
    target.user_type_detail_layout = null;
    target.user_type_end_time = null;
    target.user_type_life_long_study = null;
    target.user_type_banjiinfo = null;

    // The scan button's fragment field was cleared above, but its listener is removed here through
    // the binder's own reference.
    fr_mine_title_private_barcode_button_view.setOnClickListener(null);
    fr_mine_title_private_barcode_button_view = null;
    mine_function_setting_view.setOnClickListener(null);
    mine_function_setting_view = null;
    user_info_layout_view.setOnClickListener(null);
    user_info_layout_view = null;
    fr_mine_title_edit_userinfo_button_view.setOnClickListener(null);
    fr_mine_title_edit_userinfo_button_view = null;
    fr_mine_title_private_msg_button_view.setOnClickListener(null);
    fr_mine_title_private_msg_button_view = null;
    mine_function_mic_class_history_view.setOnClickListener(null);
    mine_function_mic_class_history_view = null;
    mine_function_my_dyamic_history_view.setOnClickListener(null);
    mine_function_my_dyamic_history_view = null;
    mine_function_my_collection_view.setOnClickListener(null);
    mine_function_my_collection_view = null;
    mine_function_my_sch_list_view.setOnClickListener(null);
    mine_function_my_sch_list_view = null;
    mine_function_tobevip_view.setOnClickListener(null);
    mine_function_tobevip_view = null;
  }
}
