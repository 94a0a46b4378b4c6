/*
 * Binds a list of UserInfoVo records to the friend-row layout for the suggested-users list. Each
 * row shows the user's name, company and title, avatar and VIP badge. onCreateViewHolder inflates
 * the single row type. onBindViewHolder fills that row from the base adapter's item at the
 * position and makes a tap open that user's profile through the activity held in baseActivity.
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

/**
 * 可能感兴趣的用户列表
 */

public class IntrestingUserAdapter extends XqBaseRcAdpater<UserInfoVo> {

    /**
     * Activity that launches the profile screen and is passed to JiaobiaoUtils for the badge. It
     * is set once by the constructor.
     */
    public BaseActivity baseActivity;

    public IntrestingUserAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_friend, viewGroup, false);
        return new XqRcViewHodler(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler xqRcViewHodler, int i) {
        final UserInfoVo item = this.getItem(i);

        // Holders are recycled, so a new listener is attached on every bind. It replaces the one
        // left from an earlier row and captures the final item, so a tap opens the user shown now.
        xqRcViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoActivity.startthis(baseActivity, item.getId());
            }
        });

        TextView userName = xqRcViewHodler.get(R.id.user_name);
        TextView userCompay = xqRcViewHodler.get(R.id.user_compayn_title);
        View relationOpbtn = xqRcViewHodler.get(R.id.relation_op_button);
        // This list does not use the layout's relation button. GONE also removes the button's
        // space from the row.
        relationOpbtn.setVisibility(View.GONE);
        ImageView userImage = xqRcViewHodler.get(R.id.user_image);
        ImageView jiaobiao = xqRcViewHodler.get(R.id.jiaobiao_image);

        userName.setText(item.getName());
        // Company and title are joined by a middle dot. If either value is null, Java string
        // concatenation prints the word null in its place.
        userCompay.setText(item.getCompany() + "·" + item.getTitle());

        // The avatar key from the item is appended to a fixed base address to form the image
        // location.
        ImageDisplay.displayImage("http://oss.app.example/" + item.getAvatar(), userImage);
        JiaobiaoUtils.setVipTag(baseActivity, jiaobiao, item.getType());

    }
}
