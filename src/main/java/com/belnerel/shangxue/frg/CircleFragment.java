/*
 * Shows the circle feed screen: a collapsing app bar whose title and buttons move with the scroll
 * offset, and a pull-to-refresh list of posts that switches between the "全部动态" view and a filtered
 * view. afteronCreateView sets up the bar, then the list and its refresh listener, and then calls
 * resetViewStatus. resetViewStatus fills the avatar header, swaps in a fresh ReqPageVo, and either
 * starts an automatic refresh or shows a single login prompt row. In the filtered view a refresh
 * first loads an interest-user header and then chains to the post list, while load-more only
 * fetches the next post page. reqPageVo is both the page cursor and the token that lets network
 * answers arriving after a filter or user change be ignored.
 */
package com.belnerel.shangxue.frg;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseFragment;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.dynamic.SendDynamicActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.adpater.DynamicAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.pop.BossDyanmicPopWindowCompact;
import com.belnerel.shangxue.rxvo.RxUserInfoChangeVo;
import com.belnerel.shangxue.utils.JiaobiaoUtils;
import com.belnerel.shangxue.vo.DynamicBean;
import com.belnerel.shangxue.vo.ReqPageVo;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.nineoldandroids.view.ViewHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.statusbar.StatusBarTextCompat;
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

/**
 * 动态界面
 */
public class CircleFragment extends BaseFragment {


