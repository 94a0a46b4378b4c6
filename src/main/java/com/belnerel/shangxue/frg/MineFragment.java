/*
 * Shows the user's profile page: name, company and title, avatar, a horizontal list of the user's
 * types with a detail panel for the chosen type, and a set of function buttons, or a login prompt
 * when no user is stored. afteronCreateView sets up the avatar display options and the type list
 * before the first initUserInfo call, because initUserInfo uses both. A bus subscription made in
 * registObservable reruns initUserInfo whenever a user-info change event is posted, and
 * unRegistObservable removes it. Clicks go through viewOnclick, which opens the login screen
 * instead of most personal pages when no user info is stored.
 */
package com.belnerel.shangxue.frg;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseFragment;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.LoadUrlActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.ZxingNewBarScanActivity;
import com.belnerel.shangxue.ac.micclass.MicClassCollectionListActivity;
import com.belnerel.shangxue.ac.micclass.MicClassHistoryListActivity;
import com.belnerel.shangxue.ac.mine.MyDynamicListActivity;
import com.belnerel.shangxue.ac.mine.MySchListActivity;
import com.belnerel.shangxue.ac.mine.UserEditActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.ac.mine.UserSettingActivity;
import com.belnerel.shangxue.adpater.UserTypesListRcAdapter;
import com.belnerel.shangxue.rxvo.RxUserInfoChangeVo;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.belnerel.shangxue.vo.UserTypeVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.seldetix.xgtools.statusbar.StatusBarTextCompat;
import com.seldetix.xgtools.tools.DateFormatTools;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.user_name)//用户姓名
            TextView user_name;
    @BindView(R.id.user_compayn_title)//用户公司以及头衔
            TextView user_compayn_title;
    @BindView(R.id.user_header)//用户头像
            ImageView user_header;
    @BindView(R.id.mine_continer)//整个fr
            View mine_continer;

    @BindView(R.id.user_type_list)//用户类别
    RecyclerView user_type_list;
    /**
     * Adapter for user_type_list; it is created in initRecycleView and used by deailUserType and
     * displayUserTypeDeatil, so those must not run before it exists.
     */
    private UserTypesListRcAdapter userTypeListRcAdpater;
    @BindView(R.id.mine_user_types_induction_line)//用户类别下的引导线
            View mine_user_types_induction_line;
    @BindView(R.id.fr_mine_title_private_barcode_button)//扫一扫
            View fr_mine_title_private_barcode_button;

    @BindView(R.id.user_type_detail_layout)
    View user_type_detail_layout;

    @BindView(R.id.user_type_end_time)
    TextView user_type_end_time;

    @BindView(R.id.user_type_life_long_study)
    View user_type_life_long_study;

    @BindView(R.id.user_type_banjiinfo)
    TextView user_type_banjiinfo;


    /**
     * Kept so that unRegistObservable can pass the same stream back to RxBus.
     */
    private Observable<RxUserInfoChangeVo> userInfoChangeObservable;//用户信息变更

    /**
     * Builder with a circular bitmap displayer, passed on each avatar load so the header image is
     * drawn as a circle.
     */
    private DisplayImageOptions.Builder circleBuilder;//头像显示


    /**
     * Attaches the given bundle as the fragment's arguments before returning the new instance.
     */
    public static MineFragment newInstance(Bundle bundle) {
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void afteronCreateView() {
        super.afteronCreateView();
        // Both this padding and the status-bar text colour set in pageSelected apply only from API
        // 23 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上
            mine_continer.setPadding(0,ViewTools.getStatusBarHeight(getContext()), 0, 0);//设置状态栏以下的高度
        }
        circleBuilder = new DisplayImageOptions.Builder();
        circleBuilder.displayer(new CircleBitmapDisplayer());

        // Order matters: initUserInfo fills the adapter that initRecycleView creates.
        initRecycleView();
        initUserInfo();

    }

    @Override
    public void registObservable() {
        super.registObservable();
        userInfoChangeObservable = RxBus.get().register(RxUserInfoChangeVo.class);
        // Events are observed on the main thread because initUserInfo changes views. The event's
        // content is ignored, and the profile is read again from BossShangXueApp.
        userInfoChangeObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxUserInfoChangeVo>() {
            @Override
            public void accept(RxUserInfoChangeVo rxUserInfoChangeVo) throws Exception {
                initUserInfo();
            }
        });
    }

    @Override
    public void unRegistObservable() {
        super.unRegistObservable();
        // Uses the observable stored by registObservable.
        RxBus.get().unregister(RxUserInfoChangeVo.class, userInfoChangeObservable);
    }

    /**
     * 初始化列表
     */
    private void initRecycleView() {
        // Horizontal and not reversed, so types run left to right.
        user_type_list.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Tapping a type marks it as the selected item and shows its detail panel.
        userTypeListRcAdpater = new UserTypesListRcAdapter(new UserTypesListRcAdapter.UserTypesItemClickListner() {
            @Override
            public void onItemClick(UserTypeVo userTypeVo) {//点击用户类型
                displayUserTypeDeatil(userTypeVo);
            }
        }, true);
        user_type_list.setAdapter(userTypeListRcAdpater);
    }

    /**
     * 初始化用户数据
     */
    public void initUserInfo() {
        // The scan button starts hidden on every call and is shown again only if a type with id 30
        // is found, so a refresh after logout or after a type change hides it again.
        fr_mine_title_private_barcode_button.setVisibility(View.GONE);
        UserInfoVo userInfoVo = BossShangXueApp.getUserInfo();//用户信息
        // No stored user: show the login prompt and the default avatar, and empty the type list,
        // which also hides the detail panel.
        if (userInfoVo == null) {
            user_name.setText("登录");
            user_compayn_title.setText("立即登录，遇见更好的自己");
            user_header.setImageResource(R.mipmap.icon_boss_defualt_header);

            mine_user_types_induction_line.setVisibility(View.GONE);
            deailUserType(null);//用户类型
        } else {
            user_name.setText(userInfoVo.getName());
            // Company and title are joined by a single space.
            user_compayn_title.setText(userInfoVo.getCompany() + " " + userInfoVo.getTitle());//公司
            // The avatar value is appended to a fixed base address to form the image URL.
            ImageDisplay.displayImage("http://media.example/" + userInfoVo.getAvatar(), user_header, circleBuilder);//显示头像
            mine_user_types_induction_line.setVisibility(View.VISIBLE);
            List<UserTypeVo> userTypeVoList = userInfoVo.getUserTypes();//用户类型
            // Fills the list and makes the first type the selected one, with its details shown.
            deailUserType(userTypeVoList);//用户类型
            // Every type is checked, so the button shows if any of them has id 30. The call
            // equals(30L) compares against a Long; an int literal 30 would box to Integer and
            // never match.
            for (UserTypeVo userTypeVo : userTypeVoList) {
                if (userTypeVo.getTypeId().equals(30L)) {//类型30显示扫一扫
                    fr_mine_title_private_barcode_button.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the adapter's items with the given list and selects the first one. A null or empty
     * list leaves the list empty and hides the detail panel. Example: types [A, B] give an adapter
     * holding A and B, with A marked selected and its details shown.
     */
    private void deailUserType(List<UserTypeVo> userTypeVoList) {
        userTypeListRcAdpater.clearItems();
        if (userTypeVoList == null || userTypeVoList.isEmpty()) {
            displayUserTypeDeatil(null);
        } else {
            userTypeListRcAdpater.addItems(userTypeVoList);
            displayUserTypeDeatil(userTypeVoList.get(0));
        }
        // This refresh is what updates the list in the null or empty case, where
        // displayUserTypeDeatil does not notify the adapter.
        userTypeListRcAdpater.notifyDataSetChanged();//刷新
    }

    /**
     * Shows the details of one type and marks it as the only selected item, while null just hides
     * the panel. A type with no userId is still marked selected, but its panel stays hidden.
     */
    private void displayUserTypeDeatil(UserTypeVo userTypeVo) {
        if (userTypeVo == null) {
            user_type_detail_layout.setVisibility(View.GONE);
        } else {
            // Every item is unselected first, so only the tapped or first type stays marked; the
            // mark shows in the list only if userTypeVo is one of the adapter's items.
            for (UserTypeVo userTypeVo1 : userTypeListRcAdpater.getmItems()) {
                userTypeVo1.setSelected(false);
            }
            userTypeVo.setSelected(true);
            userTypeListRcAdpater.notifyDataSetChanged();

            if (userTypeVo.getUserId() != null) {
                user_type_detail_layout.setVisibility(View.VISIBLE);
                //是否终身
                if (1 == userTypeVo.getLifeLongStudy().intValue()) {
                    user_type_life_long_study.setVisibility(View.VISIBLE);
                } else {
                    user_type_life_long_study.setVisibility(View.GONE);
                }
                // With no end time, the expiry line is hidden. Otherwise the date is formatted
                // with the pattern yyyy/MM/dd, giving a four-digit year, then a two-digit month
                // and day, separated by slashes, after the prefix.
                if (userTypeVo.getEndTime() == null) {
                    user_type_end_time.setVisibility(View.GONE);
                } else {
                    user_type_end_time.setVisibility(View.VISIBLE);
                    user_type_end_time.setText("有效期至：" + DateFormatTools.getDateStr(userTypeVo.getEndTime().getTime(), "yyyy/MM/dd"));
                }
                // Builds the class line from the type name, then adds the school name and the
                // class name, each preceded by a space only when not blank. Example: type T,
                // school S and a blank class name give "T S".
                StringBuilder stringBuilder = new StringBuilder(userTypeVo.getTypeName());
                if (StringUtils.isNotBlank(userTypeVo.getSchoolName())) {
                    stringBuilder.append(" " + userTypeVo.getSchoolName());
                }
                if (StringUtils.isNotBlank(userTypeVo.getBanjiName())) {
                    stringBuilder.append(" " + userTypeVo.getBanjiName());
                }
                user_type_banjiinfo.setText(stringBuilder.toString());
            } else {
                user_type_detail_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One handler for ten click targets, wired up by the binding class.
     */
    @OnClick({R.id.fr_mine_title_private_barcode_button, R.id.fr_mine_title_private_msg_button, R.id.fr_mine_title_edit_userinfo_button
            , R.id.user_info_layout, R.id.mine_function_tobevip, R.id.mine_function_my_collection, R.id.mine_function_my_dyamic_history, R.id.mine_function_my_sch_list
            , R.id.mine_function_mic_class_history, R.id.mine_function_setting})
    public void viewOnclick(View view) {
        // Returns without acting whenever FastClickUtils.preventFastClick() reports false, on top
        // of the listener's own debouncing.
        if (!FastClickUtils.preventFastClick()) return;
        switch (view.getId()) {
            case R.id.fr_mine_title_private_barcode_button:
                ZxingNewBarScanActivity.start(getBaseActivity());
                break;
            case R.id.fr_mine_title_private_msg_button:
                ToastUtils.show(getBaseActivity(), "私信功能开发中...");
                break;
            case R.id.fr_mine_title_edit_userinfo_button: //编辑个人信息
                // Personal pages need a stored user; without one the login screen opens instead,
                // and the same check repeats in the cases below.
                if (BossShangXueApp.getUserInfo() == null) {
                    UserLoginActivity.startthis(getBaseActivity());
                } else {
                    UserEditActivity.startthis(getBaseActivity());
                }
                break;
            case R.id.user_info_layout: //进入个人信息
                if (BossShangXueApp.getUserInfo() == null) {
                    UserLoginActivity.startthis(getBaseActivity());
                } else {
                    // Passes the current user's id, read again from BossShangXueApp.
                    UserInfoActivity.startthis(getBaseActivity(), BossShangXueApp.getUserInfo().getId());
                }
                break;
            case R.id.mine_function_tobevip://升级会员
                // Opens a fixed page through LoadUrlActivity without any login check.
                LoadUrlActivity.startthis(getBaseActivity(), "https://portal.example/#/viptarget");
                break;
            case R.id.mine_function_my_dyamic_history://我的动态
                if (BossShangXueApp.getUserInfo() == null) {
                    UserLoginActivity.startthis(getBaseActivity());
                } else {
                    MyDynamicListActivity.startthis(getBaseActivity());
                }
                break;
            case R.id.mine_function_my_collection://我的收藏
                if (BossShangXueApp.getUserInfo() == null) {
                    UserLoginActivity.startthis(getBaseActivity());
                } else {
                    MicClassCollectionListActivity.startthis(getBaseActivity());
                }
                break;

            case R.id.mine_function_my_sch_list://我的班级
                if (BossShangXueApp.getUserInfo() == null) {
                    UserLoginActivity.startthis(getBaseActivity());
                } else {
                    MySchListActivity.startthis(getBaseActivity());
                }
                break;
            case R.id.mine_function_mic_class_history://小班课历史记录
                if (BossShangXueApp.getUserInfo() == null) {
                    UserLoginActivity.startthis(getBaseActivity());
                } else {
                    MicClassHistoryListActivity.startthis(getBaseActivity());
                }
                break;
            case R.id.mine_function_setting://设置
                // Settings open with or without a stored user, and use getActivity() rather than
                // getBaseActivity().
                UserSettingActivity.startthis(getActivity());
                break;
        }
    }

    @Override
    public void pageSelected() {
        super.pageSelected();
        // Sets the status-bar text colour with the flag true each time this page is selected, but
        // only on API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarTextCompat.setStatuBarTextColor(getBaseActivity().getWindow(), true);
        }
    }

    @Override
    public int frgLayoutId() {
        // Layout resource for this fragment, in which the binding class looks up every id.
        return R.layout.frg_mine;
    }
}
