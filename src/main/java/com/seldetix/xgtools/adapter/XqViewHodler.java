/*
 * Static helper that caches the child views of a ListView row in that row's tag.
 */
package com.seldetix.xgtools.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * View lookup for ListView rows: the views found under a row are kept in the row's tag, so each id
 * is searched once per row view.
 */
public class XqViewHodler {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The row's tag must be unset or already this cache; any other tag object makes this cast
        // throw ClassCastException.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        // A null from findViewById reads as a miss here, so a missing id is searched again on each
        // call.
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
