/*
 * Shows another user's profile, whose id arrives in the launching Intent, and that user's paged
 * list of posts ("dynamics") under a collapsing header. A pull-to-refresh reloads the profile and
 * page 1 of the posts, while load-more appends the next page. Profile data goes through
 * fillUserInfo, which decides which title buttons show. Follow and unfollow requests reload the
 * profile when they succeed. An app-bar offset listener scales and moves the avatar and name as
 * the header collapses, and an RxBus event of type RxUserInfoChangeVo restarts paging and
 * refreshes the screen.
 */
package com.belnerel.shangxue.ac.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.UserInfoDyanmicAdapter;
import com.belnerel.shangxue.adpater.UserTypesListRcAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.belnerel.shangxue.http.webapi.WebApiFriendService;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.pop.BossUserInfoMoreButtonCompact;
import com.belnerel.shangxue.rxvo.RxUserInfoChangeVo;
import com.belnerel.shangxue.vo.DynamicBean;
import com.belnerel.shangxue.vo.ReqPageVo;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldetix.pictureviewer.ImageLoactionBean;
import com.seldetix.pictureviewer.PictureViewerNewActivity;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.RecycleViewDivider;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;

    @BindView(R.id.recycl_list)
    RecyclerView recycl_list;

    @BindView(R.id.fix_title_bar_layout)
    View fix_title_bar_layout;

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbar_layout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.app_bar_layout_title_bg_view)
    ImageView app_bar_layout_title_bg_view;

    @BindView(R.id.title_other_layout)
    View title_other_layout;

    @BindView(R.id.user_header_image)
    ImageView user_header_image;

    @BindView(R.id.user_header_image_2)
    ImageView user_header_image_2;

    @BindView(R.id.user_title_text_view_2)
    TextView user_title_text_view_2;

    @BindView(R.id.user_title_text_view)
    TextView user_title_text_view;

    @BindView(R.id.ac_user_info_company_title_textview)
    TextView ac_user_info_company_title_textview;

    @BindView(R.id.ac_user_info_pro_city_textview)
    TextView ac_user_info_pro_city_textview;

    @BindView(R.id.ac_user_info_industy_text_view)
    TextView ac_user_info_industy_text_view;

    @BindView(R.id.ac_user_info_title_more_button)
    ImageView ac_user_info_title_more_button;

    @BindView(R.id.ac_user_info_title_atton_button)
    View ac_user_info_title_atton_button;

    @BindView(R.id.user_type_list)
    RecyclerView user_type_list;

    @BindView(R.id.ac_user_info_atton_number_textview)
    TextView ac_user_info_atton_number_textview;

    @BindView(R.id.ac_user_info_fensi_number_textview)
    TextView ac_user_info_fensi_number_textview;


    /**
     * Image options that render avatars as circles; built in onCreate and reused for both avatar
     * views in fillUserInfo.
     */
    private DisplayImageOptions.Builder circleBuilder;
    /**
     * Paging state shared by refresh and load-more: onRefresh resets it to page 1, onLoadMore
     * increments it, and a failed load-more steps it back.
     */
    private ReqPageVo reqPageVo;
    private UserInfoDyanmicAdapter dynamicAdapter;
    /**
     * Cached bitmap of the bottom strip of the header background, captured the first time the bar
     * fully collapses and reused for every later collapse.
     */
    private BitmapDrawable fixTitleBarLayoutBg = null;
    private UserTypesListRcAdapter userTypeListRcAdpater;

    /**
     * Id of the profile being viewed; it is read once in onCreate and passed to every request and
     * to the friend-list screens.
     */
    private Long userId;
    /**
     * Popup for the "more" button, created on first use and kept for later taps.
     */
    private BossUserInfoMoreButtonCompact compact;
    /**
     * Last profile passed to fillUserInfo; stays null until the first successful load, which is
     * why the avatar tap checks it.
     */
    private UserInfoVo userInfoVo;

    /**
     * Puts the id under the "userId" extra that onCreate reads back.
     */
    public static void startthis(Activity activity, Long userId) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }


    /**
     * The super result is discarded; this screen always answers false.
     */
    @Override
    protected boolean lightStatusBar() {
        super.lightStatusBar();
        return false;
    }

    /**
     * Calls super but always returns true regardless of its result.
     */
    @Override
    protected boolean enableSwipeBack() {
        super.enableSwipeBack();
        return true;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1, so a screen opened without an id closes at once and skips all
        // setup.
        userId = getIntent().getLongExtra("userId", -1);
        if (userId == -1) {
            finish();
            return;
        }

        circleBuilder = new DisplayImageOptions.Builder();
        circleBuilder.displayer(new CircleBitmapDisplayer());

        // The layout must be set before the init methods touch the bound views. reqPageVo must
        // also exist before autoRefresh, because autoRefresh triggers onRefresh, which uses
        // reqPageVo.
        setContentView(R.layout.ac_user_info);
        initAppBarLayout();
        initSmartRefreshViewAndRecycleView();
        reqPageVo = new ReqPageVo();
        smart_refresh_view.autoRefresh();
    }


    @OnClick({R.id.ac_user_info_fix_titl_bar_back_button,
            R.id.ac_user_info_title_more_button,
            R.id.ac_user_info_title_atton_button,
            R.id.ac_user_info_atton_layout,
            R.id.ac_user_info_fensi_layout,
            R.id.user_header_image
    })
    public void viewOnClick(View view) {
        // Drops the tap when preventFastClick returns false, so repeated taps don't fire duplicate
        // requests or screens.
        if (!FastClickUtils.preventFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ac_user_info_fix_titl_bar_back_button:
                onBackPressed();
                break;
            case R.id.ac_user_info_title_atton_button:
                reqeustAttonUser();
                break;
            case R.id.ac_user_info_atton_layout:
                // The third argument picks the list: false for followed users here, true for
                // followers in the next case.
                FriendListActivity.startthis(currentActivity, userId, false);
                break;
            case R.id.ac_user_info_fensi_layout:

                FriendListActivity.startthis(currentActivity, userId, true);
                break;
            case R.id.ac_user_info_title_more_button:
                showMoreButton();
                break;
            case R.id.user_header_image:
                if (userInfoVo != null) {
                    // Builds a single-image list carrying the avatar's screen position and size,
                    // so the viewer receives where the image came from. Index 0 opens that only
                    // image.
                    ArrayList<ImageLoactionBean> images = new ArrayList<>(0);

                    ImageLoactionBean one = new ImageLoactionBean();
                    // Prefixes the stored avatar path with the same fixed host used in
                    // fillUserInfo.
                    one.setUrl("http://files.example/" + userInfoVo.getAvatar());

                    int[] screenLocation = new int[2];
                    view.getLocationOnScreen(screenLocation);

                    one.setX(screenLocation[0]);
                    one.setY(screenLocation[1]);
                    one.setW(view.getWidth());
                    one.setH(view.getHeight());
                    images.add(one);

                    PictureViewerNewActivity.start(xqBaseActivity, images, 0);
                }
                break;
            default:
                break;
        }
    }

    private void showMoreButton() {
        // Creates the popup and its listener only once; both branches then show it.
        if (compact == null) {
            compact = new BossUserInfoMoreButtonCompact(currentActivity, ac_user_info_title_more_button);

            compact.setMoreButtonClickLisnter(new BossUserInfoMoreButtonCompact.MoreButtonClickLisnter() {
                @Override
                public void onSendMsgBtnClick() {
                    ToastUtils.show(currentActivity, "私信功能开发中...");
                }

                @Override
                public void onUnAttonBtnClick() {
                    // Unfollowing goes through the request that reloads the profile on success, so
                    // the buttons switch back.
                    reqeustUnAttonUser();
                }
            });

            compact.showFilterPop();
        } else {
            compact.showFilterPop();
        }
    }

    private void fillUserInfo(UserInfoVo userInfo) {
        this.userInfoVo = userInfo;
        // The relation code picks the title buttons. A value of -1 hides both. A value of 0 or 2
        // shows only the follow button. Any other value shows only the "more" button, whose popup
        // offers unfollow.
        if (userInfo.getRelation() == -1) {
            ac_user_info_title_atton_button.setVisibility(View.GONE);
            ac_user_info_title_more_button.setVisibility(View.GONE);
        } else if (userInfo.getRelation() == 0 || userInfo.getRelation() == 2) {
            ac_user_info_title_atton_button.setVisibility(View.VISIBLE);
            ac_user_info_title_more_button.setVisibility(View.GONE);
        } else {
            ac_user_info_title_atton_button.setVisibility(View.GONE);
            ac_user_info_title_more_button.setVisibility(View.VISIBLE);
        }

        user_title_text_view.setText(userInfo.getName());
        user_title_text_view_2.setText(userInfo.getName());

        // Both avatars get the same circle options. The second one sits in the pinned bar and is
        // only visible when the header is fully collapsed.
        ImageDisplay.displayImage("http://files.example/" + userInfo.getAvatar(), user_header_image, circleBuilder);
        ImageDisplay.displayImage("http://files.example/" + userInfo.getAvatar(), user_header_image_2, circleBuilder);

        ac_user_info_company_title_textview.setText(userInfo.getCompany() + "·" + userInfo.getTitle());
        ac_user_info_pro_city_textview.setText(userInfo.getProvince() + "·" + userInfo.getCity());
        ac_user_info_industy_text_view.setText(userInfo.getIndustry());
        ac_user_info_atton_number_textview.setText("" + userInfo.getAttoinNum());
        ac_user_info_fensi_number_textview.setText("" + userInfo.getFensiNum());

        // Replaces rather than appends the user-type chips, so a refresh doesn't duplicate them.
        // This adapter is created in initSmartRefreshViewAndRecycleView, which must run first.
        userTypeListRcAdpater.clearItems();
        userTypeListRcAdpater.addItems(userInfo.getUserTypes());
        userTypeListRcAdpater.notifyDataSetChanged();
    }


    /**
     * Status bar height applied as top padding; it stays 0 below API 23, where no padding is
     * added.
     */
    private int statuBarHeight = 0;

    private void initAppBarLayout() {
        // From API 23 the pinned bar and the app bar are padded down by the status bar height so
        // their content starts below it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            statuBarHeight = ViewTools.getStatusBarHeight(currentActivity);
            fix_title_bar_layout.setPadding(0, statuBarHeight, 0, 0);
            appbar_layout.setPadding(0, statuBarHeight, 0, 0);
        }

        // Raised above their siblings so the name and avatar stay drawn on top while they move
        // across the collapsing header.
        user_title_text_view.bringToFront();
        user_header_image.bringToFront();

        appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // The lazily computed distances use 0 to mean "not yet measured", because views have
            // no size until layout. A real value of 0 would be measured again on every call.
            float headerImageXTotal = 0;
            float headerImageTotalY = 0;
            float titleTotalY = 0;
            int headerImageHeight = 0;
            //偏移总距离
            int totalChangeHeight = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalChangeHeight == 0) {
                    // Full collapse distance: toolbar height minus its minimum height, measured on
                    // the first callback.
                    totalChangeHeight = toolbar_layout.getHeight() - toolbar_layout.getMinimumHeight();
                }

                // Collapse progress from 0 when expanded to 1 when fully collapsed; verticalOffset
                // is zero or negative. For example, an offset of -150 with a total of 300 gives
                // 0.5.
                float progressAll = Math.abs(verticalOffset) / (float) totalChangeHeight;

                if (headerImageHeight == 0) {
                    headerImageHeight = ViewTools.dip2px(currentActivity, 70);
                }

                // Simplifies to 1 - progress/2, so the avatar shrinks from full size to half size.
                // At progress 0.4 the scale is 0.8 and the pivot is 70dp*0.8/2 = 28dp.
                float scale = headerImageHeight * (1 - progressAll / 2) / (float) headerImageHeight;
                ViewHelper.setPivotX(user_header_image, headerImageHeight * scale / 2);
                ViewHelper.setPivotY(user_header_image, headerImageHeight * scale / 2);
                ViewHelper.setScaleX(user_header_image, scale);
                ViewHelper.setScaleY(user_header_image, scale);

                if (headerImageXTotal == 0) {
                    // Horizontal travel is the avatar's starting X minus 48dp, so at progress 1 it
                    // has moved left by that amount. Its vertical lift is fixed at 50dp.
                    headerImageXTotal = ViewHelper.getX(user_header_image) - ViewTools.dip2px(currentActivity, 48);
                    headerImageTotalY = ViewTools.dip2px(currentActivity, 50);
                }
                ViewHelper.setTranslationX(user_header_image, -headerImageXTotal * progressAll);
                // Adding -verticalOffset cancels the app bar's own scroll, so the avatar keeps its
                // screen position, and the progress term then lifts it up to 50dp.
                ViewHelper.setTranslationY(user_header_image, (float) (-verticalOffset) - headerImageTotalY * progressAll);

                if (titleTotalY == 0) {
                    titleTotalY = ViewTools.dip2px(currentActivity, 120);
                    ViewHelper.setPivotY(user_title_text_view, user_title_text_view.getHeight()/2);
                }

                // Same scheme as the avatar: scroll cancelled, then lifted by up to 120dp.
                ViewHelper.setTranslationY(user_title_text_view, (float) (-verticalOffset) - titleTotalY * progressAll);

                // The extra header info fades out linearly, reaching alpha 0 at full collapse.
                ViewHelper.setAlpha(title_other_layout, 1 - progressAll);


                // At full collapse the pinned copies of the name and avatar appear, and the bar
                // takes on the captured strip so it matches the header image. Any smaller offset
                // hides them and clears the bar.
                if (Math.abs(verticalOffset) >= totalChangeHeight) {
                    user_title_text_view_2.setVisibility(View.VISIBLE);
                    user_header_image_2.setVisibility(View.VISIBLE);

                    if (fixTitleBarLayoutBg == null) {
                        // Captures from y = background height - bar height, which is the bottom
                        // strip of the image the bar is covering.
                        int y = app_bar_layout_title_bg_view.getHeight() - fix_title_bar_layout.getHeight();
                        fixTitleBarLayoutBg = new BitmapDrawable(Resources.getSystem(),
                                ViewTools.captureView(app_bar_layout_title_bg_view, 0, y, 0, 0));
                    }
                    fix_title_bar_layout.setBackground(fixTitleBarLayoutBg);
                } else {
                    user_title_text_view_2.setVisibility(View.GONE);
                    user_header_image_2.setVisibility(View.GONE);
                    fix_title_bar_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // Both title buttons start hidden until fillUserInfo picks one from the loaded relation.
        ac_user_info_title_more_button.setVisibility(View.GONE);
        ac_user_info_title_atton_button.setVisibility(View.GONE);
    }


    private void initSmartRefreshViewAndRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        recycl_list.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(currentActivity, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#FFE4E4E4"));
        // The first offset is 12 + 40 + 20 = 72dp.
        divider.setOff(ViewTools.dip2px(currentActivity, 12 + 40 + 20),
                0,
                ViewTools.dip2px(currentActivity, 1),
                0);
        recycl_list.addItemDecoration(divider);

        dynamicAdapter = new UserInfoDyanmicAdapter(currentActivity, false);
        recycl_list.setAdapter(dynamicAdapter);
        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onNetReqFinshed steps it back if that
                // load fails, so a retry asks for the same page.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                reqeustDyamicList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads the profile as well as page 1 of the posts. The two requests
                // run independently.
                reqeustUserInfo();
                reqPageVo.setPageNo(1);
                reqeustDyamicList(true);
            }
        });

        user_type_list.setLayoutManager(new LinearLayoutManager(currentActivity, LinearLayoutManager.HORIZONTAL, false));
        // Starts with no items; fillUserInfo fills it after each profile load.
        userTypeListRcAdpater = new UserTypesListRcAdapter(null, false);
        user_type_list.setAdapter(userTypeListRcAdpater);
    }

    /**
     * 请求用户信息
     */
    private void reqeustUserInfo() {
        // Requests run on the IO scheduler and deliver on the main thread, because the results
        // touch views.
        XqHttpUtils.getInterface(WebApiUserService.class)
                .userInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqStart(Disposable d) {
                    }

                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            UserInfoVo userInfo = Json.str2Obj(respBase.getData(), UserInfoVo.class);
                            // fillUserInfo also keeps the parsed profile for the avatar tap.
                            fillUserInfo(userInfo);
                        } else {
                            ToastUtils.show(currentActivity, respBase.getMsg());
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean hasError, Throwable error, RespBase respBase) {

                    }
                });
    }


    /**
     * 关注用户
     */
    private void reqeustAttonUser() {
        XqHttpUtils.getInterface(WebApiFriendService.class)
                .attion(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            ToastUtils.show(currentActivity, "关注成功");
                        } else {
                            ToastUtils.show(currentActivity, respBase.getMsg());
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean hasError, Throwable error, RespBase respBase) {
                        super.onNetReqFinshed(hasError, error, respBase);
                        // hasError is checked first, so respBase is only read when the call itself
                        // succeeded. On success the profile is reloaded so the relation, buttons
                        // and counts update.
                        if (!hasError && respBase.isSuccess()) {
                            reqeustUserInfo();
                        }
                    }
                });
    }

    /**
     * 取消关注用户
     */
    private void reqeustUnAttonUser() {
        XqHttpUtils.getInterface(WebApiFriendService.class)
                .unAttion(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            ToastUtils.show(currentActivity, "取消关注成功");
                        } else {
                            ToastUtils.show(currentActivity, respBase.getMsg());
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean hasError, Throwable error, RespBase respBase) {
                        super.onNetReqFinshed(hasError, error, respBase);
                        if (!hasError && respBase.isSuccess()) {
                            reqeustUserInfo();
                        }
                    }
                });
    }


    /**
     * 动态列表
     */
    private void reqeustDyamicList(boolean clear) {
        XqHttpUtils.getInterface(WebApiDynamicService.class)
                .list(1, userId, null, null, null, reqPageVo.getPageNo(), reqPageVo.getPageSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqStart(Disposable d) {
                    }

                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            List<DynamicBean> list = Json.str2List(respBase.getData(), DynamicBean.class);
                            // On refresh the old items are cleared. An empty first page gets a
                            // single "no data" placeholder item instead of an empty list.
                            if (clear) {
                                dynamicAdapter.getmItems().clear();
                                if (list.isEmpty()) {
                                    // placeholder item shown when there is no data
                                    DynamicBean dy = new DynamicBean();
                                    dy.setViewType(DynamicBean.view_type_simple_dynamic_nodata);
                                    list.add(dy);
                                }
                            }
                            // For load-more, the new page is appended to the existing items
                            // without a clear.
                            dynamicAdapter.getmItems().addAll(list);
                            dynamicAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(currentActivity, respBase.getMsg());
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean hasError, Throwable error, RespBase respBase) {
                        // Closes whichever indicator the request came from: refresh for clear,
                        // load-more otherwise.
                        if (clear) {
                            smart_refresh_view.finishRefresh();
                        } else {
                            smart_refresh_view.finishLoadMore();
                        }
                        // The || short-circuits, so respBase is not read when hasError is true.
                        // Only a failed load-more undoes the page increment; a failed refresh
                        // keeps page 1.
                        if (hasError || !respBase.isSuccess()) {
                            if (!clear) {
                                reqPageVo.setPageNo(reqPageVo.getPageNo() - 1);
                            }
                        } else {
                            // Load-more stays enabled while the server's total count exceeds the
                            // items shown. For example, a count of 25 with 20 loaded keeps it on,
                            // and 20 of 20 turns it off. An empty result counts its placeholder as
                            // one item, which also turns it off.
                            if (respBase.getCount() > dynamicAdapter.getItemCount()) {
                                smart_refresh_view.setEnableLoadMore(true);
                            } else {
                                smart_refresh_view.setEnableLoadMore(false);
                            }
                        }
                    }

                });
    }


    private Observable<RxUserInfoChangeVo> userInfoChangeObservable;

    @Override
    public void registObservable() {
        super.registObservable();
        userInfoChangeObservable = RxBus.get().register(RxUserInfoChangeVo.class);
        userInfoChangeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxUserInfoChangeVo>() {
                    @Override
                    public void accept(RxUserInfoChangeVo rxUserInfoChangeVo) throws Exception {
                        // A profile-change event restarts paging from a fresh ReqPageVo and
                        // triggers the same refresh path as a pull-down.
                        reqPageVo = new ReqPageVo();
                        smart_refresh_view.autoRefresh();
                    }
                });
    }

    @Override
    public void unRegistObservable() {
        super.unRegistObservable();
        // Unregisters the same observable instance stored at registration.
        RxBus.get().unregister(RxUserInfoChangeVo.class, userInfoChangeObservable);
    }
}
