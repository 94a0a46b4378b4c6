/*
 * Shows mixed search results in one list, where each SearchVo's flag picks both the row layout and
 * the binding branch: -1 section titles, -2 "more" links, -10 an end-of-results row, 2 and 4 two
 * kinds of content cards, and any other flag a person row. getItemViewType returns the flag, so
 * onCreateViewHolder and onBindViewHolder must keep the same set of cases, and a new flag needs a
 * branch in both. Clicks open detail or list screens through the held BaseActivity. The "more" row
 * also passes the current keyword, so setKeyword should be called before results are shown.
 */
package com.belnerel.shangxue.adpater;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.SearchMoreActivity;
import com.belnerel.shangxue.ac.micclass.MicClassVideoDetailActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.ac.sch.SchDetailActivity;
import com.belnerel.shangxue.utils.JiaobiaoUtils;
import com.belnerel.shangxue.vo.SearchVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.tools.DateFormatTools;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.FastClickUtils;

public class SearchAdapter extends XqBaseRcAdpater<SearchVo> {
    /**
     * Context for every screen launch from row clicks; it is also passed to the tag helper for
     * person rows.
     */
    public BaseActivity baseActivity;
    /**
     * Search text forwarded to SearchMoreActivity. It is read when a "more" row is clicked, not
     * when the row is bound, so a later setKeyword changes what already-bound rows send.
     */
    private String keyword;

    public SearchAdapter(BaseActivity baseActivity) {
        super();
        this.baseActivity = baseActivity;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the item's flag (see getItemViewType). Any flag not listed here, including
        // unknown ones, falls through to the person layout.
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_search_result_title, parent, false);
            return new XqRcViewHodler(view);
        } else if (viewType == -2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_search_result_more, parent, false);
            return new XqRcViewHodler(view);
        } else if (viewType == -10) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_no_more_data, parent, false);
            return new XqRcViewHodler(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_sch_class, parent, false);
            return new XqRcViewHodler(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_mic_class, parent, false);
            return new XqRcViewHodler(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_friend, parent, false);
            return new XqRcViewHodler(view);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler hodler, int position) {
        // Every bind sets fresh click listeners, which replace those left by the view's previous
        // item because rows are recycled.
        final SearchVo item = getItem(position);
        int itemType = item.getFlag();
        if (itemType == -1) {
            TextView textView = hodler.get(R.id.search_result_title);
            textView.setText(item.getTitle());
        } else if (itemType == -2) {
            TextView textView = hodler.get(R.id.search_result_more_text_view);
            textView.setText(item.getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.preventFastClick()) {
                        // Passes the row's title and moreFlag so the next screen knows which
                        // section to expand. The launch only happens when preventFastClick returns
                        // true.
                        SearchMoreActivity.startthis(baseActivity, keyword, item.getTitle(), item.getMoreFlag());
                    }

                }
            });
        } else if (itemType == -10) {
            // "no more data" row has nothing to bind
        } else if (itemType == 2) {
            // The whole card is clickable and opens the detail screen for the item's id.
            hodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.preventFastClick()) {
                        SchDetailActivity.startthis(baseActivity, item.getId());
                    }

                }
            });

            TextView cityTextView = hodler.get(R.id.sch_city_text_view);
            ImageView coverImageView = hodler.get(R.id.sch_class_image_view);
            TextView statusText = hodler.get(R.id.shc_status_text_view);
            TextView titleTextView = hodler.get(R.id.sch_title_text_view);
            TextView timeAndCityTextView = hodler.get(R.id.sch_time_and_city);
            statusText.setText(item.getDisplayStatusName());
            cityTextView.setText(item.getCity());
            titleTextView.setText(item.getTitle());
            // Builds province·city, then two spaces, then the begin date in the yyyy年MM月dd日
            // pattern.
            timeAndCityTextView.setText(item.getProvince() + "·" + item.getCity() + "  " + DateFormatTools.getDateStr(item.getBeginTime(), "yyyy年MM月dd日"));
            // Stored cover paths are relative, so the fixed image host prefix is prepended; the
            // other images in this adapter are built the same way.
            ImageDisplay.displayImage("http://oss.cdn.example/" + item.getCoverImage(), coverImageView);
        } else if (itemType == 4) {
            hodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.preventFastClick()) {
                        MicClassVideoDetailActivity.startThis(baseActivity, item.getId());
                    }
                }
            });
            ImageView coverImage = hodler.get(R.id.class_cover);
            TextView timeTextView = hodler.get(R.id.video_time_textview);
            TextView titleTextView = hodler.get(R.id.mic_class_title);
            TextView playNumTextView = hodler.get(R.id.mic_class_title_paly_num);
            ImageDisplay.displayImage("http://oss.cdn.example/" + item.getClassCover(), coverImage);
            // The class length is passed to secondNum2Str as a number of seconds to produce the
            // duration label.
            timeTextView.setText(DateFormatTools.secondNum2Str(item.getClassLength()));
            titleTextView.setText(item.getClassTitle());
            // Counts above 10000 are shown in units of 万, so 25000 becomes 25000 / 10000 followed
            // by 万 播放. A count of exactly 10000 takes the plain branch and shows 10000 播放.
            if (item.getViewCount() > 10000) {
                playNumTextView.setText((item.getViewCount() / 10000) + "万 播放");
            } else {
                playNumTextView.setText(item.getViewCount() + " 播放");
            }

        } else {

            hodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.startthis(baseActivity, item.getId());
                }
            });
            TextView userNameTextView = hodler.get(R.id.user_name);
            TextView userTitleTextView = hodler.get(R.id.user_compayn_title);
            View opTextVeiw = hodler.get(R.id.relation_op_button);
            // INVISIBLE rather than GONE hides the relation button in search results while keeping
            // its space in the shared person layout.
            opTextVeiw.setVisibility(View.INVISIBLE);
            ImageView userImageView = hodler.get(R.id.user_image);
            ImageView jiaobiaoImageView = hodler.get(R.id.jiaobiao_image);
            userNameTextView.setText(item.getName());
            // The subtitle joins company and title with a middle dot.
            userTitleTextView.setText(item.getCompany() + "·" + item.getTitle());
            ImageDisplay.displayImage("http://oss.cdn.example/" + item.getAvatar(), userImageView);
            // The helper chooses the vip corner tag image from the user's type.
            JiaobiaoUtils.setVipTag(baseActivity, jiaobiaoImageView, item.getType());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must return the same flag that onBindViewHolder branches on, so that layout and binding
        // agree.
        return getItem(position).getFlag();
    }
}
