/*
 * Vertical LinearLayout that inflates a header row with a title text, a "more" text and a
 * clickable "more" area, and fills them from XML attributes when built from a layout file. Every
 * constructor goes through initView. initView attaches a click listener to the "more" area that
 * forwards to a replaceable callback, so the callback can be set at any time after construction.
 * Public setters change the title, the more text and the area's visibility later.
 */
package com.belnerel.shangxue.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnerel.shangxue.R;

public class MoreLayout extends LinearLayout {

    /**
     * Looked up inside the inflated header with findViewById, so they are non-null only if the
     * header layout holds those ids.
     */
    private TextView title_text_view, more_text_view;
    private View more_layout;
    /**
     * Null until setMoreOnClickListner is called, and clicks on the more area are ignored while it
     * is null.
     */
    private MoreOnClickListner moreOnClickListner;

    public MoreLayout(Context context) {
        super(context);
        initView(context, null,0);
    }

    public MoreLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs,0);
    }

    public MoreLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs,defStyleAttr);
    }

    private void initView(Context context, @Nullable AttributeSet attrs,int defStyleAttr){
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater mInflate = LayoutInflater.from(context);
        // Passing this as parent with attachToRoot false gives the header layout params built for
        // this view without attaching it. The addView at the end of initView does the attaching.
        View head_view = mInflate.inflate(R.layout.layout_more_layout_header, this, false);
        title_text_view = head_view.findViewById(R.id.title_text_view);
        more_text_view = head_view.findViewById(R.id.more_text_view);
        more_layout = head_view.findViewById(R.id.more_layout);
        // Built from code, attrs is null, so the texts stay as the header layout defines them and
        // the more area keeps its inflated visibility.
        if(attrs != null){
            TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.MoreLayout,defStyleAttr,0);
            // styleable indices: 0 = more text, 1 = title text, 2 = show "more" view
            title_text_view.setText(attrArray.getString(R.styleable.MoreLayout_more_title));
            more_text_view.setText(attrArray.getString(R.styleable.MoreLayout_more_text));
            // A missing attribute defaults to true, which means visible. False gives INVISIBLE
            // rather than GONE, so the area still takes its space in the row.
            more_layout.setVisibility(attrArray.getBoolean(R.styleable.MoreLayout_more_visible,true)?View.VISIBLE:View.INVISIBLE);
            // The TypedArray is recycled only after its last read, because it must not be used
            // once recycled.
            attrArray.recycle();
        }

        // The click goes through the field, so the callback can be swapped or cleared without
        // re-registering this view listener.
        more_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(moreOnClickListner != null){
                    moreOnClickListner.onClick(v);
                }
            }
        });
        this.addView(head_view);
    }

    public void setTitleString(String titleString){
        title_text_view.setText(titleString);
    }

    /**
     * Hiding uses INVISIBLE, the same as the XML attribute, so the area keeps its space either
     * way.
     */
    public void showMoreLayout(boolean show){
        if(show){
            more_layout.setVisibility(View.VISIBLE);
        }else {
            more_layout.setVisibility(View.INVISIBLE);
        }
    }

    public void setMoteTextString(String moreText){
        more_text_view.setText(moreText);
    }

    public void setMoreOnClickListner(MoreOnClickListner moreOnClickListner) {
        this.moreOnClickListner = moreOnClickListner;
    }

    public interface MoreOnClickListner{
        void onClick(View view);
    }
}
