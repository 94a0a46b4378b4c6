/*
 * Pager adapter that serves a fixed list of fragments that already exist, one page for each, in
 * list order.
 */
package com.seldetix.xgtools.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per fragment of the list given. A state adapter, so a new adapter with new fragments
 * set on the same ViewPager shows the new fragments rather than the old ones.
 */
public class BaseFrgPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public BaseFrgPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        // The list is copied, so later changes to the caller's list do not change the pages or
        // their count; another set of pages needs a new adapter.
        this.fragments = new ArrayList<>(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
