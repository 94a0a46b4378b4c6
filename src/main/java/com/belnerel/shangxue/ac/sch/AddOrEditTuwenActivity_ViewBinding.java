/*
 * Wires AddOrEditTuwenActivity's view fields to the layout with ButterKnife. The constructor looks
 * up each required view by id, assigns it to its field, and routes taps on the time label to
 * viewOnClick through a debouncing listener. unbind reverses all of this and may run only once.
 */
package com.belnerel.shangxue.ac.sch;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.seldetix.selectimagelayout.ImageSelView;

public class AddOrEditTuwenActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddOrEditTuwenActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the time view.
   */
  private View twTimeView;

  @UiThread
  public AddOrEditTuwenActivity_ViewBinding(AddOrEditTuwenActivity target) {
    // Without an explicit root view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOrEditTuwenActivity_ViewBinding(AddOrEditTuwenActivity target, View source) {
    super(target, source);

    this.target = target;

    target.image_sel_view = Utils.findRequiredViewAsType(source, R.id.image_sel_view, "field 'image_sel_view'", ImageSelView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tw_time, "field 'tw_time' and method 'viewOnClick'");
    target.tw_time = Utils.castView(view, R.id.tw_time, "field 'tw_time'", TextView.class);
    twTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.tw_title = Utils.findRequiredViewAsType(source, R.id.tw_title, "field 'tw_title'", EditText.class);
    target.tw_content = Utils.findRequiredViewAsType(source, R.id.tw_content, "field 'tw_content'", EditText.class);
  }

  @Override
  public void unbind() {
    AddOrEditTuwenActivity target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_sel_view = null;
    target.tw_time = null;
    target.tw_title = null;
    target.tw_content = null;

    twTimeView.setOnClickListener(null);
    twTimeView = null;

    super.unbind();
  }
}
