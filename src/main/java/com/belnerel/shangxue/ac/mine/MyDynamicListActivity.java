/*
 * Shows a paged list of dynamic entries for the signed-in user, with pull-to-refresh and
 * load-more. onCreate finishes the screen when no user info is held; otherwise it builds the list
 * and starts an automatic refresh. The refresh listener resets the page to 1 and load-more
 * advances it, and both then call reqeustDyamicList. That request runs on the IO scheduler and
 * delivers its callbacks on the main thread, where results replace or extend the adapter's items.
 * reqPageVo is the shared page cursor, and a failed load-more steps it back so that the same page
 * is asked for again.
 */
package com.belnerel.shangxue.ac.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.UserInfoDyanmicAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.belnerel.shangxue.vo.DynamicBean;
import com.belnerel.shangxue.vo.ReqPageVo;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.RecycleViewDivider;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyDynamicListActivity extends BaseActivity {

    @BindView(R.id.recycl_list)
    RecyclerView recycl_list;
    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;
    private UserInfoDyanmicAdapter rcAdapter;
    private ReqPageVo reqPageVo;


    public static void startthis(Context context) {
        Intent intent = new Intent(context, MyDynamicListActivity.class);
        context.startActivity(intent);
    }

    private UserInfoVo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request needs the user's id, so without user info the activity closes before any
        // layout is set.
        userInfo = BossShangXueApp.getUserInfo();
        if(userInfo == null){
            finish();
            return;
        }
        setContentView(R.layout.ac_mic_class_list);

        initSmartRefreshViewAndRecycleView();
        reqPageVo = new ReqPageVo();
        // autoRefresh ends up in onRefresh, which reads reqPageVo, so it must come after the
        // cursor is created.
        smart_refresh_view.autoRefresh();
    }

    private void initSmartRefreshViewAndRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        recycl_list.setLayoutManager(layoutManager);
        // Draws a one-pixel light grey divider between rows, with the 72dp and 1dp insets passed
        // to setOff.
        RecycleViewDivider itemDecoration = new RecycleViewDivider(currentActivity, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#FFE4E4E4"));
        itemDecoration.setOff(ViewTools.dip2px(currentActivity, 72), 0, ViewTools.dip2px(currentActivity, 1), 0);
        recycl_list.addItemDecoration(itemDecoration);
        rcAdapter = new UserInfoDyanmicAdapter(currentActivity,true);
        recycl_list.setAdapter(rcAdapter);

        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The cursor advances before the request. If page 3 fails, onNetReqFinshed puts it
                // back to 2, and the next load-more asks for 3 again.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                reqeustDyamicList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, however far paging had gone.
                reqPageVo.setPageNo(1);
                reqeustDyamicList(true);
            }
        });

    }

    private void reqeustDyamicList(final boolean isRefresh) {
        // Asks for the page held in reqPageVo for this user's id. The other arguments are passed
        // as fixed values.
        XqHttpUtils.getInterface(WebApiDynamicService.class)
                .list(1,userInfo.getId(), null, null, null, reqPageVo.getPageNo(), reqPageVo.getPageSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(currentActivity) {
            @Override
            public void onNetReqStart(Disposable d) {

            }

            @Override
            public void onNetReqResult(RespBase netRet) {
                if (netRet.isSuccess()) {
                    List<DynamicBean> dynamicBeans = Json.str2List(netRet.getData(), DynamicBean.class);
                    // A refresh drops the old rows before adding the new page. If that page is
                    // empty, a single bean with the no-data view type is added, so the list shows
                    // an empty state rather than nothing.
                    if (isRefresh) {
                        rcAdapter.getmItems().clear();
                        if (dynamicBeans.isEmpty()) {
                            DynamicBean dynamicBean = new DynamicBean();
                            dynamicBean.setViewType(DynamicBean.view_type_simple_dynamic_nodata);
                            dynamicBeans.add(dynamicBean);
                        }
                    }
                    // A load-more appends to the rows already shown, and the whole list is
                    // redrawn.
                    rcAdapter.getmItems().addAll(dynamicBeans);
                    rcAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(currentActivity, netRet.getMsg());
                }
            }

            @Override
            public void onNetReqFinshed(boolean isError, Throwable error, RespBase netRet) {
                // Stops whichever indicator this request started, whether the request succeeded or
                // failed.
                if (isRefresh) {
                    smart_refresh_view.finishRefresh();
                } else {
                    smart_refresh_view.finishLoadMore();
                }
                // The isError test comes first, so netRet is read only when no error was reported.
                if (!isError && netRet.isSuccess()) {
                    // Load-more stays on only while the server's total exceeds the rows shown. A
                    // total of 25 with 20 rows keeps it on; 25 rows turns it off.
                    if (netRet.getCount() > rcAdapter.getItemCount()) {
                        smart_refresh_view.setEnableLoadMore(true);
                    } else {
                        smart_refresh_view.setEnableLoadMore(false);
                    }
                } else {
                    // Only a failed load-more rolls the page back; a failed refresh leaves the
                    // cursor at 1.
                    if (!isRefresh) {
                        reqPageVo.setPageNo(reqPageVo.getPageNo() - 1);
                    }
                }
            }
        });
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Sets the title once the base class has prepared its title view.
        xqtitle_textview.setText("我的动态");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected boolean enableSwipeBack() {
        // The base version still runs, but its result is ignored and swipe-back is always allowed.
        super.enableSwipeBack();
        return true;
    }

}
