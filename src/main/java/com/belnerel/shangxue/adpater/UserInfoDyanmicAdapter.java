/*
 * Shows a user's posts as a timeline, or a placeholder row when an item's view type is the no-data
 * type. Each post row gets a date column that appears only on the first post of a day. The row
 * also gets a today, yesterday or date label, and either a text-only view or a text view with the
 * first image and an image count. Tapping a row opens the post detail. If the adapter was built
 * with long-press delete, holding a row opens a one-item sheet, and the post is removed from the
 * list when the delete call reports true.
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
import com.belnerel.shangxue.ac.dynamic.DynamicDetailActivity;
import com.belnerel.shangxue.utils.DynamicOpUtils;
import com.belnerel.shangxue.vo.DynamicBean;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.dialog.ActionSheet;
import com.seldetix.xgtools.tools.image.ImageDisplay;

import java.sql.Date;
import java.util.Calendar;

import org.apache.commons.lang3.time.DateUtils;

public class UserInfoDyanmicAdapter extends XqBaseRcAdpater<DynamicBean> {



    public BaseActivity baseActivity;
    /**
     * Fixed in the constructor; when false, this adapter never sets a long-press listener.
     */
    private boolean longPressDelete =false;
    public UserInfoDyanmicAdapter(BaseActivity baseActivity, boolean longPressDelete) {
        super();
        this.baseActivity = baseActivity;
        this.longPressDelete =longPressDelete;

    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Only the no-data type gets its own layout; every other view type uses the post layout.
        if(viewType == DynamicBean.view_type_simple_dynamic_nodata){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_simple_dyanmic_nodata, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_simple_dynamic, parent, false);
        }
        return new XqRcViewHodler(view);
    }

    private void delDynamic(final DynamicBean item){
        ActionSheet sheet = new ActionSheet(baseActivity).builder();
        sheet.addSheetItem("删除", ActionSheet.SheetItemColor.BLUE, 18 ,new ActionSheet.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                DynamicOpUtils.dynamicDel(baseActivity,item.getId(),new DynamicOpUtils.ReusltLisnter(){
                    @Override
                    public void onResuslt(Object object) {
                        // Only an exact Boolean true result removes the item. Any other result,
                        // including null, leaves the list unchanged.
                        if(Boolean.valueOf(true).equals(object)){
                            // Removes by object and then redraws all rows, so the date column of
                            // the following post is recomputed against its new neighbour.
                            getmItems().remove(item);
                            notifyDataSetChanged();
                        }
                    }
                });

            }
        });
        sheet.show();
    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler hodler, int position) {
        // Rows of any type other than view_type_dynamic are left unbound, because the no-data
        // layout has nothing to fill.
        int viewType = getItemViewType(position);
        if(viewType == DynamicBean.view_type_dynamic) {
            final DynamicBean item = getItem(position);
            hodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicDetailActivity.startthis(baseActivity,item.getId());
                }
            });
            if(longPressDelete) {
                hodler.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        delDynamic(item);
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
            View timeLinearLayout = hodler.get(R.id.time_layout);
            View timeTextViewSpilt = hodler.get(R.id.time_text_view_spilt);
            TextView timeTextView = hodler.get(R.id.time_text_view);
            TextView dynamicContentNopic = hodler.get(R.id.only_text_textview);
            TextView dynamicContent = hodler.get(R.id.dynamic_text_view);
            View dynamicImageLayout = hodler.get(R.id.pic_and_text_view_layout);
            ImageView imageView = hodler.get(R.id.dynamic_pic_image_view);
            TextView imageNum = hodler.get(R.id.dynamic_pic_num_textview);



            // The date column shows at position 0 and for any post whose day differs from the post
            // just above it. Only posts that sit next to each other are grouped.
            boolean timelayoutShow = true;
            if(position != 0){
                if(sameDay(position)){
                    timelayoutShow =false;
                }
            }

            if(timelayoutShow){
                timeLinearLayout.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the column's width, so content lines up with posts that do show
                // a date.
                timeLinearLayout.setVisibility(View.INVISIBLE);
            }
            // Compares calendar days rather than a 24-hour window, so a post from 23:59 counts as
            // yesterday when viewed at 00:01.
            if (DateUtils.isSameDay(new Date(System.currentTimeMillis()), new Date(item.getDynamicCreateTime()))) {
                timeTextViewSpilt.setVisibility(View.GONE);
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setText("今天");
            }else  if (DateUtils.isSameDay(new Date(System.currentTimeMillis() -(24*60*60*1000) ), new Date(item.getDynamicCreateTime()))) {
                timeTextViewSpilt.setVisibility(View.GONE);
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setText("昨天");
            }else {
                timeTextViewSpilt.setVisibility(View.VISIBLE);
                timeTextView.setVisibility(View.GONE);
                TextView timeTextViewDay = hodler.get(R.id.time_text_view_day);
                TextView timeTextViewMonth = hodler.get(R.id.time_text_view_month);
                TextView timeTextViewYear = hodler.get(R.id.time_text_view_year);
                Calendar calendar = Calendar.getInstance();
                // The current year is read before the calendar is moved to the post's time;
                // swapping these two steps would compare the post's year with itself.
                int yearNow = calendar.get(Calendar.YEAR);

                calendar.setTimeInMillis(item.getDynamicCreateTime());
                int year = calendar.get(Calendar.YEAR);
                // The year label is hidden for posts from the current year, though its text is
                // still set below.
                if(yearNow == year){
                    timeTextViewYear.setVisibility(View.GONE);
                }else{
                    timeTextViewYear.setVisibility(View.VISIBLE);
                }
                // Calendar.MONTH counts from 0, hence the +1. A post from 5 March of last year
                // shows 5, 3月 and a visible year label.
                timeTextViewDay.setText( calendar.get(Calendar.DAY_OF_MONTH)+"");
                timeTextViewMonth.setText((calendar.get(Calendar.MONTH) +1)+"月");
                timeTextViewYear.setText((year) +"年");
            }
            dynamicContentNopic.setText(item.getDynamicContent());
            dynamicContent.setText(item.getDynamicContent());
            // With at least one image, only the first is shown as a thumbnail and the count label
            // reads 共N张. Both content views receive the text, and visibility decides which one
            // appears.
            if(item.getDynamicImageUris()!=null&&!item.getDynamicImageUris().isEmpty()) {
                dynamicContentNopic.setVisibility(View.GONE);
                dynamicImageLayout.setVisibility(View.VISIBLE);
                imageNum.setText("共"+item.getDynamicImageUris().size()+"张");
                ImageDisplay.displayImage( "http://oss.cdn.example/" +item.getDynamicImageUris().get(0),imageView);
            }else{
                dynamicContentNopic.setVisibility(View.VISIBLE);
                dynamicImageLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when this post and the one before it fall on the same calendar day. Position 0 has
     * no predecessor and returns false.
     */
    private boolean sameDay(int position) {
        if(position == 0) return false;
        DynamicBean o1 = getItem(position-1);
        DynamicBean o2 = getItem(position);
        Date o1Date = new Date(o1.getDynamicCreateTime());
        Date o2Date = new Date(o2.getDynamicCreateTime());
        if(!DateUtils.isSameDay(o1Date,o2Date)){
            return false;
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself, so onCreateViewHolder and onBindViewHolder
        // both follow the data's own type.
        return getItem(position).getViewType();
    }
}
