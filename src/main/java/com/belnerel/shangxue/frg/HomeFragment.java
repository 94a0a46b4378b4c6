/*
 * Builds and runs the home screen: a title bar that reacts to scrolling, a picture banner, three
 * course sections, a micro-class list, a paged grid of schools and a bottom advert.
 * afteronCreateView wires the views, hides every data section and then starts a pull-to-refresh,
 * whose listener fires seven independent requests. Each request's subscriber runs on the main
 * thread and fills and shows, or hides, only its own section, so the responses may arrive in any
 * order. Scroll position switches the title bar between a transparent and a white style and
 * records the status-bar text choice in lightStatusBar, which pageSelected reapplies. Each
 * user-info change posted on RxBus starts another full refresh, and banner and bottom-advert
 * clicks both go through publishVoClick.
 */
package com.belnerel.shangxue.frg;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseFragment;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.LoadUrlActivity;
import com.belnerel.shangxue.ac.SearchActivity;
import com.belnerel.shangxue.ac.TicketActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.micclass.MicClassListActivity;
import com.belnerel.shangxue.ac.micclass.MicClassVideoDetailActivity;
import com.belnerel.shangxue.ac.sch.SchDetailActivity;
import com.belnerel.shangxue.ac.sch.SchListActivity;
import com.belnerel.shangxue.adpater.MicClassRcAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiMicClassService;
import com.belnerel.shangxue.http.webapi.WebApiPublicService;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.rxvo.RxUserInfoChangeVo;
import com.belnerel.shangxue.vo.MicClassVo;
import com.belnerel.shangxue.vo.PublishImageVo;
import com.belnerel.shangxue.vo.SchVo;
import com.belnerel.shangxue.vo.SchoolVo;
import com.belnerel.shangxue.widgets.MoreLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.seldetix.autoplayimage.BannerFramLayout;
import com.seldetix.autoplayimage.BannerImageBean;
import com.seldetix.xgtools.XqBaseFragment;
import com.seldetix.xgtools.adapter.BaseFrgPagerAdapter;
import com.seldetix.xgtools.adapter.XqViewHodler;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.statusbar.StatusBarTextCompat;
import com.seldetix.xgtools.tools.DateFormatTools;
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

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    /**
     * Title bar container. Its background alpha follows the scroll position, and on Android M and
     * newer it gets top padding equal to the status-bar height so its content sits below the
     * status bar.
     */
    @BindView(R.id.main_home_title_layout)
    View main_home_title_layout;

    /**
     * Search box. initTitleLayout casts its background to GradientDrawable, so the layout must
     * give it a shape drawable or that cast fails.
     */
    @BindView(R.id.main_home_title_search_layout)
    View main_home_title_search_layout;

    @BindView(R.id.main_home_title_search_imageview)
    ImageView main_home_title_search_imageview;

    @BindView(R.id.main_home_title_search_text_view)
    TextView main_home_title_search_text_view;

    /**
     * Ticket icon. It is swapped between a white and a black image whenever the title bar changes
     * style, so it stays visible on both backgrounds.
     */
    @BindView(R.id.home_title_ticket_imageview)
    ImageView home_title_ticket_imageview;

    /**
     * Scroll view whose vertical offset drives the title bar style and alpha in initTitleLayout.
     */
    @BindView(R.id.observable_scoll_view)
    NestedScrollView observable_scoll_view;

    /**
     * Refresh container. Its refresh listener issues all section requests, and its background is
     * tinted while the header is being pulled.
     */
    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;

    @BindView(R.id.banner_layout)
    BannerFramLayout banner_layout;

    /**
     * Each MoreLayout section starts GONE in initOtherLayout and is shown only when its request
     * returns a non-empty list.
     */
    @BindView(R.id.emba_more_layout)
    MoreLayout emba_more_layout;

    @BindView(R.id.fdba_more_layout)
    MoreLayout fdba_more_layout;

    @BindView(R.id.pe_more_layout)
    MoreLayout pe_more_layout;

    @BindView(R.id.mic_class_more_layout)
    MoreLayout mic_class_more_layout;

    @BindView(R.id.more_school_layout)
    MoreLayout more_school_layout;

    /**
     * Micro-class list shown inside the scroll view. Its layout manager refuses vertical
     * scrolling, so the outer NestedScrollView does all the scrolling.
     */
    @BindView(R.id.home_mic_list)
    RecyclerView home_mic_list;
    /**
     * Created once in initOtherLayout and refilled on each refresh by reqeustHomeMicList.
     */
    private MicClassRcAdapter micClassRcAdapter;

    /**
     * Pager holding one SchoolFragment per group of up to eight schools.
     */
    @BindView(R.id.school_viewpager)
    ViewPager school_viewpager;
    /**
     * Container that SchoolViewPagerIndicator fills for the pager's pages.
     */
    @BindView(R.id.school_viewpager_indicator)
    LinearLayout school_viewpager_indicator;
    /**
     * Replaced on every successful schools response. The previous instance is removed as a page
     * listener first, so only the current indicator reacts to page changes.
     */
    private SchoolViewPagerIndicator schoolViewPagerIndicator;

    @BindView(R.id.bottom_ad_layout)
    View bottom_ad_layout;

    @BindView(R.id.bottom_ad_image_view)
    ImageView bottom_ad_image_view;

    /**
     * Kept so unRegistObservable can hand the same stream back to RxBus.
     */
    private Observable<RxUserInfoChangeVo> userInfoChangeObservable;

    /**
     * Background of the search box, recolored in place by whiteTitleBar and transTitleBar. It is
     * set in initTitleLayout, which must run before either of them.
     */
    GradientDrawable main_home_title_search_layoutDrawable;
    /**
     * Creates the fragment and attaches the given bundle as its arguments.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment frg = new HomeFragment();
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public int frgLayoutId() {
        return R.layout.frg_home;
    }

    /**
     * The order of these steps matters. initTitleLayout must run before transTitleBar because
     * transTitleBar recolors the drawable cached there. initOtherLayout creates the list adapter
     * before any response can use it. The refresh listener must be registered before autoRefresh,
     * or the first refresh would load nothing.
     */
    @Override
    public void afteronCreateView() {
        super.afteronCreateView();
        // Status-bar padding is applied only on M and newer, the same versions on which the title
        // bar methods set the status-bar text color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            main_home_title_layout.setPadding(0, ViewTools.getStatusBarHeight(getContext()), 0, 0);
        }
        initTitleLayout();
        transTitleBar();
        initAutoImage();
        initOtherLayout();
        initSmartRefreshViewAndRecycleView();
        smart_refresh_view.autoRefresh();
    }

    /**
     * Hides all data sections until their requests succeed and attaches each section's "more"
     * click handler now, so the handlers are ready once the sections appear.
     */
    private void initOtherLayout() {
        emba_more_layout.setVisibility(View.GONE);
        emba_more_layout.setMoreOnClickListner(new MoreLayout.MoreOnClickListner() {
            @Override
            public void onClick(View view) {
                // preventFastClick returning false means the click came too soon after the last
                // one, so the handler returns without navigating. Every click handler in this
                // class follows this rule.
                if (!FastClickUtils.preventFastClick()) {
                    return;
                }
                // Opens the course list with a fixed category id and title. The EMBA, FDBA and PE
                // handlers differ only in these two values.
                SchListActivity.startthis(getBaseActivity(), 16L, "EMBA学员课程");
            }
        });
        fdba_more_layout.setVisibility(View.GONE);
        fdba_more_layout.setMoreOnClickListner(new MoreLayout.MoreOnClickListner() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.preventFastClick()) {
                    return;
                }
                SchListActivity.startthis(getBaseActivity(), 96L, "FDBA学员课程");
            }
        });
        pe_more_layout.setVisibility(View.GONE);
        pe_more_layout.setMoreOnClickListner(new MoreLayout.MoreOnClickListner() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.preventFastClick()) {
                    return;
                }
                SchListActivity.startthis(getBaseActivity(), 128L, "PE学员课程");
            }
        });

        mic_class_more_layout.setVisibility(View.GONE);
        mic_class_more_layout.setMoreOnClickListner(new MoreLayout.MoreOnClickListner() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.preventFastClick()) {
                    return;
                }
                MicClassListActivity.startthis(getBaseActivity());
            }
        });
        // Vertical scrolling is disabled so the outer NestedScrollView handles scrolling and the
        // RecyclerView stays inside it.
        LinearLayoutManager rcLayoutManager = new LinearLayoutManager(getBaseActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rcLayoutManager.setSmoothScrollbarEnabled(false);
        home_mic_list.setLayoutManager(rcLayoutManager);
        micClassRcAdapter = new MicClassRcAdapter(getBaseActivity());
        home_mic_list.setAdapter(micClassRcAdapter);

        more_school_layout.setVisibility(View.GONE);

        bottom_ad_layout.setVisibility(View.GONE);
    }

    /**
     * One handler serves the three function entries, the search box and the ticket button,
     * dispatched by view id.
     */
    @OnClick({R.id.home_fun_layout_fun1
            , R.id.home_fun_layout_fun2
            , R.id.home_fun_layout_fun3
            , R.id.main_home_title_search_layout_clickview
            , R.id.home_title_ticket_layout_clickview})
    public void viewOnClick(View view) {
        if (!FastClickUtils.preventFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.home_fun_layout_fun1:
                // Passes null as the category id, unlike the section "more" handlers, which pass
                // fixed ids.
                SchListActivity.startthis(getBaseActivity(), null, "课程");
                break;
            case R.id.home_fun_layout_fun2:
                MicClassListActivity.startthis(getBaseActivity());
                break;
            case R.id.home_fun_layout_fun3:
                LoadUrlActivity.startthis(getBaseActivity(), "https://app.example/#/mall");
                break;
            case R.id.main_home_title_search_layout_clickview:
                SearchActivity.startthis(getBaseActivity());
                break;
            case R.id.home_title_ticket_layout_clickview:
                // The ticket page needs a logged-in user. When BossShangXueApp has no user info,
                // the login screen opens instead.
                if (BossShangXueApp.getUserInfo() == null) {
                    UserLoginActivity.startthis(getBaseActivity());
                } else {
                    TicketActivity.startThis(getBaseActivity());
                }

                break;
        }
    }

    /**
     * True while dark status-bar text is requested. whiteTitleBar sets it only on M and newer,
     * transTitleBar always clears it, and pageSelected reads it to restore the text color when
     * this page is shown again.
     */
    private boolean lightStatusBar = false;

    private void initTitleLayout() {
        // setColor on this drawable changes the search box background directly, so the later
        // recolors need no further calls on the view.
        main_home_title_search_layoutDrawable = ((GradientDrawable) main_home_title_search_layout.getBackground());
        main_home_title_search_layoutDrawable.setColor(Color.WHITE);
        // The listener picks the title style from scrollY alone, so the same offset always gives
        // the same look whichever way the user scrolls.
        observable_scoll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fade range of 120dp, converted to pixels on each scroll event. For example, on a
                // density-3 screen mh is 360 px.
                int mh = ViewTools.dip2px(getBaseActivity(), 120);

                // Trace with mh = 360. scrollY 30 gives the transparent style. scrollY 100 gives
                // the transparent style with alpha 70. scrollY 200 passes mh/2 = 180, so it gets
                // the white style with alpha 141. scrollY 400 gives the fully white style.
                if (scrollY <= mh) {
                    if (scrollY < 50) {
                        transTitleBar();
                    } else {
                        if (scrollY > mh / 2) {
                            whiteTitleBar();
                        } else {
                            transTitleBar();
                        }
                        // Alpha rises linearly from 0 to 255 across the fade range. Setting it
                        // after whiteTitleBar or transTitleBar overrides the opaque or clear
                        // background they just set, so the bar fades gradually while the icons and
                        // status-bar text switch at the midpoint.
                        int tp = (int) (scrollY * (255f / mh));
                        main_home_title_layout.setBackgroundColor(Color.argb(tp, 255, 255, 255));
                    }
                } else {
                    whiteTitleBar();
                }
            }
        });
    }

    /**
     * Opaque white title bar with a black ticket icon, a light-grey search box and, on M and
     * newer, dark status-bar text.
     */
    private void whiteTitleBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lightStatusBar = true;
            StatusBarTextCompat.setStatuBarTextColor(getBaseActivity().getWindow(), true);
        }
        main_home_title_layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
        home_title_ticket_imageview.setImageResource(R.mipmap.icon_ticket_black);
        main_home_title_search_layoutDrawable.setColor(Color.argb(255, 242, 242, 242));
    }

    /**
     * Clear title bar with a white ticket icon and a white search box. lightStatusBar is cleared
     * on every Android version, but the status-bar text color is only set on M and newer.
     */
    private void transTitleBar() {
        lightStatusBar = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarTextCompat.setStatuBarTextColor(getBaseActivity().getWindow(), false);
        }
        main_home_title_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
        home_title_ticket_imageview.setImageResource(R.mipmap.icon_ticket_white);
        main_home_title_search_layoutDrawable.setColor(Color.WHITE);
    }

    /**
     * 初始化刷新控件
     */
    private void initSmartRefreshViewAndRecycleView() {
        // Each refresh, whether pulled by the user or started by autoRefresh, re-requests every
        // section from scratch.
        smart_refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header after a fixed 1000 ms delay. The requests below do not report
                // back to the header.
                smart_refresh_view.finishRefresh(1000);
                // The seven requests run independently; each response updates only its own
                // section.
                reqeustPublishImages();
                reqeustHomePageEMBA();
                reqeustHomePageFDBA();
                reqeustHomePagePE();
                reqeustHomeMicList();
                reqeustAllSchools();
                reqeustBottomAdImages();
            }
        });
        smart_refresh_view.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            // Cached header background color for the current pull. White serves as the marker for
            // "not sampled yet".
            int newColor = Color.WHITE;

            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // While pulling, the color of the banner pixel at its horizontal center and y = 2
                // is sampled once per pull and reused, so the area above the banner matches its
                // top edge. If the sampled color is itself white, sampling repeats on each pulling
                // event.
                if (percent > 0) {
                    if (newColor == Color.WHITE) {
                        newColor = ViewTools.getViewColor(banner_layout, banner_layout.getWidth() / 2, 2);
                    }
                    smart_refresh_view.setBackgroundColor(newColor);
                } else {
                    // When the pull returns to zero, the background goes back to white and the
                    // cache is cleared for the next pull.
                    smart_refresh_view.setBackgroundColor(Color.WHITE);
                    newColor = Color.WHITE;
                }
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // Once the released header has fully retracted (offset 0 or less), the background
                // is reset and the cache cleared, so the next pull samples the banner again.
                if (offset <= 0) {
                    smart_refresh_view.setBackgroundColor(Color.WHITE);
                    newColor = Color.WHITE;
                }
            }
        });
    }

    /**
     * Loads the banner pictures and turns each PublishImageVo into a BannerImageBean for
     * banner_layout. A failed response only shows the server's message.
     */
    private void reqeustPublishImages() {
        XqHttpUtils.getInterface(WebApiPublicService.class)
                .publishImages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(getBaseActivity()) {
                    @Override
                    public void onNetReqResult(RespBase resp) {
                        if (resp.isSuccess()) {
                            List<PublishImageVo> pVos = Json.str2List(resp.getData(), PublishImageVo.class);
                            // No data counts as an empty list.
                            if (pVos == null) {
                                pVos = new ArrayList<>(0);
                            }
                            List<BannerImageBean> beans = new ArrayList<>(0);
                            // Each bean is named with the item id, takes its picture URL from the
                            // fixed CDN prefix plus the image path, and carries the PublishImageVo
                            // as its data object so that initAutoImage's click handler can route
                            // it.
                            for (PublishImageVo imageVo : pVos) {
                                BannerImageBean bean = new BannerImageBean();
                                bean.setName("" + imageVo.getId());
                                bean.setPicUrl("http://cdn.example/" + imageVo.getImage());
                                bean.setDataObj(imageVo);
                                beans.add(bean);
                            }
                            // An empty result leaves the banner with whatever data it showed
                            // before.
                            if (!beans.isEmpty()) {
                                banner_layout.setDatas(beans);
                            }
                        } else {
                            ToastUtils.show(getBaseActivity(), resp.getMsg());
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean isError, Throwable e, RespBase resp) {

                    }

                    @Override
                    public void onNetReqStart(Disposable d) {

                    }
                });
    }

    /**
     * Loads the EMBA courses. The first item fills the large card and deal23layout fills the
     * second and third items. An empty list or a failed response hides the whole section.
     */
    private void reqeustHomePageEMBA() {
        XqHttpUtils.getInterface(WebApiSchService.class)
                .homePageEMBA()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(getBaseActivity()) {
                    @Override
                    public void onNetReqResult(RespBase resp) {
                        if (resp.isSuccess()) {
                            List<SchVo> schVos = Json.str2List(resp.getData(), SchVo.class);
                            if (schVos != null && schVos.size() > 0) {
                                emba_more_layout.setVisibility(View.VISIBLE);
                                // The first item is captured by the click listener below. Each
                                // refresh sets a new listener, so clicks always open the latest
                                // first item.
                                SchVo schVo = schVos.get(0);
                                XqViewHodler.get(emba_more_layout, R.id.emba_big_layout)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!FastClickUtils.preventFastClick()) {
                                                    return;
                                                }
                                                SchDetailActivity.startthis(getBaseActivity(), schVo.getId());
                                            }
                                        });
                                TextView sch_city_text_view = XqViewHodler.get(emba_more_layout, R.id.sch_city_text_view);
                                ImageView sch_class_image_view = XqViewHodler.get(emba_more_layout, R.id.sch_class_image_view);
                                TextView shc_status_text_view = XqViewHodler.get(emba_more_layout, R.id.shc_status_text_view);
                                TextView sch_title_text_view = XqViewHodler.get(emba_more_layout, R.id.sch_title_text_view);
                                TextView sch_time_and_city = XqViewHodler.get(emba_more_layout, R.id.sch_time_and_city);
                                shc_status_text_view.setText(schVo.getDisplayStatusName());
                                sch_city_text_view.setText(schVo.getCity());
                                sch_title_text_view.setText(schVo.getTitle());
                                // Shows province, a middle dot, city, two spaces and the begin
                                // date formatted with a Chinese year-month-day pattern.
                                sch_time_and_city.setText(schVo.getProvince() + "·" + schVo.getCity() + "  " + DateFormatTools.getDateStr(schVo.getBeginTime(), "yyyy年MM月dd日"));
                                ImageDisplay.displayImage("http://cdn.example/" + schVo.getCoverImage(), sch_class_image_view);
                                //处理第2和第3
                                deal23layout(schVos);
                            } else {
                                emba_more_layout.setVisibility(View.GONE);
                            }
                        } else {
                            emba_more_layout.setVisibility(View.GONE);
                            ToastUtils.show(getBaseActivity(), resp.getMsg());
                        }
                    }

                    // Shows the small-card row only when there are at least two items. Slot 1
                    // takes the second item, and slot 2 takes the third item or is hidden. For
                    // example, two items show slot 1 and hide slot 2, and one item hides the whole
                    // row. Items after the third are ignored.
                    private void deal23layout(List<SchVo> schVos) {
                        View small_sch_layout = XqViewHodler.get(emba_more_layout, R.id.small_sch_layout);
                        if (schVos.size() >= 2 ) {
                            small_sch_layout.setVisibility(View.VISIBLE);
                            if (schVos.size() >= 2) {
                                SchVo schVo = schVos.get(1);
                                XqViewHodler.get(small_sch_layout, R.id.small_sch_layout1)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!FastClickUtils.preventFastClick()) {
                                                    return;
                                                }
                                                SchDetailActivity.startthis(getBaseActivity(), schVo.getId());
                                            }
                                        });
                                TextView sch_small_1_title = XqViewHodler.get(small_sch_layout, R.id.sch_small_1_title);
                                TextView sch_small_1_city_view = XqViewHodler.get(small_sch_layout, R.id.sch_small_1_city_view);
                                TextView sch_small_1_status = XqViewHodler.get(small_sch_layout, R.id.sch_small_1_status);
                                ImageView sch_small_1_image = XqViewHodler.get(small_sch_layout, R.id.sch_small_1_image);
                                sch_small_1_title.setText(schVo.getTitle());
                                sch_small_1_city_view.setText(schVo.getCity());
                                sch_small_1_status.setText(schVo.getDisplayStatusName());
                                ImageDisplay.displayImage("http://cdn.example/" + schVo.getCoverImage(), sch_small_1_image);
                            }
                            if (schVos.size() >= 3) {
                                SchVo schVo = schVos.get(2);
                                XqViewHodler.get(small_sch_layout, R.id.small_sch_layout2)
                                        .setVisibility(View.VISIBLE);
                                XqViewHodler.get(small_sch_layout, R.id.small_sch_layout2)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!FastClickUtils.preventFastClick()) {
                                                    return;
                                                }
                                                SchDetailActivity.startthis(getBaseActivity(), schVo.getId());
                                            }
                                        });
                                TextView sch_small_2_title = XqViewHodler.get(small_sch_layout, R.id.sch_small_2_title);
                                TextView sch_small_2_city_view = XqViewHodler.get(small_sch_layout, R.id.sch_small_2_city_view);
                                TextView sch_small_2_status = XqViewHodler.get(small_sch_layout, R.id.sch_small_2_status);
                                ImageView sch_small_2_image = XqViewHodler.get(small_sch_layout, R.id.sch_small_2_image);
                                sch_small_2_title.setText(schVo.getTitle());
                                sch_small_2_city_view.setText(schVo.getCity());
                                sch_small_2_status.setText(schVo.getDisplayStatusName());
                                ImageDisplay.displayImage("http://cdn.example/" + schVo.getCoverImage(), sch_small_2_image);
                            } else {
                                XqViewHodler.get(small_sch_layout, R.id.small_sch_layout2)
                                       .setVisibility(View.GONE);
                            }
                        } else {
                            small_sch_layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean isError, Throwable e, RespBase resp) {

                    }

                    @Override
                    public void onNetReqStart(Disposable d) {

                    }
                });
    }

    /**
     * Loads the FDBA courses in the same shape as the EMBA section. The small slots here use their
     * own layout ids and show the teacher's small header image and "city·teacher name" instead of
     * a cover and status.
     */
    private void reqeustHomePageFDBA() {
        XqHttpUtils.getInterface(WebApiSchService.class)
                .homePageFDBA()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(getBaseActivity()) {
                    @Override
                    public void onNetReqResult(RespBase resp) {
                        if (resp.isSuccess()) {
                            List<SchVo> schVos = Json.str2List(resp.getData(), SchVo.class);
                            if (schVos != null && schVos.size() > 0) {
                                fdba_more_layout.setVisibility(View.VISIBLE);
                                SchVo schVo = schVos.get(0);
                                XqViewHodler.get(fdba_more_layout, R.id.fdb_big_layout)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!FastClickUtils.preventFastClick()) {
                                                    return;
                                                }
                                                SchDetailActivity.startthis(getBaseActivity(), schVo.getId());
                                            }
                                        });
                                TextView sch_city_text_view = XqViewHodler.get(fdba_more_layout, R.id.sch_city_text_view);
                                ImageView sch_class_image_view = XqViewHodler.get(fdba_more_layout, R.id.sch_class_image_view);
                                TextView shc_status_text_view = XqViewHodler.get(fdba_more_layout, R.id.shc_status_text_view);
                                TextView sch_title_text_view = XqViewHodler.get(fdba_more_layout, R.id.sch_title_text_view);
                                TextView sch_time_and_city = XqViewHodler.get(fdba_more_layout, R.id.sch_time_and_city);
                                shc_status_text_view.setText(schVo.getDisplayStatusName());
                                sch_city_text_view.setText(schVo.getCity());
                                sch_title_text_view.setText(schVo.getTitle());
                                sch_time_and_city.setText(schVo.getProvince() + "·" + schVo.getCity() + "  " + DateFormatTools.getDateStr(schVo.getBeginTime(), "yyyy年MM月dd日"));
                                ImageDisplay.displayImage("http://cdn.example/" + schVo.getCoverImage(), sch_class_image_view);
                                //处理第2和第3
                                deal23layout(schVos);
                            } else {
                                fdba_more_layout.setVisibility(View.GONE);
                            }
                        } else {
                            fdba_more_layout.setVisibility(View.GONE);
                            ToastUtils.show(getBaseActivity(), resp.getMsg());
                        }
                    }

                    private void deal23layout(List<SchVo> schVos) {
                        // Looks up the FDBA-specific small-card row inside fdba_more_layout. The
                        // ids differ from the EMBA section, so the two handlers cannot share
                        // lookups.
                        View small_sch_layout = XqViewHodler.get(fdba_more_layout, R.id.small_sch_fdba_layout);
                        if (schVos.size() >= 2 ) {
                            small_sch_layout.setVisibility(View.VISIBLE);
                            if (schVos.size() >= 2) {
                                SchVo schVo = schVos.get(1);
                                XqViewHodler.get(small_sch_layout, R.id.small_sch_fbdb_layout1)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!FastClickUtils.preventFastClick()) {
                                                    return;
                                                }
                                                SchDetailActivity.startthis(getBaseActivity(), schVo.getId());
                                            }
                                        });

                                ImageView small_sch_fbdb_image1 = XqViewHodler.get(small_sch_layout, R.id.teacher_image_1);
                                TextView small_sch_fbdb_title1 = XqViewHodler.get(small_sch_layout, R.id.small_sch_fbdb_title1);
                                TextView small_sch_fbdb_teacher1 = XqViewHodler.get(small_sch_layout, R.id.small_sch_fbdb_teacher1);

                                small_sch_fbdb_title1.setText(schVo.getTitle());
                                // For example, city "X" with teacher "Y" shows "X·Y".
                                small_sch_fbdb_teacher1.setText(schVo.getCity() + "·" + schVo.getTeacherName());
                                ImageDisplay.displayImage("http://cdn.example/" + schVo.getTeacherSmallHeader(), small_sch_fbdb_image1);
                            }
                            if (schVos.size() >= 3) {
                                SchVo schVo = schVos.get(2);
                                XqViewHodler.get(small_sch_layout, R.id.small_sch_fbdb_layout2)
                                        .setVisibility(View.VISIBLE);

                                XqViewHodler.get(small_sch_layout, R.id.small_sch_fbdb_layout2)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!FastClickUtils.preventFastClick()) {
                                                    return;
                                                }
                                                SchDetailActivity.startthis(getBaseActivity(), schVo.getId());
                                            }
                                        });

                                ImageView small_sch_fbdb_image2 = XqViewHodler.get(small_sch_layout, R.id.teacher_image_2);
                                TextView small_sch_fbdb_title2 = XqViewHodler.get(small_sch_layout, R.id.small_sch_fbdb_title2);
                                TextView small_sch_fbdb_teacher2 = XqViewHodler.get(small_sch_layout, R.id.small_sch_fbdb_teacher2);

                                small_sch_fbdb_title2.setText(schVo.getTitle());
                                small_sch_fbdb_teacher2.setText(schVo.getCity() + "·" + schVo.getTeacherName());
                                ImageDisplay.displayImage("http://cdn.example/" + schVo.getTeacherSmallHeader(), small_sch_fbdb_image2);
                            } else {
                                XqViewHodler.get(small_sch_layout, R.id.small_sch_fbdb_layout2)
                                        .setVisibility(View.GONE);
                            }
                        } else {
                            small_sch_layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean isError, Throwable e, RespBase resp) {

                    }

                    @Override
                    public void onNetReqStart(Disposable d) {

                    }
                });
    }

    /**
     * Loads the PE courses. Only the first item is displayed, in the large card; the PE section
     * has no small-card row.
     */
    private void reqeustHomePagePE() {
        XqHttpUtils.getInterface(WebApiSchService.class)
                .homePagePE()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(getBaseActivity()) {
                    @Override
                    public void onNetReqResult(RespBase resp) {
                        if (resp.isSuccess()) {
                            List<SchVo> schVos = Json.str2List(resp.getData(), SchVo.class);
                            if (schVos != null && schVos.size() > 0) {
                                pe_more_layout.setVisibility(View.VISIBLE);
                                SchVo schVo = schVos.get(0);
                                XqViewHodler.get(pe_more_layout, R.id.pe_big_layout)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!FastClickUtils.preventFastClick()) {
                                                    return;
                                                }
                                                SchDetailActivity.startthis(getBaseActivity(), schVo.getId());
                                            }
                                        });
                                TextView sch_city_text_view = XqViewHodler.get(pe_more_layout, R.id.sch_city_text_view);
                                ImageView sch_class_image_view = XqViewHodler.get(pe_more_layout, R.id.sch_class_image_view);
                                TextView shc_status_text_view = XqViewHodler.get(pe_more_layout, R.id.shc_status_text_view);
                                TextView sch_title_text_view = XqViewHodler.get(pe_more_layout, R.id.sch_title_text_view);
                                TextView sch_time_and_city = XqViewHodler.get(pe_more_layout, R.id.sch_time_and_city);
                                shc_status_text_view.setText(schVo.getDisplayStatusName());
                                sch_city_text_view.setText(schVo.getCity());
                                sch_title_text_view.setText(schVo.getTitle());
                                sch_time_and_city.setText(schVo.getProvince() + "·" + schVo.getCity() + "  " + DateFormatTools.getDateStr(schVo.getBeginTime(), "yyyy年MM月dd日"));
                                ImageDisplay.displayImage("http://cdn.example/" + schVo.getCoverImage(), sch_class_image_view);
                            } else {
                                pe_more_layout.setVisibility(View.GONE);
                            }
                        } else {
                            pe_more_layout.setVisibility(View.GONE);
                            ToastUtils.show(getBaseActivity(), resp.getMsg());
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean isError, Throwable e, RespBase resp) {

                    }

                    @Override
                    public void onNetReqStart(Disposable d) {

                    }
                });
    }


    /**
     * Loads the home micro-class list. The adapter's contents are replaced on success, and an
     * empty list or a failed response hides the section.
     */
    private void reqeustHomeMicList() {
        XqHttpUtils.getInterface(WebApiMicClassService.class)
                .homeMicClass()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(getBaseActivity()) {
                    @Override
                    public void onNetReqResult(RespBase resp) {
                        if (resp.isSuccess()) {
                            List<MicClassVo> micClassVos = Json.str2List(resp.getData(), MicClassVo.class);
                            if (micClassVos != null && micClassVos.size() > 0) {
                                mic_class_more_layout.setVisibility(View.VISIBLE);
                                // Clearing before adding keeps a refresh from appending duplicates
                                // of the previous items. notifyDataSetChanged then rebinds the
                                // whole list.
                                micClassRcAdapter.clearItems();
                                micClassRcAdapter.addItems(micClassVos);
                                micClassRcAdapter.notifyDataSetChanged();
                            } else {
                                mic_class_more_layout.setVisibility(View.GONE);
                            }
                        } else {
                            mic_class_more_layout.setVisibility(View.GONE);
                            ToastUtils.show(getBaseActivity(), resp.getMsg());
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean isError, Throwable e, RespBase resp) {

                    }

                    @Override
                    public void onNetReqStart(Disposable d) {

                    }
                });
    }

    /**
     * Loads the branch schools, splits them into pages of at most eight, and gives each page its
     * own SchoolFragment in the pager.
     */
    private void reqeustAllSchools() {
        XqHttpUtils.getInterface(WebApiPublicService.class)
                .branchColleges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(getBaseActivity()) {
                    @Override
                    public void onNetReqResult(RespBase resp) {
                        if (resp.isSuccess()) {
                            List<SchoolVo> schoolVos = Json.str2List(resp.getData(), SchoolVo.class);
                            if (schoolVos != null && schoolVos.size() > 0) {
                                more_school_layout.setVisibility(View.VISIBLE);
                                // tmp is added to groups before the loop, so the first group
                                // always exists. A new group opens only when the current one
                                // already holds eight, so no group is empty when the list is not.
                                // For example, 20 schools give groups of 8, 8 and 4, which makes
                                // three pages.
                                List<SchoolVo> tmp = new ArrayList<>(0);
                                List<List<SchoolVo>> groups = new ArrayList<>(0);
                                groups.add(tmp);
                                for (SchoolVo schoolVo : schoolVos) {
                                    if (tmp.size() == 8) {//每8个做一组
                                        tmp = new ArrayList<>(0);
                                        groups.add(tmp);
                                    }
                                    tmp.add(schoolVo);
                                }
                                ArrayList<XqBaseFragment> schoolFrags = new ArrayList<>(0);
                                for (List<SchoolVo> sl : groups) {
                                    Bundle bb = new Bundle();
                                    // Each page receives its group serialized to JSON under the
                                    // "schoolData" key.
                                    bb.putString("schoolData", Json.obj2Str(sl));
                                    schoolFrags.add(SchoolFragment.newInstance(bb));
                                }
                                // Uses the child fragment manager because the school pages are
                                // nested inside this fragment.
                                BaseFrgPagerAdapter adapter = new BaseFrgPagerAdapter(getChildFragmentManager(), schoolFrags);

                                if (schoolViewPagerIndicator != null) {
                                    school_viewpager.removeOnPageChangeListener(schoolViewPagerIndicator);
                                }
                                // The indicator is built with the page count so it matches the
                                // number of pages in the adapter set just below.
                                schoolViewPagerIndicator = new SchoolViewPagerIndicator(getBaseActivity(), school_viewpager_indicator, schoolFrags.size());
                                school_viewpager.addOnPageChangeListener(schoolViewPagerIndicator);

                                school_viewpager.setAdapter(adapter);
                                // The layout request is posted to run after the current call, so
                                // the pager is measured again once the new adapter's pages are in
                                // place.
                                school_viewpager.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        school_viewpager.requestLayout();
                                    }
                                });
                            } else {
                                more_school_layout.setVisibility(View.GONE);
                            }
                        } else {
                            more_school_layout.setVisibility(View.GONE);
                            ToastUtils.show(getBaseActivity(), resp.getMsg());
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean isError, Throwable e, RespBase resp) {

                    }

                    @Override
                    public void onNetReqStart(Disposable d) {

                    }
                });
    }


    /**
     * Loads the bottom advert. Only the first item is shown, and clicking it goes through
     * publishVoClick just as banner clicks do. An empty list hides the advert, while a failed
     * response only shows the message.
     */
    private void reqeustBottomAdImages() {
        XqHttpUtils.getInterface(WebApiPublicService.class)
                .homeBottomImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(getBaseActivity()) {
                    @Override
                    public void onNetReqResult(RespBase resp) {
                        if (resp.isSuccess()) {
                            List<PublishImageVo> pVos = Json.str2List(resp.getData(), PublishImageVo.class);
                            if (pVos != null && pVos.size() > 0) {
                                // Declared final so the click listener can capture the item. Each
                                // refresh replaces the listener with one for the newest item.
                                final PublishImageVo publishImageVo = pVos.get(0);
                                bottom_ad_layout.setVisibility(View.VISIBLE);
                                ImageDisplay.displayImage("http://cdn.example/" + publishImageVo.getImage() ,bottom_ad_image_view);
                                bottom_ad_image_view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!FastClickUtils.preventFastClick()) {
                                            return;
                                        }
                                        publishVoClick(publishImageVo);
                                    }
                                });
                            } else {
                                bottom_ad_layout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.show(getBaseActivity(), resp.getMsg());
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean isError, Throwable e, RespBase resp) {

                    }

                    @Override
                    public void onNetReqStart(Disposable d) {

                    }
                });
    }

    /**
     * Runs when this page becomes the selected one. It reapplies the stored status-bar text color,
     * because the window's status bar is shared with the other pages.
     */
    @Override
    public void pageSelected() {
        super.pageSelected();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarTextCompat.setStatuBarTextColor(getBaseActivity().getWindow(), lightStatusBar);
        }
    }

    /**
     * Subscribes to user-info change events on RxBus. Each event triggers autoRefresh on the main
     * thread, which re-runs all seven section requests.
     */
    @Override
    public void registObservable() {
        super.registObservable();
        userInfoChangeObservable = RxBus.get().register(RxUserInfoChangeVo.class);
        userInfoChangeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxUserInfoChangeVo>() {
                    @Override
                    public void accept(RxUserInfoChangeVo rxUserInfoChangeVo) throws Exception {
                        smart_refresh_view.autoRefresh();
                    }
                });
    }

    /**
     * Unregisters the same observable instance that registObservable stored.
     */
    @Override
    public void unRegistObservable() {
        super.unRegistObservable();
        RxBus.get().unregister(RxUserInfoChangeVo.class, userInfoChangeObservable);
    }

    /**
     * Shows the banner and routes picture clicks. Only beans whose data object is a
     * PublishImageVo, which reqeustPublishImages always sets, lead anywhere.
     */
    private void initAutoImage() {
        banner_layout.setVisibility(View.VISIBLE);
        banner_layout.setOnPicClickListner(new BannerFramLayout.OnPicClickListner() {
            @Override
            public void onPicClick(View view, BannerImageBean bean) {
                // Written as a positive check, but it follows the same rule as the other handlers:
                // continue only when preventFastClick returns true.
                if (FastClickUtils.preventFastClick()) {
                    Object object = bean.getDataObj();
                    if (object instanceof PublishImageVo) {
                        PublishImageVo vo = ((PublishImageVo) object);
                        publishVoClick(vo);
                    }
                }
            }
        });
    }

    /**
     * PublishImageVo的点击
     */
    private void publishVoClick(PublishImageVo vo) {
        // Type 2 opens the course detail for typeId, type 4 opens the micro-class video detail for
        // typeId, and type 7 loads the item's href. Any other type does nothing.
        switch (vo.getType()) {
            case 2:
                SchDetailActivity.startthis(getBaseActivity(),vo.getTypeId());
                break;
            case 4:
                MicClassVideoDetailActivity.startThis(getBaseActivity(),vo.getTypeId());
                break;
            case 7:
                LoadUrlActivity.startthis(getBaseActivity(), vo.getHref());
                break;
        }
    }
}
