/*
 * Wires BacodeResultActivity's result_image and result_text fields to their layout views on top of
 * the base binding, and clears them again on unbind.
 */
package com.belnerel.shangxue.ac;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;

public class BacodeResultActivity_ViewBinding extends BaseActivity_ViewBinding {

    private BacodeResultActivity target;

    @UiThread
    public BacodeResultActivity_ViewBinding(BacodeResultActivity target) {
        // Uses the window's decor view as the root to search from, so setContentView must already
        // have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BacodeResultActivity_ViewBinding(BacodeResultActivity target, View source) {
        super(target, source);
        this.target = target;

        // Throws if the id is missing or the view is not an ImageView, naming the field in the
        // message.
        target.result_image = Utils.findRequiredViewAsType(source, R.id.result_image, "field 'result_image'", ImageView.class);
        target.result_text = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'result_text'", TextView.class);
    }

    @Override
    public void unbind() {
        BacodeResultActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.result_image = null;
        target.result_text = null;

        super.unbind();
    }
}
