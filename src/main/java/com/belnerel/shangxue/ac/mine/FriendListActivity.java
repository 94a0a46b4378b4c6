/*
 * Shows a paged list of either the users a given user follows or that user's followers, chosen by
 * the fensi flag, and lets the viewer follow or unfollow each entry. startthis passes the user id
 * and the flag as extras. onCreate or onNewIntent reads them, and initData clears the list, sets
 * the title, resets paging and starts a pull-to-refresh. The refresh and load-more callbacks
 * adjust the page number in reqPageVo and call reqeustFriendList. Its result replaces or extends
 * the adapter's items and decides whether more pages can be loaded. A user-info change event from
 * RxBus reruns initData.
 */
package com.belnerel.shangxue.ac.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.FriendAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiFriendService;
import com.belnerel.shangxue.rxvo.RxUserInfoChangeVo;
import com.belnerel.shangxue.vo.FriendVo;
import com.belnerel.shangxue.vo.ReqPageVo;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.RecycleViewDivider;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * @Description: 关注/粉丝列表
 */
public class FriendListActivity extends BaseActivity {
    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;

    @BindView(R.id.friend_list)
    RecyclerView friend_list;

    /**
     * Paging state shared by refresh, load more and the request callbacks; initData replaces it
     * with a fresh instance before each reload.
     */
    private ReqPageVo reqPageVo;

    private FriendAdapter friendAdapter;

    /**
     * Id of the user whose list is shown; it becomes -1 when the intent carries no userId extra.
     */
    private Long userId;

    /**
     * true lists followers, false lists followed users; it picks the endpoint and the title, and
     * it is copied onto every loaded item.
     */
    private boolean fensi;


    /**
     * The custom transition is applied right after startActivity so it replaces the default
     * animation for this launch.
     */
    public static void startthis(BaseActivity context, Long id,boolean fensi) {
        Intent it = new Intent(context, FriendListActivity.class);
        it.putExtra("userId", id);
        it.putExtra("fensi",fensi);
        context.startActivity(it);
        context.overridePendingTransition(R.anim.progress_dialog_show, R.anim.progress_dialog_dismiss);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getLongExtra("userId", -1);
        fensi = getIntent().getBooleanExtra("fensi", false);
        if (userId == null) {
            finish();
            return;
        }
        setContentView(R.layout.ac_friend_list);
        // The list and the refresh listener must be set up before initData, which uses
        // friendAdapter and relies on autoRefresh reaching the refresh listener.
        initSmartRefreshViewAndRecycleView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        userId = intent.getLongExtra("userId", -1);
        fensi = intent.getBooleanExtra("fensi", false);
        if (userId == null) {
            finish();
            return;
        }
        initData();
    }

    private void initData() {
        // The old rows are cleared at once so entries for the previous user do not stay visible
        // while the new first page loads.
        friendAdapter.getmItems().clear();
        friendAdapter.notifyDataSetChanged();
        StringBuilder sb = new StringBuilder();
        UserInfoVo info = BossShangXueApp.getUserInfo();
        // Long.equals compares values, so the title starts with 我 only when the list belongs to
        // the logged-in user; the same result is passed to the adapter as its second status flag.
        if (info != null && info.getId().equals(userId)) {
            sb.append("我");
            friendAdapter.setAdpaterStatus(fensi,true);
        } else {
            sb.append("TA");
            friendAdapter.setAdpaterStatus(fensi,false);
        }
        if(fensi){
            sb.append("的粉丝");
        }else{
            sb.append("的关注");
        }
        // Example: another user's followers give TA的粉丝, and the viewer's own follows give 我的关注.
        xqtitle_textview.setText(sb.toString());
        reqPageVo = new ReqPageVo();
        // autoRefresh drives onRefresh below, which sets page 1 and makes the request.
        smart_refresh_view.autoRefresh();
    }

