/*
 * Shows the user's collected items as a paged list with pull-to-refresh and load-more, loaded from
 * the collects endpoint. onCreate wires the RecyclerView and the refresh listener, then initData
 * creates the page cursor and starts an automatic refresh, which runs onRefresh and
 * requestList(true). requestList fetches a page on an IO thread. Back on the main thread,
 * onNetReqResult replaces or appends adapter items, and onNetReqFinshed stops the animation,
 * undoes a failed page step and decides whether more pages remain. reqPageVo is the page cursor
 * shared by the listener and both callbacks.
 */
package com.belnerel.shangxue.ac.micclass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.MyCollctionRcAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiMicClassService;
import com.belnerel.shangxue.vo.CollctionVo;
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

public class MicClassCollectionListActivity extends BaseActivity {

    @BindView(R.id.recycl_list)
    RecyclerView recycl_list;
    private MyCollctionRcAdapter rcAdapter;

    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;
    private ReqPageVo reqPageVo;

    /**
     * overridePendingTransition has to come right after startActivity for these animations to
     * apply to the launch.
     */
    public static void startthis(BaseActivity context) {
        context.startActivity(new Intent(context, MicClassCollectionListActivity.class));
        context.overridePendingTransition(R.anim.progress_dialog_show, R.anim.progress_dialog_dismiss);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mic_class_history_list);
        // Must run before initData, because its autoRefresh leads into onRefresh and requestList,
        // and those need the listener and adapter set up here.
        initSmartRefreshViewAndRecycleView();
        initData();

    }

    private void initData() {
        xqtitle_textview.setText("我的收藏");
        reqPageVo = new ReqPageVo();
        // reqPageVo is created first because onRefresh writes to it. autoRefresh then loads page
        // 1.
        smart_refresh_view.autoRefresh();
    }

    private void initSmartRefreshViewAndRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        recycl_list.setLayoutManager(layoutManager);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(currentActivity, LinearLayoutManager.HORIZONTAL, 1,
                Color.parseColor("#FFE4E4E4"));
        recycleViewDivider.setOff(ViewTools.dip2px(currentActivity, 10f), 0, ViewTools.dip2px(currentActivity, 1f), 0);
        recycl_list.addItemDecoration(recycleViewDivider);

        rcAdapter = new MyCollctionRcAdapter(currentActivity);
        recycl_list.setAdapter(rcAdapter);

        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request and lowered again on failure. So if a load
                // from page 2 fails, the next load asks for page 3 again.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                requestList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Items are cleared only after a successful response, so a failed refresh leaves
                // the current list on screen.
                reqPageVo.setPageNo(1);
                requestList(true);
            }
        });
    }

    private void requestList(final boolean onRefresh) {
        // Results are observed on the main thread so both callbacks can change the adapter and
        // refresh view directly.
        XqHttpUtils.getInterface(WebApiMicClassService.class).collects(reqPageVo.getPageNo(), reqPageVo.getPageSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            List<CollctionVo> reslist = Json.str2List(respBase.getData(), CollctionVo.class);
                            if (onRefresh) {
                                // A refresh replaces the list. If the first page comes back empty,
                                // one no-data item is added so the adapter has a row for the empty
                                // state.
                                rcAdapter.getmItems().clear();
                                if (reslist.isEmpty()) {
                                    // placeholder item that shows the empty state
                                    CollctionVo collctionVo = new CollctionVo();
                                    collctionVo.setNoData(true);
                                    rcAdapter.getmItems().add(collctionVo);
                                }
                            }
                            // Appends the page for load-more. After an empty refresh this adds
                            // nothing beyond the placeholder.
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
                        // isError is tested first, so respBase is not read when the request itself
                        // failed. A failed refresh needs no rollback because it always asks for
                        // page 1.
                        if (isError || !respBase.isSuccess()) {
                            // a failed load-more gives the page back
                            if(!onRefresh) {
                                reqPageVo.setPageNo(reqPageVo.getPageNo() - 1);
                            }
                        } else {
                            // Load-more stays on while the server total exceeds the rows shown. A
                            // total of 25 with 20 rows keeps it on, and 25 rows turns it off. The
                            // no-data row counts, so a total of 0 against it disables load-more.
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean enableSwipeBack() {
        // The base result is ignored; swipe-back is always on for this screen.
        super.enableSwipeBack();
        return true;
    }

}
