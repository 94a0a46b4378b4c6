/*
 * Casts the host: another activity type throws, and a detached fragment gives null.
 */
package com.belnerel.shangxue;

import com.seldetix.xgtools.XqBaseFragment;

/**
 * Base of the app's fragments, which are always hosted by a BaseActivity.
 */
public abstract class BaseFragment extends XqBaseFragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
