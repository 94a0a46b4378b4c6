/*
 * Finds the four views SendDynamicActivity uses, by id inside a root view, and stores them in its
 * fields, then clears those fields again in unbind. The base binding is set up first and cleared
 * last.
 */
package com.belnerel.shangxue.ac.dynamic;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.seldetix.selectimagelayout.ImageSelView;

public class SendDynamicActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SendDynamicActivity target;

  @UiThread
  public SendDynamicActivity_ViewBinding(SendDynamicActivity target) {
    // The window's decor view is the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendDynamicActivity_ViewBinding(SendDynamicActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if a view is missing from the layout or has a different class than the
    // field expects.
    target.image_sel_view = Utils.findRequiredViewAsType(source, R.id.image_sel_view, "field 'image_sel_view'", ImageSelView.class);
    target.text_dynamic_course_name = Utils.findRequiredViewAsType(source, R.id.text_dynamic_course_name, "field 'text_dynamic_course_name'", TextView.class);
    target.type_name_layout = Utils.findRequiredView(source, R.id.type_name_layout, "field 'type_name_layout'");
    target.dynamic_content = Utils.findRequiredViewAsType(source, R.id.dynamic_content, "field 'dynamic_content'", EditText.class);
  }

  @Override
  public void unbind() {
    SendDynamicActivity target = this.target;
    // Only one unbind is allowed; target is null after the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_sel_view = null;
    target.text_dynamic_course_name = null;
    target.type_name_layout = null;
    target.dynamic_content = null;

    super.unbind();
  }
}
