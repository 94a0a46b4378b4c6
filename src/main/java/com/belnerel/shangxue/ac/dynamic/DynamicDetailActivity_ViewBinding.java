/*
 * Looks up the views of DynamicDetailActivity by id inside a root view, stores them in the
 * activity's fields, and routes clicks on the send and comment buttons to the activity's
 * viewOnClick. The binding keeps the activity and those two button views so that unbind can later
 * clear every field and detach both listeners, after which the base binding's own unbind runs.
 * Construction has to happen on the UI thread once the layout exists, and unbind may run only
 * once.
 */
package com.belnerel.shangxue.ac.dynamic;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.seldetix.nineboximage.NineBoxImageView;
import com.seldetix.xgtools.widgets.XqImageButton;

public class DynamicDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind; a null value marks the binding as already
   * cleared.
   */
  private DynamicDetailActivity target;

  /**
   * The send_button view, kept so unbind can remove the click listener set on it.
   */
  private View view2131231217;

  /**
   * The comment_button view, kept for the same reason.
   */
  private View view2131230865;

  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class, so a layout change that drops or retypes one of these views fails here at bind time
    // rather than later as a null field. The quoted text only names the field in that error.
    target.user_head_image = Utils.findRequiredViewAsType(source, R.id.user_head_image, "field 'user_head_image'", ImageView.class);
    target.type_image = Utils.findRequiredViewAsType(source, R.id.type_image, "field 'type_image'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.guang_fang_image = Utils.findRequiredViewAsType(source, R.id.guang_fang_image, "field 'guang_fang_image'", ImageView.class);
    target.user_commpany_title = Utils.findRequiredViewAsType(source, R.id.user_commpany_title, "field 'user_commpany_title'", TextView.class);
    target.dynamic_time = Utils.findRequiredViewAsType(source, R.id.dynamic_time, "field 'dynamic_time'", TextView.class);
    target.dynamic_content = Utils.findRequiredViewAsType(source, R.id.dynamic_content, "field 'dynamic_content'", TextView.class);
    target.nine_box_image = Utils.findRequiredViewAsType(source, R.id.nine_box_image, "field 'nine_box_image'", NineBoxImageView.class);
    // Fields typed as plain View need no class check, so they use findRequiredView without a type.
    target.dynamic_type_layout = Utils.findRequiredView(source, R.id.dynamic_type_layout, "field 'dynamic_type_layout'");
    target.text_dynamic_course_name = Utils.findRequiredViewAsType(source, R.id.text_dynamic_course_name, "field 'text_dynamic_course_name'", TextView.class);
    target.like_number = Utils.findRequiredViewAsType(source, R.id.like_number, "field 'like_number'", TextView.class);
    target.like_user_layout = Utils.findRequiredView(source, R.id.like_user_layout, "field 'like_user_layout'");
    target.like_button = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'like_button'", XqImageButton.class);
    target.share_button = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'share_button'", ImageButton.class);
    target.like_gridview = Utils.findRequiredViewAsType(source, R.id.like_gridview, "field 'like_gridview'", GridView.class);
    target.comment_layout = Utils.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
    target.comment_list_view = Utils.findRequiredViewAsType(source, R.id.comment_list_view, "field 'comment_list_view'", ListView.class);
    target.comment_number = Utils.findRequiredViewAsType(source, R.id.comment_number, "field 'comment_number'", TextView.class);
    target.comment_like_split_line = Utils.findRequiredView(source, R.id.comment_like_split_line, "field 'comment_like_split_line'");
    target.like_comment_detail_layout = Utils.findRequiredView(source, R.id.like_comment_detail_layout, "field 'like_comment_detail_layout'");
    target.dynamic_laud_temp = Utils.findRequiredViewAsType(source, R.id.dynamic_laud_temp, "field 'dynamic_laud_temp'", TextView.class);
    target.sroll_view = Utils.findRequiredViewAsType(source, R.id.sroll_view, "field 'sroll_view'", ScrollView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    // Here the description names the method that needs the view, for the error raised if
    // send_button is absent.
    view = Utils.findRequiredView(source, R.id.send_button, "method 'viewOnClick'");
    view2131231217 = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // current click has been handled and clicks are re-enabled on the main thread, so a fast
    // double tap reaches viewOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same method, which receives the clicked view and can tell the two
        // apart by it.
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_button, "method 'viewOnClick'");
    view2131230865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicDetailActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as cleared even if a later step throws.
    this.target = null;

    // Nulling every bound field lets the view hierarchy be released even while the activity object
    // itself is still referenced.
    target.user_head_image = null;
    target.type_image = null;
    target.user_name = null;
    target.guang_fang_image = null;
    target.user_commpany_title = null;
    target.dynamic_time = null;
    target.dynamic_content = null;
    target.nine_box_image = null;
    target.dynamic_type_layout = null;
    target.text_dynamic_course_name = null;
    target.like_number = null;
    target.like_user_layout = null;
    target.like_button = null;
    target.share_button = null;
    target.like_gridview = null;
    target.comment_layout = null;
    target.comment_list_view = null;
    target.comment_number = null;
    target.comment_like_split_line = null;
    target.like_comment_detail_layout = null;
    target.dynamic_laud_temp = null;
    target.sroll_view = null;
    target.et_comment = null;

    // The listeners are removed because each anonymous listener captures the activity; leaving
    // them would keep it reachable through the button views.
    view2131231217.setOnClickListener(null);
    view2131231217 = null;
    view2131230865.setOnClickListener(null);
    view2131230865 = null;

    // The base binding is cleared last, after this class has released everything it set.
    super.unbind();
  }
}
