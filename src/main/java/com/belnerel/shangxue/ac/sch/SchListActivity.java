/*
 * Shows a paged list of SchVo items from WebApiSchService.list, optionally filtered by a type
 * passed in the launch Intent, inside a pull-to-refresh and load-more layout. onCreate reads the
 * extras, wires the RecyclerView and the refresh listeners, creates the page state and then starts
 * an automatic refresh. The refresh listener resets reqPageVo to page 1 and the load-more listener
 * advances it by one. Both then call reqeustDataList, whose callbacks replace or append adapter
 * items, end the running animation, roll the page back after a failed load-more and use the
 * server's total count to decide whether more pages can load.
 */
package com.belnerel.shangxue.ac.sch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.SchListRcAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.vo.ReqPageVo;
import com.belnerel.shangxue.vo.SchVo;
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

public class SchListActivity extends BaseActivity {

    @BindView(R.id.recycl_list)
    RecyclerView recycl_list;
    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;

    private SchListRcAdapter schListRcAdapter;

    private Long schType;
    private ReqPageVo reqPageVo;

    /**
     * pageTitle becomes the screen title and schType is read back in onCreate.
     */
    public static void startthis(BaseActivity baseActivity, Long schType, String pageTitle) {
        Intent intent = new Intent(baseActivity, SchListActivity.class);
        intent.putExtra("schType", schType);
        intent.putExtra("pageTitle", pageTitle);
        baseActivity.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing schType extra reads as -1 and is turned into null, so list() is then called
        // with no type.
        schType = getIntent().getLongExtra("schType", -1);
        if (schType == -1) {
            schType = null;
        }
        setContentView(R.layout.ac_sch_list);
        xqtitle_textview.setText(getIntent().getStringExtra("pageTitle"));

        initSmartRefreshViewAndRecycleView();

        // reqPageVo must exist before the first refresh callback reads it, and autoRefresh below
        // starts that first refresh, which loads page 1.
        reqPageVo = new ReqPageVo();

        smart_refresh_view.autoRefresh();

    }

    private void initSmartRefreshViewAndRecycleView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(currentActivity);
        recycl_list.setLayoutManager(linearLayoutManager);

        // The divider is drawn in #FFE4E4E4, and the setOff values are given in dp and converted
        // to pixels by dip2px.
        RecycleViewDivider dividerItemDecoration = new RecycleViewDivider(currentActivity, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#FFE4E4E4"));
        dividerItemDecoration.setOff(ViewTools.dip2px(currentActivity, 10), 0, ViewTools.dip2px(currentActivity, 1), 0);
        recycl_list.addItemDecoration(dividerItemDecoration);

        schListRcAdapter = new SchListRcAdapter(currentActivity);
        recycl_list.setAdapter(schListRcAdapter);
        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request is sent. If the request fails,
                // onNetReqFinshed steps it back, so page 2 becomes 3 and then 2 again, and the
                // next load-more asks for page 3 once more.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                reqeustDataList(false);


            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 and passes refresh=true, so the result
                // replaces the current items instead of being appended.
                reqPageVo.setPageNo(1);
                reqeustDataList(true);

            }
        });
    }

    @Override
    protected boolean enableSwipeBack() {
        // The super result is ignored, so swipe-back is always enabled here.
        super.enableSwipeBack();
        return true;
    }

    /**
     * refresh chooses between replacing and appending items and between finishing the refresh or
     * the load-more animation. The page number is read from reqPageVo as the listener has just set
     * it.
     */
    private void reqeustDataList(boolean refresh) {

        XqHttpUtils.getInterface(WebApiSchService.class)
                .list(schType, null, reqPageVo.getPageNo(), reqPageVo.getPageSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqStart(Disposable d) {

                    }

                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {

                            List<SchVo> schVoList = Json.str2List(respBase.getData(), SchVo.class);

                            // Items are cleared only on refresh. This also removes any
                            // no-more-data marker left by an earlier load.
                            if (refresh) {
                                schListRcAdapter.getmItems().clear();
                            }
                            schListRcAdapter.getmItems().addAll(schVoList);
                            schListRcAdapter.notifyDataSetChanged();


                        } else {
                            // On a server-reported failure the message is shown and the list is
                            // left unchanged.
                            ToastUtils.show(currentActivity, respBase.getMsg());
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean error, Throwable throwable, RespBase respBase) {


                        // The matching animation is finished whether the request succeeds or
                        // fails.
                        if (refresh) {
                            smart_refresh_view.finishRefresh();
                        } else {
                            smart_refresh_view.finishLoadMore();
                        }

                        // When error is set, respBase is not read, because the || short-circuits.
                        if (error || !respBase.isSuccess()) {
                            // Only a load-more undoes its page increment, since a refresh already
                            // sits at page 1.
                            if (!refresh) {
                                reqPageVo.setPageNo(reqPageVo.getPageNo() - 1);
                            }
                        } else {


                            //count 是总条数，大于已显示条数时还可以加载更多
                            if (respBase.getCount() > schListRcAdapter.getItemCount()) {
                                smart_refresh_view.setEnableLoadMore(true);
                            } else {
                                // The marker row is appended only when the total is positive, so a
                                // count of 0 turns load-more off and adds nothing.
                                if(respBase.getCount() > 0){
                                    //有数据时在末尾追加一条"没有更多数据"的标记项
                                    SchVo schVo = new SchVo();
                                    schVo.setNoMoreData(true);
                                    schListRcAdapter.getmItems().add(schVo);
                                    schListRcAdapter.notifyDataSetChanged();
                                }

                                smart_refresh_view.setEnableLoadMore(false);
                            }


                        }
                    }
                });
    }

}
