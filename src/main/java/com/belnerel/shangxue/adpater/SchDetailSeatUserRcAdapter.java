/*
 * Shows a strip of user avatar tiles for one schedule. An item flagged with isMorebutton becomes a
 * tile that opens the full seat-user list for that schedule. Both kinds of tile share one layout,
 * and onBindViewHolder branches on the flag rather than on view types. Because a recycled holder
 * may have been either kind, each branch sets the badge visibility and the click listener itself.
 * Both taps are guarded by the fast-click check.
 */
package com.belnerel.shangxue.adpater;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.ac.sch.SeatUserListActivity;
import com.belnerel.shangxue.utils.JiaobiaoUtils;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.FastClickUtils;

public class SchDetailSeatUserRcAdapter extends XqBaseRcAdpater<UserInfoVo> {
    public BaseActivity baseActivity;
    /**
     * Schedule id taken from the constructor's scheId. Only the more tile uses it, passing it to
     * SeatUserListActivity.
     */
    private Long bcId;

    public  SchDetailSeatUserRcAdapter(BaseActivity baseActivity,Long scheId){
        this.baseActivity=baseActivity;
        this.bcId=scheId;
    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_sch_detail_seatuser,viewGroup,false);
        return new XqRcViewHodler(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler xqRcViewHodler, int i) {

        final  UserInfoVo item=this.getItem(i);

        ImageView imageView=xqRcViewHodler.get(R.id.user_image);
        final ImageView jiaobiaoImage=xqRcViewHodler.get(R.id.jiaobiao_image);

        //更多用户按钮
        if (item.isMorebutton()){
            // The more tile uses a fixed icon instead of a loaded avatar. INVISIBLE hides the
            // badge but keeps its space in the layout.
            imageView.setImageResource(R.mipmap.icon_sch_detail_more_seat_user);
            jiaobiaoImage.setVisibility(View.INVISIBLE);
            xqRcViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickUtils.preventFastClick()){
                        // Opens the seat-user list for the schedule stored in bcId, not for
                        // anything on the item.
                        SeatUserListActivity.startthis(baseActivity,bcId);
                    }
                }
            });
            // Returning here skips the avatar load and the profile listener, which both need a
            // real user's id and avatar.
            return;
        }

        xqRcViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtils.preventFastClick()){
                    UserInfoActivity.startthis(baseActivity,item.getId());
                }
            }
        });


        ImageDisplay.displayImage("http://oss.app.example/"+ item.getAvatar(),imageView);
        // The badge is shown again on purpose. This holder may last have been a more tile, which
        // hid the badge.
        jiaobiaoImage.setVisibility(View.VISIBLE);
        JiaobiaoUtils.setVipTag(baseActivity,jiaobiaoImage,item.getType());
    }
}
