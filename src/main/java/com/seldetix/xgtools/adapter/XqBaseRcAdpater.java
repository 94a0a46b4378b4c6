/*
 * Base RecyclerView adapter that holds the item list and uses XqRcViewHodler for every row;
 * subclasses provide view creation and binding.
 */
package com.seldetix.xgtools.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over the list that getmItems() returns (the live list). The item methods
 * do not notify; callers call notifyDataSetChanged themselves.
 */
public abstract class XqBaseRcAdpater<T> extends RecyclerView.Adapter<XqRcViewHodler> {

    private final List<T> mItems = new ArrayList<>();

    public List<T> getmItems() {
        return mItems;
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        return mItems.get(position);
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void addItems(List<T> items) {
        // A null list is ignored rather than failing.
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void clearItems() {
        mItems.clear();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
