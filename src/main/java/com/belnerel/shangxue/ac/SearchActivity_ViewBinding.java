/*
 * Binds SearchActivity's flow layout, search field, clear button and result list fields to their
 * layout ids on top of the base binding, and clears them on unbind.
 */
package com.belnerel.shangxue.ac;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.solrirel.flowlayout.tipflow.FlowLayout;
import com.seldetix.xgtools.widgets.XqImageButton;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {

    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Looks the views up from the window's decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the stated class, naming
        // the field in the message.
        target.flow_layout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flow_layout'", FlowLayout.class);
        target.search_edit_text = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'search_edit_text'", EditText.class);
        target.search_button_clear = Utils.findRequiredViewAsType(source, R.id.search_button_clear, "field 'search_button_clear'", XqImageButton.class);
        target.result_cycleview = Utils.findRequiredViewAsType(source, R.id.result_cycleview, "field 'result_cycleview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind throws, because the first call clears target before nulling the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flow_layout = null;
        target.search_edit_text = null;
        target.search_button_clear = null;
        target.result_cycleview = null;

        // The base binding is released only after this class's own fields are cleared.
        super.unbind();
    }
}
