/*
 * Shows the user's watch history as a paged list with pull-to-refresh and load-more, loaded from
 * the playerRecords endpoint, plus a title-bar button that clears the history. onCreate wires the
 * RecyclerView and the refresh listener, then initData creates the page cursor and starts an
 * automatic refresh into requestList(true). requestList fetches a page on an IO thread. On the
 * main thread, onNetReqResult replaces or appends items, and onNetReqFinshed stops the animation,
 * undoes a failed page step and toggles load-more. The clear button asks for confirmation in a
 * dialog, calls clearPlayerRecord and, on success, resets the cursor and refreshes again.
 */
package com.belnerel.shangxue.ac.micclass;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.MicClassHistoryRcAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiMicClassService;
import com.belnerel.shangxue.vo.ReqPageVo;
import com.belnerel.shangxue.vo.VideoHistoryVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldetix.xgtools.dialog.ActionDialog;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.RecycleViewDivider;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MicClassHistoryListActivity extends BaseActivity {

    @BindView(R.id.recycl_list)
    RecyclerView recycl_list;
    private MicClassHistoryRcAdapter rcAdapter;

    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;
    /**
     * Page cursor shared by the refresh listener and the request callbacks. It is replaced by a
     * newly constructed one after the history is cleared.
     */
    private ReqPageVo reqPageVo;

    /**
     * Calling overridePendingTransition right after startActivity applies these animations to the
     * launch.
     */
    public static void startthis(BaseActivity context) {
        context.startActivity(new Intent(context, MicClassHistoryListActivity.class));
        context.overridePendingTransition(R.anim.progress_dialog_show, R.anim.progress_dialog_dismiss);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mic_class_history_list);
        // Must run before initData, because its autoRefresh calls onRefresh and so needs the
        // listener and adapter.
        initSmartRefreshViewAndRecycleView();
        initData();

    }

    private void initData() {
        xqtitle_textview.setText("观看历史");
        reqPageVo = new ReqPageVo();
        // Runs after reqPageVo exists, since onRefresh sets its page to 1 and requests it.
        smart_refresh_view.autoRefresh();
    }

    private void initSmartRefreshViewAndRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        recycl_list.setLayoutManager(layoutManager);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(currentActivity, LinearLayoutManager.HORIZONTAL, 1,
                Color.parseColor("#FFE4E4E4"));
        recycleViewDivider.setOff(ViewTools.dip2px(currentActivity, 10f), 0, ViewTools.dip2px(currentActivity, 1f), 0);
        recycl_list.addItemDecoration(recycleViewDivider);

        rcAdapter = new MicClassHistoryRcAdapter(currentActivity);
        recycl_list.setAdapter(rcAdapter);

        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request and lowered on failure. From page 2, a
                // failed load leaves the cursor at page 2, so the next pull asks for page 3 again.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                requestList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Old rows are cleared only after a successful response, so a failed refresh keeps
                // the current list.
                reqPageVo.setPageNo(1);
                requestList(true);
            }
        });
    }

    private void requestList(final boolean onRefresh) {
        // The work runs on an IO thread and the callbacks on the main thread, where the views can
        // be changed.
        XqHttpUtils.getInterface(WebApiMicClassService.class).playerRecords(reqPageVo.getPageNo(), reqPageVo.getPageSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            List<VideoHistoryVo> reslist = Json.str2List(respBase.getData(), VideoHistoryVo.class);
                            if (onRefresh) {
                                // A refresh replaces the list. If the first page is empty, one
                                // no-data item is added to reslist here, so the addAll below puts
                                // it in the adapter.
                                rcAdapter.getmItems().clear();
                                if (reslist.isEmpty()) {
                                    // placeholder item that shows the empty state
                                    VideoHistoryVo videoHistoryVo = new VideoHistoryVo();
                                    videoHistoryVo.setNodata(true);
                                    reslist.add(videoHistoryVo);
                                }
                            }
                            // For load-more this appends the new page after the rows already
                            // shown.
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
                        // isError is checked first, so respBase is not read after a failed
                        // request. Only load-more steps back, since a refresh always uses page 1.
                        if (isError || !respBase.isSuccess()) {
                            // a failed load-more gives the page back
                            if(!onRefresh) {
                                reqPageVo.setPageNo(reqPageVo.getPageNo() - 1);
                            }
                        } else {
                            // A total of 30 with 20 rows keeps load-more on, and 30 rows turns it
                            // off. The no-data row counts, so an empty history disables it.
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
        // Builds a clear action for the title bar's right area, sized 56 by 48 dp and converted to
        // pixels for the screen density.
        TextView rightView = new TextView(this);
        rightView.setText("清空");
        rightView.setTextSize(15f);
        rightView.setGravity(Gravity.CENTER);
        rightView.setTextColor(getResources().getColorStateList(R.color.color_list_maincoler_2_grey));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewTools.dip2px(xqBaseActivity, 56f),
                ViewTools.dip2px(xqBaseActivity, 48f));
        xqtitle_right_layout.addView(rightView, layoutParams);

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when preventFastClick returns false, dropping that tap.
                if(!FastClickUtils.preventFastClick()) return;
                ActionDialog actionDialog = new ActionDialog(currentActivity).builder();
                actionDialog.setMessage("确定要清空观看历史");
                actionDialog.setDialogLitner(new ActionDialog.SimpleActionDialogListner() {
                    @Override
                    public void onOkClick(Dialog dialog, Object o) {
                        // The clear request starts from the dialog's OK action. The dialog is
                        // dismissed right after subscribing, without waiting for the result.
                        XqHttpUtils.getInterface(WebApiMicClassService.class).clearPlayerRecord()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpSubscriber(currentActivity) {
                                    @Override
                                    public void onNetReqResult(RespBase respBase) {
                                        if (respBase.isSuccess()) {
                                            ToastUtils.show(currentActivity, "请空成功");
                                            // Replaces the cursor with a newly constructed one.
                                            // autoRefresh then reloads page 1, which replaces the
                                            // list with whatever the server now returns.
                                            reqPageVo = new ReqPageVo();
                                            smart_refresh_view.autoRefresh();
                                        } else {
                                            ToastUtils.show(currentActivity, respBase.getMsg());
                                        }
                                    }
                                });
                        dialog.dismiss();
                    }
                });
                actionDialog.show(null);
            }
        });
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
