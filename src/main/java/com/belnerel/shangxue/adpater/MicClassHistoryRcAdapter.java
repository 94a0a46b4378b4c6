/*
 * Shows a user's watched micro-class videos, with a placeholder row for a no-data marker item.
 * getItemViewType returns 0 for a marker and 1 for any other item. RecyclerView passes that number
 * to onCreateViewHolder to choose the layout, and onBindViewHolder checks it again. A placeholder
 * row gets its text, while a real row gets its cover, title and watched position. Tapping a real
 * row opens the video detail screen for its micClassId, behind the fast-click check.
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
import com.belnerel.shangxue.ac.micclass.MicClassVideoDetailActivity;
import com.belnerel.shangxue.vo.VideoHistoryVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.FastClickUtils;

public class MicClassHistoryRcAdapter extends XqBaseRcAdpater<VideoHistoryVo> {
    public BaseActivity baseActivity;

    public MicClassHistoryRcAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    //定义默认view

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the view type from getItemViewType, so 0 selects the no-data layout, the one that
        // holds text_view.
        if (i == 0) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_no_data, viewGroup, false);
            return new XqRcViewHodler(rootView);
        }
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_mic_class_history, viewGroup, false);
        return new XqRcViewHodler(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler xqRcViewHodler, int i) {
        int itemType = this.getItemViewType(i);
        // Placeholder rows stop here. They have no video fields to bind and get no click listener.
        if (itemType == 0) {
            TextView textView = xqRcViewHodler.get(R.id.text_view);
            textView.setText("没有历史数据");
            return;
        }
        final VideoHistoryVo itemData = this.getItem(i);
        xqRcViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtils.preventFastClick()) {
                    // The history item supplies micClassId, not its own id, as the class to open.
                    MicClassVideoDetailActivity.startThis(baseActivity, itemData.getMicClassId());
                }
            }
        });

        ImageView coverImg = xqRcViewHodler.get(R.id.cover_img);
        TextView title = xqRcViewHodler.get(R.id.mic_class_title);
        TextView videoLength = xqRcViewHodler.get(R.id.video_length);

        ImageDisplay.displayImage("http://oss.app.example/" + itemData.getClassCover(), coverImg);
        title.setText(itemData.getClassTitle());
        // playLength is treated as seconds and split into zero-padded minutes and seconds. For
        // example, 125 gives 2 and 5, shown as 02:05. Minutes are not capped, so 6000 gives
        // 100:00.
        String len=String.format("%02d:%02d",
                itemData.getPlayLength() / 60,
                itemData.getPlayLength() % 60);
        videoLength.setText("已观看至"+len);

    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the item's isNodata flag, so the placeholder appears only when
        // such a marker item is in the list.
        VideoHistoryVo item = this.getItem(position);
        if (item.isNodata()) {
            return 0;
        } else {
            return 1;
        }
    }
}
