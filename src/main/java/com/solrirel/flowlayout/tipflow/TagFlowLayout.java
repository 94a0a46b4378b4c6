/*
 * setAdapter fills the layout with one adapter view per item and gives each a click handler that
 * calls toggle, then the tag-click listener. toggle keeps the set of selected positions within
 * mMaxSelect, updates the view's selected state and hands the select listener a copy of the set.
 * setMaxSelectCount recomputes the limit from the current selection.
 */
package com.solrirel.flowlayout.tipflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.solrirel.flowlayout.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags built by a TagAdapter. Tapping a tag selects or unselects it (View.setSelected,
 * which its child views follow), then tells the select and tag-click listeners.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mAdapter;
    /**
     * Holds positions, not items, so they follow the current adapter's order.
     */
    private final Set<Integer> mSelected = new HashSet<>();
    /** Most tags that may be selected in this layout; -1 for no limit. */
    private int mMaxSelect;
    private OnTagClickListener mOnTagClickListener;
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // max_select from XML, or -1 when it is absent.
        mMaxSelect = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
        ta.recycle();
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public TagAdapter getAdapter() {
        return mAdapter;
    }

    /** Builds one child per item of the adapter; clears the selection. */
    public void setAdapter(TagAdapter adapter) {
        // The adapter must not be null; the new views start unselected, so the old selection is
        // dropped to match.
        mAdapter = adapter;
        mSelected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag-click listener runs even when toggle refused a tap at the limit.
                    toggle(tagView, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    /**
     * Lets count more tags be selected here besides the ones selected now (the slots left to this
     * layout); unselecting always works.
     */
    public void setMaxSelectCount(int count) {
        // E.g. two selected and a count of 1 give a limit of 3; with nothing selected, a count of
        // -1 gives -1, which means no limit.
        mMaxSelect = mSelected.size() + count;
    }

    private void toggle(View tagView, int position) {
        if (mSelected.contains(position)) {
            mSelected.remove(position);
        } else if (mMaxSelect < 0 || mSelected.size() < mMaxSelect) {
            mSelected.add(position);
        } else {
            return;
        }
        tagView.setSelected(mSelected.contains(position));
        if (mOnSelectListener != null) {
            // A copy, so the listener cannot change mSelected.
            mOnSelectListener.onSelected(new HashSet<>(mSelected));
        }
    }
}
