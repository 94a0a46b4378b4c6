/*
 * Shows a paged list of search results for one keyword, with pull-to-refresh and load-more. The
 * launching intent supplies a title, the keyword and a type flag, and onCreate closes the screen
 * when any of them is missing. The refresh layout's listener drives reqeustDataList, which picks a
 * web service by flag and feeds the parsed SearchVo rows into the adapter. Page state lives in
 * reqPageVo: a refresh resets it to page 1 and replaces the rows, load-more advances it and
 * appends, and a failed load-more steps it back.
 */
package com.belnerel.shangxue.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.SearchAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiMicClassService;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.vo.ReqPageVo;
import com.belnerel.shangxue.vo.SearchVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.RecycleViewDivider;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchMoreActivity extends BaseActivity {
    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;
    @BindView(R.id.result_cycleview)
    RecyclerView result_cycleview;
    /**
     * Its item list is edited in place by the request callbacks before each notifyDataSetChanged.
     */
    private SearchAdapter searchAdapter;
    /**
     * Holds the page number and page size sent with every request.
     */
    private ReqPageVo reqPageVo;

    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * 搜索类型标识
     */
    private int flag;

    /**
     * Stores the three values as intent extras under the keys onCreate reads back; a blank title
     * or keyword makes the new screen close itself at once.
     */
    public static void startthis(Context context, String keyword, String title, Integer flag) {
        Intent intent = new Intent(context, SearchMoreActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("keyword", keyword);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        keyword = getIntent().getStringExtra("keyword");
        flag = getIntent().getIntExtra("flag", -1);
        // -1 is the default when there is no flag extra, so a missing flag, title or keyword ends
        // the activity before any layout is set.
        if (-1 == flag || StringUtils.isBlank(title) || StringUtils.isBlank(keyword)) finish();
        else {
            setContentView(R.layout.ac_search_more);
            xqtitle_textview.setText(title);
            this.initSmartRefreshViewAndRecycleView();
            // Must exist before autoRefresh, because the refresh callback that autoRefresh
            // triggers reads and writes the page number here.
            reqPageVo = new ReqPageVo();
            smart_refresh_view.autoRefresh();
        }
    }

    private void initSmartRefreshViewAndRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(currentActivity);
        result_cycleview.setLayoutManager(linearLayoutManager);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(currentActivity, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#FFE4E4E4"));
        recycleViewDivider.setOff(ViewTools.dip2px(currentActivity, 14), 0, ViewTools.dip2px(currentActivity, 1), 0);
        result_cycleview.addItemDecoration(recycleViewDivider);
        searchAdapter = new SearchAdapter(currentActivity);
        result_cycleview.setAdapter(searchAdapter);
        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and onNetReqFinshed undoes this if the
                // load fails, so the next attempt asks for the same page again.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                reqeustDataList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reqPageVo.setPageNo(1);
                reqeustDataList(true);
            }
        });
    }

    /**
     * showAnimation is true for a refresh and false for load-more; it decides whether old rows are
     * cleared and which loading indicator is closed afterwards.
     */
    private void reqeustDataList(boolean showAnimation) {
        Observable<RespBase> observable = null;
        // Flag 2 searches the school list with a null first argument, flag 4 the micro class list,
        // and any other value the user search.
        if (flag == 2)
            observable = XqHttpUtils.getInterface(WebApiSchService.class).list(null, keyword, reqPageVo.getPageNo(), reqPageVo.getPageSize());
        else if (flag == 4)
            observable = XqHttpUtils.getInterface(WebApiMicClassService.class).list(keyword, reqPageVo.getPageNo(), reqPageVo.getPageSize());
        else
            observable = XqHttpUtils.getInterface(WebApiUserService.class).search(keyword, reqPageVo.getPageNo(), reqPageVo.getPageSize());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqStart(Disposable d) {
                    }

                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            List<SearchVo> list = Json.str2List(respBase.getData(), SearchVo.class);
                            // Only a refresh clears the rows, so page 1 replaces the list while
                            // later pages are appended to it.
                            if (showAnimation) searchAdapter.getmItems().clear();
                            searchAdapter.getmItems().addAll(list);
                            searchAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(SearchMoreActivity.this.currentActivity, respBase.getMsg());
                        }
                    }

                    @Override
                    public void onNetReqFinshed(boolean hasError, Throwable ex, RespBase respBase) {
                        // Closes the indicator that matches the request kind, on success and
                        // failure alike.
                        if (showAnimation) {
                            smart_refresh_view.finishRefresh();
                        } else {
                            smart_refresh_view.finishLoadMore();
                        }
                        // hasError is checked first, so respBase is not read when the request
                        // itself failed; a failed load-more rolls the page back by one.
                        if (hasError || !respBase.isSuccess()) {
                            if (!showAnimation)//上一页
                                reqPageVo.setPageNo(reqPageVo.getPageNo() - 1);
                            return;
                        }
                        // getCount is the server's total, and while it exceeds the rows held, more
                        // pages may exist. Example: a count of 25 with 20 rows keeps load-more on;
                        // a count of 20 with 20 rows appends one extra SearchVo with flag -10,
                        // making 21 rows, and turns load-more off.
                        if (respBase.getCount() > searchAdapter.getItemCount()) smart_refresh_view.setEnableLoadMore(true);
                        else {
                            // The flag -10 entry is added only when there are results, so an empty
                            // search gets no extra row.
                            if (respBase.getCount() > 0) {
                                SearchVo searchVo = new SearchVo();
                                searchVo.setFlag(-10);
                                searchAdapter.getmItems().add(searchVo);
                                searchAdapter.notifyDataSetChanged();
                            }
                            smart_refresh_view.setEnableLoadMore(false);
                        }
                    }
                }
        );
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
    }

    @Override
    protected boolean enableSwipeBack() {
        // The base result is ignored, so swipe-back is always enabled for this screen.
        super.enableSwipeBack();
        return true;
    }
}
