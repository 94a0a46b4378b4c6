/*
 * Shows a paged list of users suggested as possibly interesting, with pull-to-refresh and load
 * more. onCreate sets up the list and the refresh listener, then initData sets the fixed title,
 * resets paging and starts a refresh. Each refresh or load more adjusts the page number and calls
 * reqeustFriendList, whose result replaces or extends the adapter's items and decides whether more
 * pages remain. It takes no extras, and an empty first page leaves the list empty.
 */
package com.belnerel.shangxue.ac.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.IntrestingUserAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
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

public class InterstingUserListActivity extends BaseActivity {
    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;

    @BindView(R.id.friend_list)
    RecyclerView friend_list;

    /**
     * Page state: refresh sets page 1, load more advances it, and a failed load more steps it
     * back.
     */
    private ReqPageVo reqPageVo;

    private IntrestingUserAdapter rcAdapter;

    /**
     * Launches with no extras; the custom transition replaces the default one for this launch.
     */
    public static void startthis(BaseActivity context) {
        Intent it = new Intent(context, InterstingUserListActivity.class);
        context.startActivity(it);
        context.overridePendingTransition(R.anim.progress_dialog_show, R.anim.progress_dialog_dismiss);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_intresting_user_list);
        // Must run before initData, because autoRefresh triggers the listener set here.
        initSmartRefreshViewAndRecycleView();
        initData();
    }

    private void initData() {
        xqtitle_textview.setText("可能感兴趣的人");
        reqPageVo = new ReqPageVo();
        // autoRefresh calls onRefresh, which sets page 1 and makes the first request.
        smart_refresh_view.autoRefresh();
    }

    private void initSmartRefreshViewAndRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        friend_list.setLayoutManager(layoutManager);
        RecycleViewDivider decoration = new RecycleViewDivider(
                currentActivity, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#FFE4E4E4"));
        decoration.setOff(ViewTools.dip2px(currentActivity, 10), 0, ViewTools.dip2px(currentActivity, 1), 0);
        friend_list.addItemDecoration(decoration);
        rcAdapter = new IntrestingUserAdapter(currentActivity);
        friend_list.setAdapter(rcAdapter);
        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request so the next page is fetched; onNetReqFinshed rolls
                // it back on failure.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                reqeustFriendList(false);
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reqPageVo.setPageNo(1);
                reqeustFriendList(true);
            }
        });
    }

    private void reqeustFriendList(final boolean refresh) {
        // The interest endpoint takes only the paging values, with no user id.
        XqHttpUtils.getInterface(WebApiUserService.class)
                .interest(reqPageVo.getPageNo(), reqPageVo.getPageSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqStart(Disposable d) { }
                    @Override
                    public void onNetReqResult(RespBase base) {
                                if(base.isSuccess()){
                                    List<UserInfoVo> item= Json.str2List(base.getData(),UserInfoVo.class);
                                    // The old rows are cleared only after a successful page
                                    // arrives, so a refresh that comes back unsuccessful keeps the
                                    // previous list.
                                    if(refresh){
                                        rcAdapter.getmItems().clear();
                                    }
                                    rcAdapter.getmItems().addAll(item);
                                    rcAdapter.notifyDataSetChanged();
                                }else{
                                    ToastUtils.show(currentActivity,base.getMsg());
                                }
                    }

                    @Override
                    public void onNetReqFinshed(boolean error, Throwable e, RespBase base) {
                        if(refresh){
                            smart_refresh_view.finishRefresh();
                        }else{
                            smart_refresh_view.finishLoadMore();
                        }
                        // The || stops on a true error, so base is read only when there was no
                        // error; a failed refresh stays on page 1.
                        if(error || !base.isSuccess()){
                            if(!refresh){
                                //加载失败page回退
                                reqPageVo.setPageNo(reqPageVo.getPageNo()-1);
                            }
                        }else{//还有未加载的数据时才允许加载更多
                            // Load more is allowed while the server's count exceeds the rows held:
                            // count 30 with 20 rows turns it on, and 30 rows turns it off.
                            if(base.getCount()>rcAdapter.getItemCount()){
                                smart_refresh_view.setEnableLoadMore(true);
                            }else{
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
        // Always returns true; the base result is discarded.
        super.enableSwipeBack();
        return true;
    }
}
