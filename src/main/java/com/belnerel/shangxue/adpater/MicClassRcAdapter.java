/*
 * Shows micro-class cards with a cover, duration, title and a shortened play count, plus a
 * placeholder row for a no-data marker item. getItemViewType returns 0 for a marker and 1
 * otherwise. onCreateViewHolder uses that value to choose the layout, and onBindViewHolder uses it
 * to choose between writing placeholder text and filling a card. Tapping a card opens the video
 * detail screen for the class id, but only when the fast-click check returns true.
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
import com.belnerel.shangxue.vo.MicClassVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.tools.DateFormatTools;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.FastClickUtils;

public class MicClassRcAdapter extends XqBaseRcAdpater<MicClassVo> {
    public BaseActivity baseActivity;

    public MicClassRcAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the view type from getItemViewType. 0 inflates the no-data layout and any other
        // value inflates the card.
        if (i == 0) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_no_data, viewGroup, false);
            return new XqRcViewHodler(rootView);
        }
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_mic_class, viewGroup, false);
        return new XqRcViewHodler(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler xqRcViewHodler, int i) {
        // The bind must branch the same way as onCreateViewHolder, because only the no-data layout
        // holds text_view.
        if (this.getItemViewType(i) == 0) {
            TextView noDataText = xqRcViewHodler.get(R.id.text_view);
            noDataText.setText("暂无数据");
            return;
        }

        final MicClassVo item = this.getItem(i);

        xqRcViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen starts only when preventFastClick returns true.
                if (FastClickUtils.preventFastClick()) {
                    MicClassVideoDetailActivity.startThis(baseActivity, item.getId());
                }
            }
        });
        ImageView coverImge = xqRcViewHodler.get(R.id.class_cover);
        TextView videoLength = xqRcViewHodler.get(R.id.video_time_textview);
        TextView title = xqRcViewHodler.get(R.id.mic_class_title);
        TextView playNum=xqRcViewHodler.get(R.id.mic_class_title_paly_num);

        ImageDisplay.displayImage("http://oss.app.example/" + item.getClassCover(), coverImge);
        // classLength is passed to DateFormatTools.secondNum2Str, and its result is the duration
        // label on the cover.
        videoLength.setText(DateFormatTools.secondNum2Str(item.getClassLength()));
        title.setText(item.getClassTitle());

        // Counts above 10000 are shown in units of ten thousand using integer division. For
        // example, 25300 gives 2万 and 19999 gives 1万. Exactly 10000 is not above the limit and is
        // shown in full as 10000 播放.
        if (item.getViewCount() > 10000) {
            playNum.setText((item.getViewCount() / 10000) + "万 播放");
        } else {
            playNum.setText(item.getViewCount() + " 播放");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's isNoData flag alone decides the type, so a placeholder shows only if the
        // caller puts a marker item in the list.
        MicClassVo item = this.getItem(position);
        if (item.isNoData()) {
            return 0;
        } else {
            return 1;
        }
    }
}
