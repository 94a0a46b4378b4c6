/*
 * Shows FriendVo users in a followers or following list, with an empty-state row for items flagged
 * as no-data. setAdpaterStatus chooses the empty-state wording (own or another user's list,
 * followers or followings) and takes effect on the next bind. The relation button does nothing
 * itself; taps are passed, with the row position, to the listener set through
 * setItemOpBtnOnclickListener.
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
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.utils.JiaobiaoUtils;
import com.belnerel.shangxue.vo.FriendVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.FastClickUtils;

public class FriendAdapter extends XqBaseRcAdpater<FriendVo> {
    public BaseActivity baseActivity;

    /**
     * When true, the empty-state text uses the followers wording; otherwise the following wording.
     */
    private boolean fensi;

    /**
     * When true, the empty-state text addresses the viewer directly instead of saying "TA".
     */
    private boolean self;

    public void setAdpaterStatus(boolean fensi , boolean self){
        this.fensi =fensi;
        this.self = self;

    }

    public FriendAdapter(BaseActivity context){
        baseActivity = context;
    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Type 0 is the no-data row, matching getItemViewType.
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_friend_no_data, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_friend, parent, false);
        }

        return new XqRcViewHodler(itemView);

    }

    @Override
    public int getItemViewType(int position) {
        // Every row not flagged as no-data has type 1.
        int viewType = 1;
        if(getItem(position).isNodata()){
            return 0;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler holder, final int position) {
        Integer type = getItemViewType(position);
        if(type  == 0){
            TextView text_view = holder.get(R.id.text_view);
            StringBuilder sb = new StringBuilder();
            // For example, self true and fensi true give "您暂时还没有粉丝"; self false and fensi false
            // give "TA暂时还没有关注其他人".
            sb.append(self?"您":"TA").append(fensi?"暂时还没有粉丝":"暂时还没有关注其他人");
            text_view.setText(sb.toString());
            return;
        }
        final FriendVo friendVo = getItem(position);
        // Tapping anywhere on the row opens that user's profile.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startthis(baseActivity,friendVo.getUserId());
            }
        });
        TextView userNameTextView = holder.get(R.id.user_name);
        TextView userComapnTitle = holder.get(R.id.user_compayn_title);
        TextView relationButton = holder.get(R.id.relation_op_button);
        ImageView user_image = holder.get(R.id.user_image);
        ImageView jiaobiao_image = holder.get(R.id.jiaobiao_image);
        userNameTextView.setText(friendVo.getUserName()   );
        userComapnTitle.setText(friendVo.getCompany()+"·"+friendVo.getTitle());
        ImageDisplay.displayImage("http://oss.learnapp.example/"+friendVo.getAvatar(),user_image);
        JiaobiaoUtils.setVipTag(baseActivity,jiaobiao_image,friendVo.getUserType());


        // A relation of -1 hides the button and no listener is set. Relations 0 and 2 show the
        // follow label; any other value shows the unfollow label.
        if(friendVo.getRelation()==-1){
            relationButton.setVisibility(View.INVISIBLE);
        }else {
            relationButton.setVisibility(View.VISIBLE);
            if(friendVo.getRelation()==0||friendVo.getRelation() == 2){
                relationButton.setText("关注TA");
            }else {
                relationButton.setText("取消关注");
            }

            relationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated quick taps are dropped here, before the listener is called.
                    if (!FastClickUtils.preventFastClick()) {
                        return;
                    }

                    // The listener is optional; position is the value captured when the row was
                    // bound.
                    if (itemOpBtnOnclickListener != null) {
                        itemOpBtnOnclickListener.onItemOpBtnClick(friendVo, position);
                    }
                }
            });

        }


    }

    private ItemOpBtnOnclickListener itemOpBtnOnclickListener;

    public void setItemOpBtnOnclickListener(ItemOpBtnOnclickListener itemOpBtnOnclickListener) {
        this.itemOpBtnOnclickListener = itemOpBtnOnclickListener;
    }

    public interface ItemOpBtnOnclickListener {
        void onItemOpBtnClick(FriendVo friendVo, int position);
    }
}
