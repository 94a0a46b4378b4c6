/*
 * Shows a list of schools as a fixed four-column grid that does not scroll, filled once from a
 * JSON string passed in the fragment arguments. newInstance stores the caller's Bundle, and
 * afteronCreateView later reads "schoolData" from it, parses it into SchoolVo items and hands them
 * to a SchoolAdapter. school_list must already be bound when afteronCreateView runs, because it is
 * used there directly.
 */
package com.belnerel.shangxue.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseFragment;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.SchoolAdapter;
import com.belnerel.shangxue.vo.SchoolVo;
import com.seldetix.xgtools.util.Json;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SchoolFragment extends BaseFragment {

    @BindView(R.id.school_list)
    RecyclerView school_list;
    private SchoolAdapter schoolAdapter;

    @Override
    public int frgLayoutId() {
        return R.layout.frg_school;
    }

    /**
     * Callers must pass a non-null Bundle, since afteronCreateView calls getArguments() without a
     * null check; "schoolData" may be absent.
     */
    public static SchoolFragment newInstance(Bundle args) {
        SchoolFragment fragment = new SchoolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void afteronCreateView() {
        super.afteronCreateView();
        // Four columns with scrolling turned off both ways, so every item is laid out in rows; for
        // example, 10 schools give rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        school_list.setLayoutManager(layoutManager);
        schoolAdapter = new SchoolAdapter(getBaseActivity());
        school_list.setAdapter(schoolAdapter);
        String schoolData = getArguments().getString("schoolData");
        // A missing or blank string leaves the grid empty; otherwise the parsed list replaces the
        // adapter's items, and notifyDataSetChanged redraws them.
        if (StringUtils.isNotBlank(schoolData)) {
            List<SchoolVo> schoolVos = Json.str2List(schoolData, SchoolVo.class);
            schoolAdapter.clearItems();
            schoolAdapter.addItems(schoolVos);
            schoolAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }
}
