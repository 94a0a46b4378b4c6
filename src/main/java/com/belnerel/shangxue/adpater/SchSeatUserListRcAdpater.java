/*
 * Shows the full list of users for a schedule's seats in the shared friend-row layout. Each row
 * shows the name, company and title, avatar and VIP badge, and the relation button is hidden. A
 * tap on a row opens that user's profile through the activity held in baseActivity.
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
import com.belnerel.shangxue.vo.UserInfoVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.tools.image.ImageDisplay;

public class SchSeatUserListRcAdpater extends XqBaseRcAdpater<UserInfoVo> {
    /**
     * Activity that launches the profile screen and is passed to JiaobiaoUtils for the badge.
     */
    public BaseActivity baseActivity;
    public SchSeatUserListRcAdpater(BaseActivity baseActivity){
        this.baseActivity=baseActivity;
    }


    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View rootView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_friend,viewGroup,false);

        return new XqRcViewHodler(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler xqRcViewHodler, int i) {
        final UserInfoVo item=this.getItem(i);

        // The listener is attached again on every bind so a recycled holder opens the profile of
        // the user it now shows.
        xqRcViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoActivity.startthis(baseActivity,item.getId());
            }
        });

        TextView userName=xqRcViewHodler.get(R.id.user_name);
        TextView userCompay=xqRcViewHodler.get(R.id.user_compayn_title);
        TextView relationOpbtn=xqRcViewHodler.get(R.id.relation_op_button);
        ImageView userImage = xqRcViewHodler.get(R.id.user_image);
        ImageView jiaobiao=xqRcViewHodler.get(R.id.jiaobiao_image);

        userName.setText(item.getName());
        // Company and title are joined by a middle dot. A null value prints as the word null
        // through string concatenation.
        userCompay.setText(item.getCompany()+"·"+item.getTitle());

        // The avatar key is appended to a fixed base address to form the image location.
        ImageDisplay.displayImage("http://oss.app.example/"+  item.getAvatar(),userImage);
        JiaobiaoUtils.setVipTag(baseActivity,jiaobiao,item.getType());

        // INVISIBLE keeps the button's space in the row, whereas GONE would remove it.
        relationOpbtn.setVisibility(View.INVISIBLE);
    }
}
