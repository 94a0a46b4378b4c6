/*
 * Shows a row of user-type icons, and each tap passes its UserTypeVo to an optional click
 * listener. An item with a user id gets the light icon; any other item gets the plain one. With
 * showIndictor on, rows get a drawable background and, once user info exists, a line marking the
 * selected type. With it off, the background is transparent and no line shows.
 */
package com.belnerel.shangxue.adpater;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.vo.UserTypeVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.tools.image.ImageDisplay;

public class UserTypesListRcAdapter extends XqBaseRcAdpater<UserTypeVo> {
    private boolean showIndictor;


    public UserTypesListRcAdapter(UserTypesItemClickListner userTypesItemClickListner, boolean showIndictor) {
        this.userTypesItemClickListner = userTypesItemClickListner;
        this.showIndictor = showIndictor;
    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_mine_user_type, parent, false);
        return new XqRcViewHodler(view);
    }

    /**
     * Set only through the constructor; if it is null, taps do nothing.
     */
    private UserTypesItemClickListner userTypesItemClickListner;

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler hodler, int position) {
        final UserTypeVo vo = getItem(position);
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userTypesItemClickListner != null) {
                    userTypesItemClickListner.onItemClick(vo);
                }
            }
        });
        ImageView typeIcom = hodler.get(R.id.type_iamge);
        // A non-null user id selects the light variant of the icon.
        if (vo.getUserId() == null) {
            ImageDisplay.displayImage(vo.getTypeIcon(), typeIcom);
        } else {
            ImageDisplay.displayImage(vo.getTypeIconLight(), typeIcom);
        }
        View indicator = hodler.get(R.id.type_line_sel);
        if (showIndictor) {
            hodler.itemView.setBackgroundResource(R.drawable.lw2gs);
            // No line is shown at all while there is no user info, so no type looks selected.
            if (BossShangXueApp.getUserInfo() == null) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
                // isSelected picks between the selected and plain line drawables. Both cases are
                // set, so a recycled row never keeps a stale look.
                if (vo.isSelected()) {
                    indicator.setBackgroundResource(R.drawable.icon_mine_user_type_line_sel);
                } else {
                    indicator.setBackgroundResource(R.drawable.icon_mine_user_type_line);
                }
            }
        } else {
            hodler.itemView.setBackgroundColor(Color.TRANSPARENT);
            indicator.setVisibility(View.GONE);
        }
    }


    /**
     * Callback for a tapped type; it receives the item bound to that row.
     */
    public interface UserTypesItemClickListner {
        void onItemClick(UserTypeVo vo);
    }
}
