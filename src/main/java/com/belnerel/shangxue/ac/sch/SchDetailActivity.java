/*
 * Shows one sch record by numeric id: a collapsing header with cover, time, address, seat button
 * and a rich-HTML introduction in a WebView, the course and seated-user lists, and a paged list of
 * dynamics below. onCreate checks the id, sets up the views and calls autoRefresh. The refresh
 * listener then runs reqeustSchDetail, which fills the header through fillData and requests the
 * first dynamics page. Load-more bumps the page counter in reqPageVo and calls
 * requestListData(false). schVo stays null until a detail response arrives, so click handlers
 * check it first. A login or logout event on RxBus resets paging, refreshes everything and pushes
 * user info into the page through the JavaScript bridge.
 */
package com.belnerel.shangxue.ac.sch;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.BaiduMapSeeLoactionActivity;
import com.belnerel.shangxue.ac.TicketActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.dynamic.SendDynamicActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.adpater.CourseAdapter;
import com.belnerel.shangxue.adpater.DynamicAdapter;
import com.belnerel.shangxue.adpater.SchDetailSeatUserRcAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RequestHeader;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.rxvo.RxUserInfoChangeVo;
import com.belnerel.shangxue.share.ShareType;
import com.belnerel.shangxue.share.ShareUtils;
import com.belnerel.shangxue.utils.BossAndroidJs;
import com.belnerel.shangxue.utils.BossAppWebViewClient;
import com.belnerel.shangxue.utils.JiaobiaoUtils;
import com.belnerel.shangxue.vo.DynamicBean;
import com.belnerel.shangxue.vo.ReqPageVo;
import com.belnerel.shangxue.vo.SchVo;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldetix.xgtools.dialog.TipDialog;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.DateFormatTools;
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

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SchDetailActivity extends BaseActivity {


    /**
     * Stays at -1 until onCreate parses the intent extra. Values of -1 or 0 close the screen, so
     * every request below runs with a positive id.
     */
    private Long id = -1L;

    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.ac_sch_detail_back_button)
    ImageView ac_sch_detail_back_button;
    @BindView(R.id.ac_sch_detail_title_textview)
    TextView ac_sch_detail_title_textview;
    @BindView(R.id.ac_sch_detail_share_button)
    ImageView ac_sch_detail_share_button;
    @BindView(R.id.ac_sch_detail_webview)
    WebView ac_sch_detail_webview;
    @BindView(R.id.ac_sch_detail_couse_num)
    TextView ac_sch_detail_couse_num;
    @BindView(R.id.ac_sch_detail_course_list)
    RecyclerView ac_sch_detail_course_list;
    @BindView(R.id.ac_sh_couse_layout)
    View ac_sh_couse_layout;
    @BindView(R.id.ac_sch_detail_user_count)
    TextView ac_sch_detail_user_count;
    @BindView(R.id.ac_sch_detail_user_list)
    RecyclerView ac_sch_detail_user_list;


    @BindView(R.id.ac_sch_class_image_view)
    ImageView ac_sch_class_image_view;
    @BindView(R.id.ac_sch_city_text_view)
    TextView ac_sch_city_text_view;
    @BindView(R.id.ac_sch_title_text_view)
    TextView ac_sch_title_text_view;
    @BindView(R.id.ac_sch_detail_time_textview)
    TextView ac_sch_detail_time_textview;
    @BindView(R.id.ac_sch_detail_address_textview)
    TextView ac_sch_detail_address_textview;

    @BindView(R.id.ac_sch_seat_button_main_text)
    TextView ac_sch_seat_button_main_text;
    @BindView(R.id.ac_sch_seat_button_second_text)
    TextView ac_sch_seat_button_second_text;

    @BindView(R.id.spread_text)
    TextView spread_text;
    @BindView(R.id.spread_icon)
    ImageView spread_icon;
    @BindView(R.id.ac_sh_deatil_introduction_layout)
    View ac_sh_deatil_introduction_layout;


    @BindView(R.id.fix_title_bar_layout)
    View fix_title_bar_layout;
    @BindView(R.id.send_user_image)
    ImageView send_user_image;
    @BindView(R.id.user_type_image)
    ImageView user_type_image;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbar_layout;
    @BindView(R.id.dynamic_hader_title_text_view)
    TextView dynamic_hader_title_text_view;
    @BindView(R.id.dynamic_count)
    TextView dynamic_count;
    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;
    @BindView(R.id.recycl_list)
    RecyclerView recycl_list;
    /**
     * Holds the dynamics rows, including the "no data" and "no more data" marker rows that
     * requestListData appends.
     */
    private DynamicAdapter rcAdapter;

    /**
     * Status bar height in pixels. It is set only on API 23 and above, where afterSetContentView
     * pads the fixed title bar by this amount.
     */
    private int statuBarHeight;

    /**
     * Kept so that unRegistObservable can hand the same Observable instance back to RxBus.
     */
    private Observable<RxUserInfoChangeVo> userInfoChangeObservable;
    /**
     * Null until the first successful detail response. The location, share, seat and send-dynamic
     * clicks show a "please refresh" toast while it is null.
     */
    private SchVo schVo;
    private SchDetailSeatUserRcAdapter schDetailSeatUserRcAdapter;
    /**
     * True while the WebView is held at the collapsed 240dp height. Each click on the spread
     * layout flips it and switches the height.
     */
    private Boolean isSpread = true;
    /**
     * Created in initDetailHeaderLayout. It stays null if onCreate finished before the views were
     * set up, which is why the RxBus handler checks it.
     */
    private BossAndroidJs bossAndroidJs = null;


    /**
     * Puts the id into the extra as a string, and onCreate parses it back. A null schId becomes
     * the text "null", which fails Long.valueOf and closes the screen.
     */
    public static void startthis(BaseActivity activity, Long schId) {
        Intent intent = new Intent(activity, SchDetailActivity.class);
        intent.putExtra("id", "" + schId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every early exit here comes before setContentView, so no views are set up or requests
        // sent for a bad id.
        String id_temp = getIntent().getStringExtra("id");
        if (StringUtils.isBlank(id_temp)) {
            finish();
            return;
        }
        try {
            // Non-numeric text such as "abc" makes Long.valueOf throw NumberFormatException. The
            // catch below then finishes the activity.
            id = Long.valueOf(id_temp);
            if (id == null || id == -1 || id == 0) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }
        // The init calls below use the bound views, so they must run after the layout is set.
        setContentView(R.layout.ac_sch_detail);

        //初始化顶部悬浮状态栏
        initAppBarLayout();
        //初始化详情部分
        initDetailHeaderLayout();
        //初始化动态和例表部分
        initSmartRefreshViewAndRecycleView();

        //填充用户信息
        fillUserData();

        // The refresh listener also builds a fresh ReqPageVo, so paging starts from a new object
        // whichever path triggers the first load.
        reqPageVo = new ReqPageVo();
        // Calls the OnRefreshLoadMoreListener set in initSmartRefreshViewAndRecycleView, which
        // starts the detail request and then the first dynamics page.
        smart_refresh_view.autoRefresh();

    }

    /**
     * A single handler for the nine clickable views. Each case branches on the view id, and
     * several need a logged-in user or a loaded schVo first.
     */
    @OnClick({R.id.ac_sch_detail_back_button,
            R.id.ac_sch_detail_see_loaction_layout,
            R.id.ac_sch_detail_share_button,
            R.id.ac_sch_seat_button,
            R.id.ac_sch_service_btn,
            R.id.ac_sch_ticket,
            R.id.sch_detail_spread_layout,
            R.id.send_dynamic_text_view,
            R.id.send_user_image})
    public void viewOnClick(View view) {

        // Drops a click when the fast-click helper reports false, so a double tap cannot open two
        // screens.
        if (!FastClickUtils.preventFastClick()) {
            return;
        }

        // Read once for the cases that check login through this local. The seat and ticket cases
        // query the app again instead.
        UserInfoVo userinfo = BossShangXueApp.getUserInfo();

        switch (view.getId()) {
            case R.id.ac_sch_detail_back_button:
                this.onBackPressed();
                break;
            case R.id.send_user_image: {
                if (userinfo == null) {
                    UserLoginActivity.startthis(currentActivity);
                    return;
                }
                UserInfoActivity.startthis(currentActivity, userinfo.getId());
            }
            break;
            case R.id.ac_sch_detail_see_loaction_layout: {
                if (schVo != null) {
                    if (schVo != null) {
                        // A positive travel-guide id passes a rich-HTML page URL to the location
                        // screen. Otherwise null is passed and only the address and coordinates
                        // are shown.
                        if (schVo.getTravelRaidersId() != null && schVo.getTravelRaidersId() > 0) {
                            BaiduMapSeeLoactionActivity.start(SchDetailActivity.this
                                    , "https://app.example/#/richhtml/" + schVo.getTravelRaidersId()
                                    , schVo.getAddress(), schVo.getLat(), schVo.getLon()
                            );

                        } else {
                            BaiduMapSeeLoactionActivity.start(SchDetailActivity.this
                                    , null
                                    , schVo.getAddress(), schVo.getLat(), schVo.getLon()
                            );
                        }
                    } else {
                        Toast.makeText(xqBaseActivity, "暂无可查看地址", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.show(currentActivity, "请刷新页面");
                }
            }
            break;
            case R.id.ac_sch_detail_share_button: {
                if (schVo != null) {
                    ShareUtils.startShare(currentActivity, ShareType.SCH_INFO, id, schVo);
                } else {
                    ToastUtils.show(currentActivity, "请先刷新页面");
                }
            }
            break;
            case R.id.ac_sch_seat_button: {
                // Without a login, this opens the login screen instead of seat selection.
                if (BossShangXueApp.getUserInfo() == null) {
                    UserLoginActivity.startthis(currentActivity);
                } else {
                    if (schVo != null) {
                        // A maxCount of 0 means seats cannot be picked in the app. The user gets a
                        // dialog asking them to contact the class teacher at the servant phone
                        // instead.
                        if (schVo.getMaxCount().intValue() == 0) {

                            TipDialog tipDialog = new TipDialog(xqBaseActivity).builder(false, false, null);
                            tipDialog.setMessage("请联系班主任或拨打电话：" + schVo.getServantPhone()).show(null);
                        } else {
                            SelectSeatActivity.startThis(currentActivity, id);
                        }
                    } else {
                        ToastUtils.show(currentActivity, "请先刷新页面");
                    }
                }
            }
            break;
            case R.id.ac_sch_service_btn: {
                // Does nothing when the detail has not loaded or the phone is blank. There is no
                // toast in either case.
                if (schVo != null
                        && StringUtils.isNotBlank(schVo.getServantPhone())
                        ) {

                    // ACTION_DIAL only fills in the dialer and does not place the call, so no call
                    // permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + schVo.getServantPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SchDetailActivity.this.startActivity(intent);
                }
            }
            break;
            case R.id.ac_sch_ticket: {
                if (BossShangXueApp.getUserInfo() == null) {
                    UserLoginActivity.startthis(currentActivity);
                } else {
                    TicketActivity.startThis(currentActivity);
                }

            }
            break;
            case R.id.sch_detail_spread_layout: {


                // Expands to WRAP_CONTENT so the whole introduction shows, relabels the button
                // "收起" and flips the arrow 180°. The other branch restores the 240dp height and
                // "展开全部".
                if (isSpread) {
                    spread_text.setText("收起");
                    spread_icon.setRotation(180);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ac_sch_detail_webview.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ac_sch_detail_webview.setLayoutParams(layoutParams);

                    isSpread = false;

                } else {
                    spread_text.setText("展开全部");
                    spread_icon.setRotation(0);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ac_sch_detail_webview.getLayoutParams();
                    layoutParams.height = ViewTools.dip2px(xqBaseActivity, 240);
                    ac_sch_detail_webview.setLayoutParams(layoutParams);
                    isSpread = true;
                }

            }
            break;

            case R.id.send_dynamic_text_view:
                if (userinfo == null) {
                    UserLoginActivity.startthis(currentActivity);
                } else {

                    if (schVo != null) {
                        // TYPE_SCH is the same dynamic type used by requestListData.
                        SendDynamicActivity.startthis(currentActivity, SendDynamicActivity.TYPE_SCH, schVo.getId(), schVo.getTitle());
                    } else {
                        ToastUtils.show(currentActivity, "请刷新页面");
                    }
                }
                break;
            default:
                break;
        }


    }

    /**
     * Ties the fixed title bar to how far the app bar has collapsed. It fades the white background
     * in and swaps the icons from white to dark once past half of 140dp.
     */
    private void initAppBarLayout() {
        //透明度依赖于sroll的滑动状态
        appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            float aplha = 0;
            // Computed once, when the listener is created. At a density of 2 this is 280px, so the
            // title appears past 140px of scroll.
            float maxHeight = ViewTools.dip2px(currentActivity, 140f);

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Guards against offset callbacks that arrive while the bound views are null.
                if (ac_sch_detail_title_textview == null) return;

                float offset = Math.abs(verticalOffset);


                // Past half of maxHeight, the title shows and the dark icons are used over the
                // now-white bar. Below that point, the white icons sit on the cover image.
                if (offset > maxHeight / 2f) {
                    ac_sch_detail_title_textview.setVisibility(View.VISIBLE);
                    ac_sch_detail_back_button.setImageResource(R.mipmap.icon_ac_sch_detail_back_button_back);
                    ac_sch_detail_share_button.setImageResource(R.mipmap.icon_ac_sch_detail_share_button_back);

                } else {
                    ac_sch_detail_back_button.setImageResource(R.mipmap.icon_ac_sch_detail_back_button_white);
                    ac_sch_detail_share_button.setImageResource(R.mipmap.icon_ac_sch_detail_share_button_white);
                    ac_sch_detail_title_textview.setVisibility(View.GONE);
                }

                // Alpha grows in proportion to the scroll. At maxHeight 280px, an offset of 70px
                // gives 70/280×255 = 63.75, which truncates to 63.
                aplha = ((offset / maxHeight) * 255);

                int alpah2 = ((int) aplha);
                // Offsets beyond maxHeight give values above 255. For example, 400px gives about
                // 364, so it is clamped to the largest legal alpha.
                if (alpah2 > 0xFF) {
                    alpah2 = 0xFF;
                }


                // Only the alpha changes, and the colour stays white. The bar goes from
                // transparent to opaque white as the header collapses.
                fix_title_bar_layout.setBackgroundColor(Color.argb(alpah2, 0xFF, 0xFF, 0xFF));


            }
        });
    }


    /**
     * Sets up the WebView bridge and the two lists inside the header. Both lists start hidden
     * until fillData has data for them.
     */
    private void initDetailHeaderLayout() {

        // Passes the base title view so the client can show page state in it. The page itself is
        // loaded later in fillData, once the rich-HTML id is known.
        ac_sch_detail_webview.setWebViewClient(new BossAppWebViewClient(this,xqtitle_textview));
        bossAndroidJs = new BossAndroidJs(this, ac_sch_detail_webview);
        // Exposes bossAndroidJs to page scripts as window.BossAndroid. The same object later
        // pushes user info into the page when login changes.
        ac_sch_detail_webview.addJavascriptInterface(bossAndroidJs, "BossAndroid");


        // Vertical scrolling is turned off so the course list lays out fully and scrolls with the
        // collapsing page, not by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity
                , LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //是否可以垂直滑动
                return false;

            }
        };
        layoutManager.setSmoothScrollbarEnabled(false);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(currentActivity, RecyclerView.HORIZONTAL, 1, Color.parseColor("#FFE4E4E4"));
        recycleViewDivider.setOff(ViewTools.dip2px(currentActivity, 10),
                0,
                ViewTools.dip2px(currentActivity, 1),
                0);
        ac_sch_detail_course_list.addItemDecoration(recycleViewDivider);
        ac_sch_detail_course_list.setLayoutManager(layoutManager);
        ac_sch_detail_course_list.setVisibility(View.GONE);


        // The seated-user strip is horizontal. Overriding canScrollVertically matches the course
        // list setup.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(currentActivity
                , LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                //是否可以垂直滑动
                return false;

            }
        };
        layoutManager2.setSmoothScrollbarEnabled(false);
        ac_sch_detail_user_list.setLayoutManager(layoutManager2);
        // The adapter gets the record id at creation, before any detail data is loaded.
        schDetailSeatUserRcAdapter = new SchDetailSeatUserRcAdapter(currentActivity, id);
        ac_sch_detail_user_list.setAdapter(schDetailSeatUserRcAdapter);
        ac_sch_detail_user_list.setVisibility(View.GONE);
    }

    /**
     * Page counter shared by onRefresh, onLoadMore and requestListData. Replacing it resets to the
     * first page. Load-more changes pageNo before the request, and requestListData undoes that on
     * failure.
     */
    private ReqPageVo reqPageVo;

    /**
     * Wires pull-to-refresh and load-more on the dynamics list.
     */
    private void initSmartRefreshViewAndRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        recycl_list.setLayoutManager(layoutManager);

        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(currentActivity, RecyclerView.HORIZONTAL, 1, Color.parseColor("#FFE4E4E4"));
        recycleViewDivider.setOff(ViewTools.dip2px(currentActivity, 72),
                0,
                ViewTools.dip2px(currentActivity, 1),
                0);
        recycl_list.addItemDecoration(recycleViewDivider);
        rcAdapter = new DynamicAdapter(currentActivity, false);
        recycl_list.setAdapter(rcAdapter);


        // A refresh reloads the detail as well as the list. Load-more fetches only the next
        // dynamics page.
        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves the page forward before the call. For example, 2 becomes 3, and if the
                // request fails, onNetReqFinshed puts it back to 2 so the next pull retries page
                // 3.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                requestListData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A fresh ReqPageVo resets paging before the detail request, which in turn loads
                // the first dynamics page.
                reqPageVo = new ReqPageVo();
                reqeustSchDetail(true);
            }
        });
        dynamic_hader_title_text_view.setText("课程动态");
    }


    /**
     * Loads the record on the io scheduler and handles the response on the main thread. A
     * successful body is parsed into SchVo and shown through fillData.
     */
    private void reqeustSchDetail(boolean isRefresh) {

        XqHttpUtils.getInterface(WebApiSchService.class)
                .detail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {

                        // On failure the refresh spinner is stopped here and the server message is
                        // shown.
                        if (respBase.isSuccess()) {

                            // A body that does not parse to a SchVo leaves the previous schVo and
                            // header unchanged, but the dynamics list is still requested.
                            SchVo vo = Json.str2Obj(respBase.getData(), SchVo.class);

                            if (vo != null) {
                                fillData(vo);
                            }

                            requestListData(true);
                        } else {
                            // Stops the spinner here, because this branch does not go on to the
                            // list request that would normally end the refresh.
                            smart_refresh_view.finishRefresh();
                            ToastUtils.show(xqBaseActivity, respBase.getMsg());
                        }


                    }

                    @Override
                    public void onNetReqStart(Disposable disposable) {

                    }

                    @Override
                    public void onNetReqFinshed(boolean isError, Throwable throwable, RespBase respBase) {

                        // Also requests the first dynamics page from the finish callback. isError
                        // tells this callback whether the network call failed.
                        requestListData(true);
                    }
                });
    }

    //请求活动的更多信息

    private void requestListData(boolean isRefresh) {


        // Lists dynamics of the sch type for this id, using the current page number and size from
        // reqPageVo.
        XqHttpUtils.getInterface(WebApiDynamicService.class)
                .list(SendDynamicActivity.TYPE_SCH, id, null, null, null, reqPageVo.getPageNo(), reqPageVo.getPageSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {


                        if (respBase.isSuccess()) {

                            // Converts the response data into DynamicBean rows, which are then
                            // appended to the adapter.
                            List<DynamicBean> dynamicBeans = Json.str2List(respBase.getData(), DynamicBean.class);
                            // Only a refresh clears the old rows. A load-more appends to what is
                            // already shown.
                            if (isRefresh) {
                                rcAdapter.getmItems().clear();
                                // An empty first page gets a single "no data" marker row, so the
                                // list shows a placeholder instead of staying blank.
                                if (dynamicBeans.isEmpty()) {
                                    DynamicBean dynamicBean = new DynamicBean();
                                    dynamicBean.setViewType(DynamicBean.view_type_datamic_nodata);
                                    dynamicBeans.add(dynamicBean);
                                }
                            }


                            // After a refresh this replaces the list. After a load-more it adds
                            // the next page below the rows already shown.
                            rcAdapter.getmItems().addAll(dynamicBeans);
                            rcAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(currentActivity, respBase.getMsg());
                        }

                    }

                    // Ends whichever gesture started the request, then decides whether more pages
                    // exist from the total count the server returns.
                    @Override
                    public void onNetReqFinshed(boolean isError, Throwable throwable, RespBase respBase) {
                        //数据填充完成
                        if (isRefresh) {
                            smart_refresh_view.finishRefresh();
                        } else {
                            smart_refresh_view.finishLoadMore();
                        }


                        // respBase is only read when isError is false. On a failed load-more, the
                        // page number goes back one so the same page is requested again.
                        if (isError || !respBase.isSuccess()) {
                            if (!isRefresh) {
                                reqPageVo.setPageNo(reqPageVo.getPageNo() - 1);
                            }
                        } else {
                            // Shows the server's total count, for example "（25条）", in the dynamics
                            // header.
                            dynamic_count.setText("（" + respBase.getCount() + "条）");
                            // Compares the total with the rows shown. A total of 25 with 20 rows
                            // keeps load-more on. A total of 20 with 20 rows adds the footer and
                            // turns it off.
                            if (respBase.getCount() > rcAdapter.getItemCount()) {
                                smart_refresh_view.setEnableLoadMore(true);
                            } else {

                                // A total of zero skips the footer. The "no data" row added on
                                // refresh already covers that case, and load-more is still
                                // disabled.
                                if (respBase.getCount() > 0) {
                                    DynamicBean dynamicBean = new DynamicBean();
                                    dynamicBean.setViewType(DynamicBean.view_type_datamic_no_more_data);
                                    rcAdapter.getmItems().add(dynamicBean);
                                    rcAdapter.notifyDataSetChanged();
                                }

                                // Stops further load-more pulls until the next refresh reads a
                                // larger count.
                                smart_refresh_view.setEnableLoadMore(false);
                            }
                        }


                    }

                    @Override
                    public void onNetReqStart(Disposable disposable) {

                    }
                });
    }


    /**
     * Stores the record, refreshes the avatar, then fills every header part from it. A null record
     * clears the header to placeholders.
     */
    private void fillData(SchVo schVo) {

        this.schVo = schVo;
        // Refreshes the avatar here as well, so a login change that triggers a refresh also
        // updates the sender image.
        fillUserData();

        if (schVo != null) {

            RelativeLayout.LayoutParams courseLayoutParams = (RelativeLayout.LayoutParams) ac_sh_couse_layout.getLayoutParams();
            RelativeLayout.LayoutParams introductionLayoutParams = (RelativeLayout.LayoutParams) ac_sh_deatil_introduction_layout.getLayoutParams();

            // Both BELOW rules are cleared before one is set again. Otherwise a rule left from an
            // earlier fill could make each block sit below the other, a circular RelativeLayout
            // dependency.
            courseLayoutParams.removeRule(RelativeLayout.BELOW);
            introductionLayoutParams.removeRule(RelativeLayout.BELOW);
            // After the end time, the course block is placed first and the introduction below it.
            // Before the end time, the introduction comes first.
            if (schVo.getNowDate() > schVo.getEndTime()) {
                //若结束时间小于当前重新设置位置
                introductionLayoutParams.addRule(RelativeLayout.BELOW, R.id.ac_sh_couse_layout);
            } else {
                courseLayoutParams.addRule(RelativeLayout.BELOW, R.id.ac_sh_deatil_introduction_layout);
            }
            ac_sh_couse_layout.setLayoutParams(courseLayoutParams);
            ac_sh_deatil_introduction_layout.setLayoutParams(introductionLayoutParams);


            ac_sch_detail_title_textview.setText(schVo.getTitle());
            ImageDisplay.displayImage("http://cdn.example/" + schVo.getCoverImage(), ac_sch_class_image_view);
            ac_sch_city_text_view.setText(schVo.getCity());
            ac_sch_title_text_view.setText(schVo.getTitle());
            ac_sch_detail_time_textview.setText(DateFormatTools.getDateStr(schVo.getBeginTime(), "MM月dd日 HH:mm") + "-" + DateFormatTools.getDateStr(schVo.getEndTime(), "MM月dd日 HH:mm"));
            ac_sch_detail_address_textview.setText(schVo.getProvince() + "·" + schVo.getCity() + " " + schVo.getAddress());


            ac_sch_detail_webview.loadUrl(
                    "https://app.example/#/richhtml/" + schVo.getRichHtmlId()
                    , RequestHeader.getHeaders(xqBaseActivity));


            //填充信息
            ac_sch_detail_course_list.setVisibility(View.VISIBLE);
            // Calls size() on the course list directly, so the detail is expected to carry a
            // course list.
            ac_sch_detail_couse_num.setText("（" + schVo.getCourse().size() + "课题）");
            ac_sch_detail_course_list.setAdapter(new CourseAdapter(currentActivity, smart_refresh_view, schVo));
            ac_sch_detail_course_list.getAdapter().notifyDataSetChanged();


            ac_sch_detail_user_count.setText("（" + schVo.getCurrCount() + "人）");
            // The same list object from schVo is passed to the adapter.
            List<UserInfoVo> users = schVo.getUsers();
            if (users != null && !users.isEmpty()) {
                // With eight or more users, the eighth (index 7) is flagged as the "more" button.
                if (users.size() >= 8) {
                    users.get(7).setMorebutton(true);
                }

                ac_sch_detail_user_list.setVisibility(View.VISIBLE);
                schDetailSeatUserRcAdapter.clearItems();
                schDetailSeatUserRcAdapter.addItems(users);
                schDetailSeatUserRcAdapter.notifyDataSetChanged();
            } else {
                ac_sch_detail_user_list.setVisibility(View.GONE);
            }

            //判断是否是已经选了座位
            if (schVo.isSeated()) {
                ac_sch_seat_button_main_text.setText("已选座");
                ac_sch_seat_button_second_text.setVisibility(View.GONE);
            } else {
                //判断时间是否可以选座位
                if (schVo.getNowDate() > schVo.getSelseatBeginTime()) {
                    //是否已经超过了选座位的结束时间
                    if (schVo.getNowDate() > schVo.getSelseatEndTime()) {
                        ac_sch_seat_button_main_text.setText("选座已结束");
                        ac_sch_seat_button_second_text.setVisibility(View.GONE);
                    } else {
                        ac_sch_seat_button_main_text.setText("开始选座");
                        ac_sch_seat_button_second_text.setVisibility(View.GONE);
                    }
                } else {
                    // Seat selection has not opened yet, so the second line shows a countdown in
                    // whole days.
                    ac_sch_seat_button_main_text.setText("查看座位");
                    ac_sch_seat_button_second_text.setVisibility(View.VISIBLE);

                    // The millisecond difference divided by 1000 gives seconds.
                    // For example, 2.5 days before seat selection is 216000 s, which exceeds
                    // 86400, so 216000 / 86400 = 2, plus 1 gives "3天后可选座". Any gap of one day or
                    // less, including zero, shows "1天后可选座".
                    Long seconds = (schVo.getSelseatBeginTime() - schVo.getNowDate()) / 1000l;
                    // The threshold is one day in seconds, 86400. The comment above traces the day
                    // count.
                    if (seconds > 24 * 60 * 60l) {
                        ac_sch_seat_button_second_text.setText(String.valueOf(seconds / (24 * 60 * 60)+1)+"天后可选座");
                    }else {
                        ac_sch_seat_button_second_text.setText("1天后可选座");
                    }
                }
            }


        } else {


            // Clears every header field and shows zero courses and zero users. The seat button
            // shows "----" so no stale state remains.
            ac_sch_detail_title_textview.setText("");
            ac_sch_class_image_view.setImageDrawable(null);
            ac_sch_city_text_view.setText("");
            ac_sch_title_text_view.setText("");
            ac_sch_detail_time_textview.setText("");
            ac_sch_detail_address_textview.setText("");

            ac_sch_detail_course_list.setVisibility(View.GONE);
            ac_sch_detail_couse_num.setText("（" + "0课题）");
            ac_sch_detail_user_count.setText("（" + "0人）");


            schDetailSeatUserRcAdapter.clearItems();
            schDetailSeatUserRcAdapter.notifyDataSetChanged();


            ac_sch_seat_button_main_text.setText("----");
            ac_sch_seat_button_second_text.setVisibility(View.GONE);

        }
    }


    //填充用户头像
    private void fillUserData() {
        // Without a login the default avatar shows and the VIP badge is hidden. With a login the
        // avatar is loaded from the image host and the badge matches the user type.
        UserInfoVo userInfoVo = BossShangXueApp.getUserInfo();

        if (userInfoVo == null) {
            send_user_image.setImageResource(R.mipmap.icon_boss_defualt_header);
            user_type_image.setVisibility(View.GONE);
        } else {
            user_type_image.setVisibility(View.VISIBLE);
            ImageDisplay.displayImage(("http://cdn.example/" + userInfoVo.getAvatar()), send_user_image);


            //设置vip图标显示
            JiaobiaoUtils.setVipTag(currentActivity, user_type_image, userInfoVo.getUserType());
        }
    }


    /**
     * Hides the base activity's own title bar, since this layout has its own fixed bar. It also
     * sets how far the collapsing toolbar can shrink.
     */
    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();

        layout_xqtitle.setVisibility(View.GONE);
        // The total is 48 + 48 + 52 dp plus 2px. At a density of 2 that is 96 + 96 + 104 + 2 =
        // 298px before the status bar is added.
        int topheight = 0;

        //48是title的高度
        topheight = ViewTools.dip2px(currentActivity, 48) + ViewTools.dip2px(currentActivity, 48) + ViewTools.dip2px(currentActivity, 52) + 2;
        // On API 23 and above the status bar height is added to the padding and the minimum
        // height. The header then stops collapsing just below the status bar instead of under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置给状态栏留出高度 和 背景颜色
            statuBarHeight = ViewTools.getStatusBarHeight(currentActivity);
            fix_title_bar_layout.setPadding(0, statuBarHeight, 0, 0);
            topheight = topheight + statuBarHeight;
        }


        // This minimum height is where the CollapsingToolbarLayout stops collapsing, so that much
        // of the header stays visible.
        toolbar_layout.setMinimumHeight(topheight);
    }

    /**
     * Always enables swipe-back, whatever the base class returns.
     */
    @Override
    protected boolean enableSwipeBack() {
        super.enableSwipeBack();
        return true;
    }

    /**
     * Listens for login and logout events so the whole screen can be refreshed for the new user.
     */
    @Override
    public void registObservable() {
        super.registObservable();
        //注册用户登录/退出登录
        userInfoChangeObservable = RxBus.get().register(RxUserInfoChangeVo.class);
        userInfoChangeObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxUserInfoChangeVo>() {
                    @Override
                    public void accept(RxUserInfoChangeVo rxUserInfoChangeVo) throws Exception {
                        // Resets paging and reruns the full refresh. The detail, seat state and
                        // avatar then match the new login.
                        reqPageVo = new ReqPageVo();
                        smart_refresh_view.autoRefresh();

                        // Pushes the new user info into the loaded page through the JavaScript
                        // bridge.
                        if (bossAndroidJs != null) {
                            bossAndroidJs.evalucateJsSetUserInfo();
                        }
                    }
                });

    }

    /**
     * Tears down the WebView before the base onDestroy runs.
     */
    @Override
    protected void onDestroy() {


        // Any exception during teardown is swallowed, so super.onDestroy always runs.
        try {
            // The WebView is null when onCreate finished before the layout was set.
            if (ac_sch_detail_webview != null) {
                // Turns off JavaScript first, so page scripts stop before the view is detached.
                ac_sch_detail_webview.getSettings().setJavaScriptEnabled(false);


                // The WebView is detached from its parent before destroy() is called.
                ViewGroup vp = ((ViewGroup) ac_sch_detail_webview.getParent());
                ac_sch_detail_webview.removeAllViews();
                if (vp != null) {
                    vp.removeView(ac_sch_detail_webview);
                }

                // Releases the WebView's native resources. It must not be used after this call.
                ac_sch_detail_webview.destroy();
            }
        } catch (Exception e) {
        }


        // Called last, after the WebView teardown above.
        super.onDestroy();
    }

    /**
     * Paired with registObservable. It unregisters the same Observable that was registered there.
     */
    @Override
    public void unRegistObservable() {
        super.unRegistObservable();
        RxBus.get().unregister(RxUserInfoChangeVo.class, userInfoChangeObservable);
    }


}