    /**
     * Factory that stores the given bundle as the fragment arguments.
     */
    public static CircleFragment newInstance(Bundle bundle) {
        CircleFragment fragment = new CircleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbar_layout;
    @BindView(R.id.circle_page_title)
    TextView circle_page_title;
    @BindView(R.id.c_f_right_button_layout)
    View c_f_right_button_layout;
    @BindView(R.id.cicle_filter_current_text_view)
    TextView cicle_filter_current_text_view;
    @BindView(R.id.cicle_filter_current_image_view)
    ImageView cicle_filter_current_image_view;
    @BindView(R.id.send_dynamic_header)
    ImageView send_dynamic_header;
    @BindView(R.id.jiaobiao_image)
    ImageView jiaobiao_image;
    @BindView(R.id.c_f_send_text_view)
    View c_f_send_text_view;

    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;
    @BindView(R.id.recycl_list)
    RecyclerView recycl_list;

    /**
     * Holds the rows shown; the request callbacks edit its item list directly and then notify it.
     */
    private DynamicAdapter dynamicAdapter;
    /**
     * Current page cursor, replaced by a new instance on each resetViewStatus. Callbacks compare
     * their captured copy with it by reference to tell whether their answer still belongs to the
     * screen.
     */
    private ReqPageVo reqPageVo;

    @Override
    public void afteronCreateView() {
        super.afteronCreateView();
        initAppBarLayout();
        // Order matters: the adapter must exist before resetViewStatus, which clears it and may
        // start a refresh.
        initSmartRefreshViewAndRecycleView();
        resetViewStatus("全部动态");
    }

    /**
     * 重置界面状态，传递默认分类参数
     */
    private void resetViewStatus(String defaultFilterStr) {
        // Called on creation, on a filter change and on a user info change. The label set here is
        // what onRefresh and the request methods later read to decide which feed to load.
        cicle_filter_current_text_view.setText(defaultFilterStr);
        // A null user means nobody is logged in, which gives the default avatar and a hidden
        // badge. Otherwise the badge follows the user type, and the avatar is loaded from the
        // media host followed by the avatar path.
        UserInfoVo userInfoVo = BossShangXueApp.getUserInfo();
        if (userInfoVo == null) {
            send_dynamic_header.setImageResource(R.mipmap.icon_boss_defualt_header);
            jiaobiao_image.setVisibility(View.INVISIBLE);
        } else {
            jiaobiao_image.setVisibility(View.VISIBLE);
            JiaobiaoUtils.setVipTag(getBaseActivity(), jiaobiao_image, userInfoVo.getUserType());
            ImageDisplay.displayImage("http://oss.media.example/" + userInfoVo.getAvatar(), send_dynamic_header);
        }
        // A fresh cursor starts from its default page and makes any request still in flight for
        // the old cursor stale, so that request's answer is discarded.
        reqPageVo = new ReqPageVo();
        // Both gestures are turned back on here because an earlier logged-out filtered state or a
        // last page may have turned them off.
        smart_refresh_view.setEnableRefresh(true);
        smart_refresh_view.setEnableLoadMore(true);
        dynamicAdapter.clearItems();
        dynamicAdapter.notifyDataSetChanged();
        // When logged out under a filter other than "全部动态", no request is made: both gestures are
        // disabled and the list holds only a login prompt row. When logged out on "全部动态", posts
        // still load.
        if (userInfoVo == null && !StringUtils.equals("全部动态", defaultFilterStr)) {
            smart_refresh_view.setEnableRefresh(false);
            smart_refresh_view.setEnableLoadMore(false);
            DynamicBean dynamicBean = new DynamicBean();
            dynamicBean.setViewType(DynamicBean.view_type_user_no_login);
            dynamicAdapter.addItem(dynamicBean);
            dynamicAdapter.notifyDataSetChanged();
        } else {
            // autoRefresh drives onRefresh, which resets to page 1 and picks the request chain by
            // the label.
            smart_refresh_view.autoRefresh();
        }
    }

    private void initSmartRefreshViewAndRecycleView() {
        // This layout manager catches IndexOutOfBoundsException during child layout and only
        // prints the trace, so that layout pass ends early instead of throwing.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        recycl_list.setLayoutManager(linearLayoutManager);
        dynamicAdapter = new DynamicAdapter(getBaseActivity(), true);
        recycl_list.setAdapter(dynamicAdapter);
        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and reqeustDyamicList rolls it back on
                // failure. For example, if page 2 fails the cursor returns to 1, and the next
                // load-more asks for page 2 again. Load-more never refetches the interest header.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                reqeustDyamicList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1. Under "全部动态" it loads posts only; under any
                // other label it loads the interest header first, which then chains to the post
                // list.
                reqPageVo.setPageNo(1);
                if (StringUtils.equals(cicle_filter_current_text_view.getText().toString(), "全部动态")) {
                    reqeustDyamicList(true);
                } else {
                    requestIntrestingUser(true);
                }
            }
        });
    }

    //请求兴趣部落
    private void requestIntrestingUser(final boolean isRefresh) {
        // A filter change replaces reqPageVo; an answer for the filter left behind is dropped.
        final ReqPageVo reqPage = reqPageVo;
        // Always asks for page 1 with 10 users, independent of reqPageVo. On success the whole
        // item list is replaced by one header row holding the users; on failure the message is
        // shown as a toast.
        XqHttpUtils.getInterface(WebApiUserService.class).interest(1, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(getBaseActivity()) {
            @Override
            public void onNetReqResult(RespBase respBase) {
                if (reqPage != reqPageVo) {
                    return;
                }
                // Clearing happens before the success check, so a failed header request also drops
                // the rows shown before.
                dynamicAdapter.getmItems().clear();
                if (respBase.isSuccess()) {
                    List<UserInfoVo> userInfoVos = Json.str2List(respBase.getData(), UserInfoVo.class);
                    DynamicBean dynamicBeanhead = new DynamicBean();
                    dynamicBeanhead.setViewType(DynamicBean.view_type_intersting_user);
                    dynamicBeanhead.setUserInfoVos(userInfoVos);
                    dynamicAdapter.getmItems().add(dynamicBeanhead);
                } else {
                    ToastUtils.show(getBaseActivity(), respBase.getMsg());
                }
            }

            @Override
            public void onNetReqFinshed(boolean isNetError, Throwable e, RespBase respBase) {
                // The post list is requested once the header call ends, whether it succeeded,
                // failed or errored, as long as the cursor is unchanged. isRefresh is passed on,
                // so under a filter the post step keeps the header row.
                if (reqPage == reqPageVo) {
                    reqeustDyamicList(isRefresh);
                }
            }

            @Override
            public void onNetReqStart(Disposable d) {

            }
        });
    }

    //请求动态
    private void reqeustDyamicList(final boolean isRefresh) {
        // The label is read at send time. "全部动态" sends "all" in one query slot, and any other
        // label sends "friend" in the next slot; the page number and size come from the current
        // cursor.
        final boolean isAll = StringUtils.equals("全部动态", cicle_filter_current_text_view.getText().toString());
        // A filter change replaces reqPageVo; an answer for the filter left behind is dropped.
        final ReqPageVo reqPage = reqPageVo;
        XqHttpUtils.getInterface(WebApiDynamicService.class).list(null, null, null, isAll ? "all" : null, isAll ? null : "friend", reqPageVo.getPageNo(), reqPageVo.getPageSize()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(getBaseActivity()) {

            @Override
            public void onNetReqResult(RespBase respBase) {
                if (reqPage != reqPageVo) {
                    return;
                }
                if (respBase.isSuccess()) {
                    List<DynamicBean> dynamicBeans = Json.str2List(respBase.getData(), DynamicBean.class);

                    // On a refresh under "全部動态" the old rows are cleared here. Under a filter, the
                    // header request has already cleared them and added its header, which stays.
                    // An empty first page gets a no-posts row inserted at position 0.
                    if (isRefresh) {
                        if (StringUtils.equals(cicle_filter_current_text_view.getText().toString(), "全部动态")) {
                            dynamicAdapter.getmItems().clear();
                        }
                        if (dynamicBeans.isEmpty()) {
                            DynamicBean dynamicBean = new DynamicBean();
                            dynamicBean.setViewType(DynamicBean.view_type_atton_user_nodyamic);
                            dynamicAdapter.getmItems().add(0, dynamicBean);
                        }
                    }
                    // On load-more, new posts are appended after the rows already shown.
                    dynamicAdapter.getmItems().addAll(dynamicBeans);
                    dynamicAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(getBaseActivity(), respBase.getMsg());
                }
            }

            @Override
            public void onNetReqFinshed(boolean isNetError, Throwable e, RespBase respBase) {
                if (isRefresh) {
                    // The refresh or load-more indicator is stopped before the staleness check, so
                    // it ends even when the answer is dropped.
                    smart_refresh_view.finishRefresh();
                } else {
                    smart_refresh_view.finishLoadMore();
                }
                if (reqPage != reqPageVo) {
                    return;
                }
                // On a network error or a failed response, a load-more undoes its page increment,
                // while a failed refresh keeps page 1.
                if (isNetError || !respBase.isSuccess()) {
                    if (!isRefresh) {
                        reqPageVo.setPageNo(reqPageVo.getPageNo() - 1);
                    }
                } else {//请求成功
                    // Example: count 25 with 20 items shown keeps load-more on. With count 20 and
                    // 20 items, a viewType 6 end item is appended and load-more is turned off. The
                    // interest header (viewType 3) is not a feed item.
                    int feedCount = dynamicAdapter.getItemCount();
                    if (feedCount > 0 && dynamicAdapter.getmItems().get(0).getViewType() == DynamicBean.view_type_intersting_user) {
                        feedCount--;
                    }
                    // respBase.getCount() is compared with the feed rows now shown; while it is
                    // larger, load-more stays on.
                    if (respBase.getCount() > feedCount) {
                        smart_refresh_view.setEnableLoadMore(true);
                    } else {
                        // A zero count adds no end row. An empty feed then shows only the no-posts
                        // row added on refresh, with load-more turned off.
                        if (respBase.getCount() > 0) {
                            DynamicBean dynamicBean = new DynamicBean();
                            dynamicBean.setViewType(DynamicBean.view_type_datamic_no_more_data);
                            dynamicAdapter.getmItems().add(dynamicBean);
                            dynamicAdapter.notifyDataSetChanged();
                        }
                        smart_refresh_view.setEnableLoadMore(false);

                    }
                }
            }

            @Override
            public void onNetReqStart(Disposable d) {

            }
        });
    }

    private void initAppBarLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the bar is padded by the status bar height, so its content starts below
            // the status bar.
            appbar_layout.setPadding(0, ViewTools.getStatusBarHeight(getContext()), 0, 0);
        }

        // The title and right button are raised above their siblings, so the collapsing content
        // does not draw over them.
        circle_page_title.bringToFront();
        c_f_right_button_layout.bringToFront();

        // Setting the pivot at the top-left corner makes the title shrink toward its left and top
        // edges rather than its centre.
        ViewHelper.setPivotX(circle_page_title, 0);
        ViewHelper.setPivotY(circle_page_title, 0);

        appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private int lastVerticalOffset = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction collapsed, from 0 when fully open to 1 when fully collapsed. Example:
                // with layout height 300, minimum 100 and offset -100, the fraction is 0.5, giving
                // the title an alpha of 0.5 and a scale of 0.9.
                float percentage = (float) Math.abs(verticalOffset) / (toolbar_layout.getHeight() - toolbar_layout.getMinimumHeight());

                // verticalOffset is zero or negative, so translating by its negation moves both
                // views down by the collapsed distance and keeps them at the same place on screen.
                ViewHelper.setTranslationY(c_f_right_button_layout, -verticalOffset);
                ViewHelper.setTranslationY(circle_page_title, -verticalOffset);

                ViewHelper.setAlpha(circle_page_title, 1 - percentage);

                ViewHelper.setScaleX(circle_page_title, 1 - (percentage * 0.2f));
                ViewHelper.setScaleY(circle_page_title, 1 - (percentage * 0.2f));

                // Layout params are reset only when the offset actually changed, which avoids a
                // relayout for repeated equal offsets. The send button's right margin becomes 1.6
                // times the collapsed distance; for example, an offset of -100 gives 160.
                if (lastVerticalOffset != verticalOffset) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) c_f_send_text_view.getLayoutParams();
                    marginLayoutParams.rightMargin = (int) Math.abs(verticalOffset * 1.6);
                    c_f_send_text_view.setLayoutParams(marginLayoutParams);
                    lastVerticalOffset = verticalOffset;
                }

            }
        });
    }

    @OnClick({R.id.c_f_right_button_layout, R.id.send_dynamic_header, R.id.c_f_send_text_view})
    public void viewOnClick(View view) {
        // When preventFastClick returns false, the click is ignored.
        if (!FastClickUtils.preventFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.c_f_right_button_layout://显示分类POP
                openFilterPopWindown();
                break;
            case R.id.send_dynamic_header:
                // Tapping the avatar opens login when nobody is logged in, and otherwise the
                // logged-in user's own info page.
                if (BossShangXueApp.getUserInfo() == null) {
                    UserLoginActivity.startthis(getBaseActivity());
                } else {
                    UserInfoActivity.startthis(getBaseActivity(), BossShangXueApp.getUserInfo().getId());
                }
                break;
            case R.id.c_f_send_text_view:
                if (BossShangXueApp.getUserInfo() == null) {
                    UserLoginActivity.startthis(getBaseActivity());
                } else {
                    // Posting needs a logged-in user, whose id and name are passed along with the
                    // user type.
                    SendDynamicActivity.startthis(getBaseActivity(), SendDynamicActivity.TYPE_USER, BossShangXueApp.getUserInfo().getId(), BossShangXueApp.getUserInfo().getName());
                }
                break;
        }
    }

    /**
     * Created on the first open and reused afterwards, so its filter listener is registered only
     * once.
     */
    private BossDyanmicPopWindowCompact bossDyanmicPopWindowCompact;

    private void openFilterPopWindown() {
        if (bossDyanmicPopWindowCompact == null) {
            bossDyanmicPopWindowCompact = new BossDyanmicPopWindowCompact(getBaseActivity(), c_f_right_button_layout, cicle_filter_current_image_view);
            bossDyanmicPopWindowCompact.setDynamicFilterChange(new BossDyanmicPopWindowCompact.DynamicFilterChange() {
                @Override
                public void change(String filterStr) {
                    // Picking the filter already shown does nothing; any other choice resets the
                    // header, cursor and list, and then reloads.
                    if (!StringUtils.equals(cicle_filter_current_text_view.getText().toString(), filterStr)) {
                        resetViewStatus(filterStr);
                    }
                }
            });
        }
        // The current label is handed to the popup each time it opens.
        bossDyanmicPopWindowCompact.showFilterPop(cicle_filter_current_text_view.getText().toString());
    }

    @Override
    public int frgLayoutId() {
        return R.layout.frg_circle;
    }

    //用户信息变化
    private Observable<RxUserInfoChangeVo> userInfoChangeObservable;

    @Override
    public void registObservable() {
        super.registObservable();
        // The observable is kept in a field because unRegistObservable must remove this same
        // instance from the bus.
        userInfoChangeObservable = RxBus.get().register(RxUserInfoChangeVo.class);
        userInfoChangeObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxUserInfoChangeVo>() {
            @Override
            public void accept(RxUserInfoChangeVo rxUserInfoChangeVo) throws Exception {
                // Any user info change rebuilds the header and list for the filter currently
                // shown.
                resetViewStatus(cicle_filter_current_text_view.getText().toString());
            }
        });
    }

    @Override
    public void unRegistObservable() {
        super.unRegistObservable();
        RxBus.get().unregister(RxUserInfoChangeVo.class, userInfoChangeObservable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void pageSelected() {
        super.pageSelected();
        // From API 23, the status bar text colour is set with the flag true each time this page
        // becomes selected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarTextCompat.setStatuBarTextColor(getBaseActivity().getWindow(), true);
        }
    }
}
