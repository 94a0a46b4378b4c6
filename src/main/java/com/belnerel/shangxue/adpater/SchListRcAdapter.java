/*
 * Shows schedule cards with a status, city, title, location-and-date line and a cover image. An
 * item flagged isNoMoreData instead shows a no-more-data footer row. getItemViewType returns 0 for
 * the footer and 1 for a card. onCreateViewHolder chooses the layout from that value, and
 * onBindViewHolder fills only the cards. Tapping a card opens the schedule detail screen for the
 * item's id, but only when the fast-click check returns true.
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
import com.belnerel.shangxue.ac.sch.SchDetailActivity;
import com.belnerel.shangxue.vo.SchVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.tools.DateFormatTools;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.FastClickUtils;

public class SchListRcAdapter extends XqBaseRcAdpater<SchVo> {
    public BaseActivity baseActivity;

    public SchListRcAdapter(BaseActivity baseActivity) {

        this.baseActivity = baseActivity;

    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // i is the view type from getItemViewType. 0 inflates the no-more-data footer and any
        // other value inflates a schedule card.
        if (i == 0) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_no_more_data, viewGroup, false);
            return new XqRcViewHodler(rootView);
        } else {

            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_sch_class, viewGroup, false);
            return new XqRcViewHodler(rootView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler xqRcViewHodler, int i) {


        // Footer rows (type 0) are left exactly as inflated. Only cards get data and a click
        // listener.
        if (this.getItemViewType(i) != 0) {

            final SchVo item = this.getItem(i);

            xqRcViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickUtils.preventFastClick()) {
                        SchDetailActivity.startthis(baseActivity, item.getId());
                    }
                }
            });
            TextView schCity = xqRcViewHodler.get(R.id.sch_city_text_view);
            ImageView schClassCover = xqRcViewHodler.get(R.id.sch_class_image_view);
            TextView schStatus = xqRcViewHodler.get(R.id.shc_status_text_view);
            TextView schTitle = xqRcViewHodler.get(R.id.sch_title_text_view);
            TextView schTimeAndCity = xqRcViewHodler.get(R.id.sch_time_and_city);

            // The status label uses the item's display status name, and the adapter does no
            // mapping of its own.
            schStatus.setText(item.getDisplayStatusName());

            schCity.setText(item.getCity());
            schTitle.setText(item.getTitle());
            // The line joins province and city with a middle dot, then two spaces, then the begin
            // time. DateFormatTools.getDateStr formats that time with the pattern yyyy年MM月dd日.
            schTimeAndCity.setText(item.getProvince() + "·" + item.getCity() + "  " + DateFormatTools.getDateStr(item.getBeginTime(), "yyyy年MM月dd日"));
            ImageDisplay.displayImage("http://oss.app.example/" + item.getCoverImage(), schClassCover);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // The footer type comes from the item's isNoMoreData flag, so the footer shows only where
        // the caller has put such a marker item.
        SchVo item = this.getItem(position);
        if (item.isNoMoreData()) {
            return 0;
        } else {
            return 1;
        }
    }
}
