/*
 * Attaches InterstingUserListActivity's list view and its refresh container to the layout when the
 * binding is built, and detaches them in unbind. The parent binding is constructed first and
 * unbound last, so the parent's views are bound around these two.
 */
package com.belnerel.shangxue.ac.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.belnerel.shangxue.BaseActivity_ViewBinding;
import com.belnerel.shangxue.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InterstingUserListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private InterstingUserListActivity target;

    @UiThread
    public InterstingUserListActivity_ViewBinding(InterstingUserListActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterstingUserListActivity_ViewBinding(InterstingUserListActivity target, View source) {
        super(target, source);

        this.target = target;

        // The required lookup fails at bind time when the id is absent or the view is of another
        // type, instead of leaving a null field to fail later.
        target.friend_list = Utils.findRequiredViewAsType(source, R.id.friend_list, "field 'friend_list'", RecyclerView.class);
        target.smart_refresh_view = Utils.findRequiredViewAsType(source, R.id.smart_refresh_view, "field 'smart_refresh_view'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        InterstingUserListActivity target = this.target;
        // A second unbind is rejected; clearing target before anything else marks this binding as
        // spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling both fields stops the activity from holding these views after unbind, and only
        // then does the parent clear its own bindings.
        target.friend_list = null;
        target.smart_refresh_view = null;

        super.unbind();
    }
}
