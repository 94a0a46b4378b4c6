/*
 * Binds the views of the micro-class video detail screen onto the activity's fields and sends
 * clicks on four of them to the activity's single viewOnClick handler. The constructors look up
 * each view in the given source and assign it to a field of the target. They attach debouncing
 * click listeners and keep references to the clickable views. unbind reverses this: it nulls the
 * target's fields, detaches the listeners, then lets the base binding clear its own part. It may
 * be called only once.
 */
package com.belnerel.shangxue.ac.micclass;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.video.VPView;
import com.seldetix.xgtools.widgets.NoScrollListView;

public class MicClassVideoDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity; unbind sets it to null, and that is how a second unbind call is detected.
   */
  private MicClassVideoDetailActivity target;

  /**
   * The clickable views are kept in their own fields so unbind can remove their listeners even
   * after the target's fields are cleared.
   */
  private View view2131689748;

  private View view2131689753;

  private View view2131689752;

  private View view2131689751;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  @UiThread
  public MicClassVideoDetailActivity_ViewBinding(MicClassVideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicClassVideoDetailActivity_ViewBinding(final MicClassVideoDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class; the quoted text names the field in that error.
    target.vp_view = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vp_view'", VPView.class);
    target.recycl_list = Utils.findRequiredViewAsType(source, R.id.recycl_list, "field 'recycl_list'", RecyclerView.class);
    target.smart_refresh_view = Utils.findRequiredViewAsType(source, R.id.smart_refresh_view, "field 'smart_refresh_view'", SmartRefreshLayout.class);
    target.video_name = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'video_name'", TextView.class);
    target.teacher_name_des = Utils.findRequiredViewAsType(source, R.id.teacher_name_des, "field 'teacher_name_des'", TextView.class);
    target.tag_name_view_count = Utils.findRequiredViewAsType(source, R.id.tag_name_view_count, "field 'tag_name_view_count'", TextView.class);
    target.video_number_text = Utils.findRequiredViewAsType(source, R.id.video_number_text, "field 'video_number_text'", TextView.class);
    target.list_item = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'list_item'", NoScrollListView.class);
    target.id_expand_text = Utils.findRequiredViewAsType(source, R.id.id_expand_text, "field 'id_expand_text'", TextView.class);
    target.id_expand_layout = Utils.findRequiredViewAsType(source, R.id.id_expand_layout, "field 'id_expand_layout'", LinearLayout.class);
    // id_more_layout is bound as a plain View, with no cast.
    target.id_more_layout = Utils.findRequiredView(source, R.id.id_more_layout, "field 'id_more_layout'");
    target.dynamic_count = Utils.findRequiredViewAsType(source, R.id.dynamic_count, "field 'dynamic_count'", TextView.class);
    // free_video_collection is both a field and a click target: the view is fetched once, cast for
    // the field, kept for unbind, then given a listener.
    view = Utils.findRequiredView(source, R.id.free_video_collection, "field 'free_video_collection' and method 'viewOnClick'");
    target.free_video_collection = Utils.castView(view, R.id.free_video_collection, "field 'free_video_collection'", ImageView.class);
    view2131689748 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous bound click has
    // been handled, so a quick double tap reaches viewOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the clicked view, so viewOnClick has to
        // tell them apart by the view it receives.
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_user_image, "field 'send_user_image' and method 'viewOnClick'");
    target.send_user_image = Utils.castView(view, R.id.send_user_image, "field 'send_user_image'", ImageView.class);
    view2131689753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.user_type_image = Utils.findRequiredViewAsType(source, R.id.user_type_image, "field 'user_type_image'", ImageView.class);
    target.dynamic_hader_title_text_view = Utils.findRequiredViewAsType(source, R.id.dynamic_hader_title_text_view, "field 'dynamic_hader_title_text_view'", TextView.class);
    // send_dynamic_text_view and free_video_share have no field on the activity; they are looked
    // up only to receive a click listener.
    view = Utils.findRequiredView(source, R.id.send_dynamic_text_view, "method 'viewOnClick'");
    view2131689752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_video_share, "method 'viewOnClick'");
    view2131689751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MicClassVideoDetailActivity target = this.target;
    // A second call finds target already null and throws, instead of failing later on the cleared
    // listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_view = null;
    target.recycl_list = null;
    target.smart_refresh_view = null;
    target.video_name = null;
    target.teacher_name_des = null;
    target.tag_name_view_count = null;
    target.video_number_text = null;
    target.list_item = null;
    target.id_expand_text = null;
    target.id_expand_layout = null;
    target.id_more_layout = null;
    target.dynamic_count = null;
    target.free_video_collection = null;
    target.send_user_image = null;
    target.user_type_image = null;
    target.dynamic_hader_title_text_view = null;

    // The listeners are removed so the views no longer hold the anonymous listeners, which capture
    // the activity.
    view2131689748.setOnClickListener(null);
    view2131689748 = null;
    view2131689753.setOnClickListener(null);
    view2131689753 = null;
    view2131689752.setOnClickListener(null);
    view2131689752 = null;
    view2131689751.setOnClickListener(null);
    view2131689751 = null;

    // super.unbind runs last, after this class has released everything it set.
    super.unbind();
  }
}
