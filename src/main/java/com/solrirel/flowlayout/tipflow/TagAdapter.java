/*
 * Wraps the caller's list by reference. TagFlowLayout.setAdapter reads the count and items once
 * and calls getView for each position, so later list changes show only after setAdapter runs
 * again.
 */
package com.solrirel.flowlayout.tipflow;

import android.view.View;

import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout: one view per item, in list order.
 */
public abstract class TagAdapter<T> {
    private final List<T> mDatas;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Must return a new view on each call, because setAdapter adds each one as a child.
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
