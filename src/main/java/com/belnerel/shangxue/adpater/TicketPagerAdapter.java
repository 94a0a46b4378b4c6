/*
 * Pages a list of TicketFragment instances in a ViewPager. The page count comes from that list,
 * and each page's fragment is read from it by position.
 */
package com.belnerel.shangxue.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.belnerel.shangxue.frg.TicketFragment;

import java.util.ArrayList;
import java.util.List;

public class TicketPagerAdapter extends FragmentStatePagerAdapter {

    private List<TicketFragment> fragments = new ArrayList<>();


    private float mBaseElevation;

    public TicketPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return  fragments.get(position);
    }

    public float getBaseElevation() {
        return mBaseElevation;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    public void setFragments(List<TicketFragment> list) {
        // Appends rather than replaces, so calling this twice keeps the first list and adds the
        // second after it.
        fragments.addAll(list);
        notifyDataSetChanged();
    }
}