    private Observable<RxUserInfoChangeVo> userInfoChangeObservable;
    @Override
    public void registObservable() {
        super.registObservable();
        // The same observable instance is kept so unRegistObservable can hand it back to RxBus.
        userInfoChangeObservable=RxBus.get().register(RxUserInfoChangeVo.class);
        userInfoChangeObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxUserInfoChangeVo>() {
            @Override
            public void accept(RxUserInfoChangeVo rxUserInfoChangeVo) throws Exception {
                // Any user-info change reloads the list from page 1.
                initData();
            }
        });
    }

    @Override
    public void unRegistObservable() {
        super.unRegistObservable();
        RxBus.get().unregister(RxUserInfoChangeVo.class,userInfoChangeObservable);
    }

    private void initSmartRefreshViewAndRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        friend_list.setLayoutManager(layoutManager);
        // A 1-wide divider in #FFE4E4E4; the offsets are given in dp and converted to pixels with
        // dip2px.
        RecycleViewDivider decoration = new RecycleViewDivider(
                currentActivity, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#FFE4E4E4"));
        decoration.setOff(ViewTools.dip2px(currentActivity, 10), 0, ViewTools.dip2px(currentActivity, 1), 0);
        friend_list.addItemDecoration(decoration);
        friendAdapter = new FriendAdapter(currentActivity);
        friendAdapter.setItemOpBtnOnclickListener(new FriendAdapter.ItemOpBtnOnclickListener() {
            @Override
            public void onItemOpBtnClick(final FriendVo vo, final int position) {
                // A relation of 0 or 2 leads to follow, any other value to unfollow. Success moves
                // relation by one: follow turns 0 into 1 and 2 into 3, and unfollow turns 1 into 0
                // and 3 into 2.
                if(vo.getRelation()==0 || vo.getRelation()==2){//关注
                    XqHttpUtils.getInterface(WebApiFriendService.class).attion(vo.getUserId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HttpSubscriber(currentActivity) {
                        @Override
                        public void onNetReqResult(RespBase base) {
                            if(base.isSuccess()){
                                vo.setRelation(vo.getRelation()+1);
                                // Only the tapped row is redrawn, using the position captured when
                                // the button was pressed.
                                friendAdapter.notifyItemChanged(position);
                                ToastUtils.show(currentActivity,"关注成功");
                            }else{
                                ToastUtils.show(currentActivity,base.getMsg());
                            }
                        }
                    });
                }else{//取消关注
                    XqHttpUtils.getInterface(WebApiFriendService.class).unAttion(vo.getUserId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HttpSubscriber(currentActivity) {
                                @Override
                                public void onNetReqResult(RespBase base) {
                                    if(base.isSuccess()){
                                        vo.setRelation(vo.getRelation()-1);
                                        friendAdapter.notifyItemChanged(position);
                                        ToastUtils.show(currentActivity,"取消关注成功");
                                    }else{
                                        ToastUtils.show(currentActivity,base.getMsg());
                                    }
                                }
                            });
                }
            }
        });
        friend_list.setAdapter(friendAdapter);
        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; onNetReqFinshed steps it back if that
                // page fails to load.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                reqeustFriendList(false);
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts again from page 1 and replaces the list.
                reqPageVo.setPageNo(1);
                reqeustFriendList(true);
            }
        });
    }

    private void reqeustFriendList(final boolean refresh) {
        // fensi picks followers through listFensi or followed users through listAttion; both take
        // the same user id and page values.
        Observable<RespBase> observable=fensi?
                XqHttpUtils.getInterface(WebApiFriendService.class)
                        .listFensi(userId, reqPageVo.getPageNo(), reqPageVo.getPageSize())
         : XqHttpUtils.getInterface(WebApiFriendService.class)
                .listAttion(userId, reqPageVo.getPageNo(), reqPageVo.getPageSize());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqStart(Disposable d) { }
                    @Override
                    public void onNetReqResult(RespBase base) {
                                if(base.isSuccess()){
                                    List<FriendVo> item= Json.str2List(base.getData(),FriendVo.class);
                                    // On refresh, an empty page becomes one placeholder item
                                    // flagged nodata, so the list holds a single nodata entry
                                    // instead of nothing. The old items are cleared only once a
                                    // successful page has arrived.
                                    if(refresh){
                                        if(item.isEmpty()){
                                            FriendVo v=new FriendVo();
                                            v.setNodata(true);
                                            item.add(v);
                                        }
                                        friendAdapter.getmItems().clear();
                                    }
                                    for (FriendVo vo:item){
                                        // Each item records which of the two lists it came from.
                                        vo.setFensi(fensi);
                                    }
                                    friendAdapter.getmItems().addAll(item);
                                    friendAdapter.notifyDataSetChanged();
                                }else{
                                    ToastUtils.show(currentActivity,base.getMsg());
                                }
                    }

                    @Override
                    public void onNetReqFinshed(boolean error, Throwable e, RespBase base) {
                        // Ends whichever animation started this request, whatever the outcome.
                        if(refresh){
                            smart_refresh_view.finishRefresh();
                        }else{
                            smart_refresh_view.finishLoadMore();
                        }
                        // The || stops on a true error, so base is read only when there was no
                        // error; a failed refresh needs no rollback because it always uses page 1.
                        if(error || !base.isSuccess()){
                            if(!refresh){
                                //加载失败page回退
                                reqPageVo.setPageNo(reqPageVo.getPageNo()-1);
                            }
                        }else{//还有未加载的数据时才允许加载更多
                            // Load more stays on only while the server's count exceeds the rows
                            // held: with count 25 and 20 rows it stays on, and at 25 rows it turns
                            // off. An empty refresh holds the single nodata row, so a count of 0
                            // turns it off.
                            if(base.getCount()>friendAdapter.getItemCount()){
                                smart_refresh_view.setEnableLoadMore(true);
                            }else{
                                smart_refresh_view.setEnableLoadMore(false);
                            }
                        }
                    }
                });
    }

    /**
     * afterSetContentView and onDestroy only delegate to the base class.
     */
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
        // Swipe back is always enabled here; the base result is ignored.
        super.enableSwipeBack();
        return true;
    }
}
