/*
 * Lists users in a RecyclerView and tints each row from a fixed set of six pressed-aware
 * backgrounds. Tapping a row opens that user's profile. The row's follow button sends a follow
 * request for that user and shows a toast with the result. Avatar, name, company, title and type
 * tag are filled in from the row's UserInfoVo each time the row is bound.
 */
package com.belnerel.shangxue.adpater;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiFriendService;
import com.belnerel.shangxue.utils.JiaobiaoUtils;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 感兴趣的人列表
 *
 */
public class CicleIntrstingUserAdpater extends XqBaseRcAdpater<UserInfoVo> {


    /**
     * Passed to the profile screen, the HTTP subscriber, toasts and the tag helper.
     */
    private BaseActivity baseActivity;
    /**
     * Template backgrounds, built once; rows receive copies, never these instances.
     */
    private List<StateListDrawable> bgs = null;

    public CicleIntrstingUserAdpater(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;

        bgs = new ArrayList<StateListDrawable>(6);
        bgs.add(getBg("#FFFFF9F9"));
        bgs.add(getBg("#FFFFFDF7"));
        bgs.add(getBg("#FFF6FBF6"));
        bgs.add(getBg("#FFFBFAFF"));
        bgs.add(getBg("#FFF9FDFF"));
        bgs.add(getBg("#FFFFFAFF"));

    }

    /**
     * The states are checked in order and the first match wins. A view that is not pressed matches
     * the first entry and takes bgColor; a pressed view fails that entry and falls to the fixed
     * grey.
     */
    private StateListDrawable getBg(String bgColor) {

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(bgColor)));//non  pressed
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#88DDDDDD"))); //pressed
        return stateListDrawable;
    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_intresting_user, parent, false);
        return new XqRcViewHodler(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler hodler, int position) {
        // Held final so the click listeners below act on this row's user.
        final UserInfoVo item = getItem(position);
        // Rows cycle through the tints by index, e.g. position 7 gives 7 % 6 = 1, the second
        // colour.
        // Each row gets its own copy: a drawable keeps the state and callback of one view.
        hodler.itemView.setBackground(bgs.get(position % bgs.size()).getConstantState().newDrawable());
        // The listener is set again on every bind, so a recycled holder always opens the user it
        // currently shows.
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startthis(baseActivity, item.getId());
            }
        });

        ImageView user_heade_image = (ImageView) hodler.get(R.id.user_heade_image);
        ImageView user_type_image = (ImageView) hodler.get(R.id.user_type_image);
        TextView user_name_textview = (TextView) hodler.get(R.id.user_name_textview);
        TextView user_compayn_textview = (TextView) hodler.get(R.id.user_compayn_textview);
        TextView user_title_textview = (TextView) hodler.get(R.id.user_title_textview);
        View atton_btn = hodler.get(R.id.atton_btn);

        // Like the row listener, this is replaced on each bind so the follow request targets the
        // current item.
        atton_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are ignored, which keeps a double tap from sending two follow
                // requests.
                if (!FastClickUtils.preventFastClick()) {
                    return;
                }
                // Sends the follow request for this user on an IO thread and shows the reply on
                // the main thread. Success shows a fixed confirmation; otherwise the server's
                // message is shown.
                XqHttpUtils.getInterface(WebApiFriendService.class)
                        .attion(item.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())   //指定主线程
                        .subscribe(new HttpSubscriber(baseActivity) {
                            @Override
                            public void onNetReqResult(RespBase respBase) {
                                if (respBase.isSuccess()) {
                                    ToastUtils.show(baseActivity, "关注成功");
                                } else {
                                    ToastUtils.show(baseActivity, respBase.getMsg());
                                }
                            }

                        });

            }
        });

        // The image address is built by prefixing the item's avatar path with a fixed host.
        ImageDisplay.displayImage("http://oss.images.example/" + item.getAvatar(), user_heade_image);
        user_name_textview.setText(item.getName());
        user_compayn_textview.setText(item.getCompany());
        user_title_textview.setText(item.getTitle());
        // The tag image shown is chosen by JiaobiaoUtils from the user's type value.
        JiaobiaoUtils.setVipTag(baseActivity, user_type_image, item.getType());



    }


}
