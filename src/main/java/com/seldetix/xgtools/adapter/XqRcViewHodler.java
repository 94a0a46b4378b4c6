/*
 * RecyclerView holder that caches the child views of its row by id for as long as the holder
 * lives.
 */
package com.seldetix.xgtools.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView holder that finds child views of itemView once and keeps them.
 */
public class XqRcViewHodler extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public XqRcViewHodler(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        // A missing id stores null, which SparseArray.get returns as a miss, so the id is searched
        // again on each call. The cast is unchecked, so a wrong view type fails with a
        // ClassCastException at the caller.
        View child = views.get(id);
        if (child == null) {
            child = itemView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
