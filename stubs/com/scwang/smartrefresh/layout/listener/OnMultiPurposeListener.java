// Stand-in for SmartRefreshLayout's OnMultiPurposeListener (com.scwang.smartrefresh): follows the header's movement.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public interface OnMultiPurposeListener {

    /**
     * The finger pulls the header. percent = offset / headerHeight (1 at the refresh threshold),
     * offset in pixels; extendHeight is how far beyond headerHeight it may be pulled.
     */
    void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    /** The header moves on its own after the finger left: it settles at the refresh height or closes to 0. */
    void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);
}
