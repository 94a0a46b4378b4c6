// Stand-in for SmartRefreshLayout's RefreshHeader (com.scwang.smartrefresh): the header view handed to the pull callbacks.
package com.scwang.smartrefresh.layout.api;

/**
 * The view shown above the content while it is pulled down.
 */
public interface RefreshHeader {
}
