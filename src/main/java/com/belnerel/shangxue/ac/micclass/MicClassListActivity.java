/*
 * Shows a paged list of MicClassVo items from the list endpoint, with pull-to-refresh and
 * load-more. onCreate wires the RecyclerView and the refresh listener, creates the page cursor and
 * starts an automatic refresh, which runs onRefresh and requestListData(true). requestListData
 * fetches a page on an IO thread. On the main thread, onNetReqResult replaces or appends adapter
 * items, and onNetReqFinshed stops the animation, undoes a failed page step and toggles load-more.
 * The title text is set in afterSetContentView.
 */
package com.belnerel.shangxue.ac.micclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.MicClassRcAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiMicClassService;
import com.belnerel.shangxue.vo.MicClassVo;
import com.belnerel.shangxue.vo.ReqPageVo;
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

public class MicClassListActivity extends BaseActivity {

    @BindView(R.id.recycl_list)
    RecyclerView recycl_list;
    private MicClassRcAdapter rcAdapter;

    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;
    /**
     * Page cursor shared by the refresh listener and the request callbacks.
     */
    private ReqPageVo reqPageVo;

    /**
     * Unlike the other two list screens, this accepts any Context and launches with no custom
     * transition.
     */
    public static void startthis(Context context) {
        context.startActivity(new Intent(context, MicClassListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mic_class_list);
        initSmartRefreshViewAndRecycleView();
        // Created after the listener but before autoRefresh, because onRefresh writes its page
        // number. autoRefresh then loads page 1.
        reqPageVo = new ReqPageVo();
        smart_refresh_view.autoRefresh();
    }

    private void initSmartRefreshViewAndRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        recycl_list.setLayoutManager(layoutManager);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(currentActivity, LinearLayoutManager.HORIZONTAL, 1,
                Color.parseColor("#FFE4E4E4"));
        recycleViewDivider.setOff(ViewTools.dip2px(currentActivity, 10f), 0, ViewTools.dip2px(currentActivity, 1f), 0);
        recycl_list.addItemDecoration(recycleViewDivider);

        rcAdapter = new MicClassRcAdapter(currentActivity);
        recycl_list.setAdapter(rcAdapter);

        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request and lowered on failure. From page 3, a
                // failed request for page 4 returns the cursor to 3, so the next pull asks for 4
                // again.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                requestListData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Rows are cleared only once a response succeeds, so a failed refresh keeps the
                // current list.
                reqPageVo.setPageNo(1);
                requestListData(true);
            }
        });


    }

    private void requestListData(final boolean onRefresh) {
        // The first argument is passed as null. Results arrive on the main thread so the callbacks
        // can update views.
        XqHttpUtils.getInterface(WebApiMicClassService.class).list(null, reqPageVo.getPageNo(), reqPageVo.getPageSize()).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(currentActivity) {
            @Override
            public void onNetReqResult(RespBase respBase) {
                if (respBase.isSuccess()) {
                    List<MicClassVo> reslist = Json.str2List(respBase.getData(), MicClassVo.class);
                    if (onRefresh) {
                        // A refresh replaces the list. If the first page is empty, one no-data
                        // item goes into the adapter so it has a row for the empty state.
                        rcAdapter.getmItems().clear();
                        if (reslist.isEmpty()) {
                            // placeholder item that shows the empty state
                            MicClassVo noDataVo = new MicClassVo();
                            noDataVo.setNoData(true);
                            rcAdapter.getmItems().add(noDataVo);
                        }
                    }
                    // Appends the page for load-more. After an empty refresh it adds nothing past
                    // the placeholder.
                    rcAdapter.getmItems().addAll(reslist);
                    rcAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(currentActivity, respBase.getMsg());
                }
            }

            @Override
            public void onNetReqStart(Disposable disposable) {

            }

            @Override
            public void onNetReqFinshed(boolean isError, Throwable tr, RespBase respBase) {
                if (onRefresh) {
                    smart_refresh_view.finishRefresh();
                } else {
                    smart_refresh_view.finishLoadMore();
                }
                // isError is tested first, so respBase is not read after a failed request. Only
                // load-more rolls back.
                if (isError || !respBase.isSuccess()) {
                    // a failed load-more gives the page back
                    if (!onRefresh) {
                        reqPageVo.setPageNo(reqPageVo.getPageNo() - 1);
                    }
                } else {
                    // Load-more stays on while the server total exceeds the rows shown. A total of
                    // 12 with 10 rows keeps it on, and 12 rows turns it off. The no-data row
                    // counts as one.
                    if (respBase.getCount() > rcAdapter.getItemCount()) {
                        smart_refresh_view.setEnableLoadMore(true);
                    } else {
                        smart_refresh_view.setEnableLoadMore(false);

                    }
                }
            }
        });
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // The title is set here in the base class's after-setContentView hook, not in onCreate.
        xqtitle_textview.setText("免费微课");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean enableSwipeBack() {
        // The base result is ignored; swipe-back is always on.
        super.enableSwipeBack();
        return true;
    }
}
