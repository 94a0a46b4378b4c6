/*
 * Base ListView adapter that owns its item list and splits each row into two steps: making the
 * view and filling it. getView asks getConvertView for a row, then passes that row and the item at
 * the position to bindData.
 */
package com.seldetix.xgtools.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over the list that getItems() returns (the live list: callers change it and then
 * call notifyDataSetChanged). A row is made by getConvertView and filled by bindData.
 */
public abstract class XqBaseAdapter<T> extends BaseAdapter {

    protected Activity activity;
    protected LayoutInflater inflater;
    /**
     * Created once and never replaced; getItems() hands out this same instance.
     */
    private final List<T> items = new ArrayList<>();

    public XqBaseAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getConvertView(position, convertView, parent);
        // Runs for recycled rows as well, so bindData must set every view it touches or old values
        // stay visible.
        bindData(position, view, getItem(position));
        return view;
    }

    /**
     * The row view: inflated when convertView is null, else convertView reused.
     */
    public abstract View getConvertView(int position, View convertView, ViewGroup parent);

    public abstract void bindData(int position, View convertView, T item);
}
