/*
 * Shows the list of teletext entries for the item whose id arrives in the launch intent. onCreate
 * reads the extras and stops at once when the id is missing. It then sets up the list and the
 * pull-to-refresh view and starts a refresh, whose listener sends the request that fills the
 * adapter. A positive bcId both switches the adapter's flag to true and adds an "添加" button to the
 * right of the title bar.
 */
package com.belnerel.shangxue.ac.sch;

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
import com.belnerel.shangxue.adpater.TeleTextRcAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.vo.CourseVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.RecycleViewDivider;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 图文列表
 */

public class TeletextListActivity extends BaseActivity {


    /**
     * Filled in by TeletextListActivity_ViewBinding; the field is package-private so that class
     * can assign it.
     */
    @BindView(R.id.recycl_list)
    RecyclerView recycl_list;
    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;


    private Long id;
    private Long bcId;
    private TeleTextRcAdapter teleTextRcAdapter;

    /**
     * The extras are stored under the keys "id", "bcId" and "title", which onCreate reads back, so
     * the names must stay in step; note that bhId travels as "id".
     */
    public static void startthis(BaseActivity baseActivity, Long bhId, Long bcId, String title) {
        Intent intent = new Intent(baseActivity, TeletextListActivity.class);
        intent.putExtra("id", bhId);
        intent.putExtra("bcId", bcId);
        intent.putExtra("title", title);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives -1, so a caller that omits "id" ends the screen before any layout
        // is set.
        bcId = getIntent().getLongExtra("bcId", -1);
        id = getIntent().getLongExtra("id", -1);
        if (id == -1) {
            finish();
            return;
        }

        setContentView(R.layout.ac_teletext_list);

        xqtitle_textview.setText(getIntent().getStringExtra("title"));

        initSmartRefreshViewAndRecycleView();

        smart_refresh_view.autoRefresh();

    }

    private void initSmartRefreshViewAndRecycleView() {

        LinearLayoutManager manager = new LinearLayoutManager(currentActivity);
        recycl_list.setLayoutManager(manager);
        // The divider is one unit thick, and its offsets are converted from dp to pixels with
        // dip2px.
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(currentActivity, LinearLayoutManager.VERTICAL,   1, Color.parseColor("#FFE4E4E4"));
        recycleViewDivider.setOff(ViewTools.dip2px(currentActivity, 10), 0, ViewTools.dip2px(currentActivity, 1), 0);
        recycl_list.addItemDecoration(recycleViewDivider);

        // Any bcId of 1 or more turns the adapter's flag on; without the extra, bcId is -1 and the
        // flag is false.
        if (bcId != null && bcId >= 1) {
            teleTextRcAdapter = new TeleTextRcAdapter(currentActivity, true, id, bcId);
        } else {
            teleTextRcAdapter = new TeleTextRcAdapter(currentActivity, false, id, bcId);
        }
        recycl_list.setAdapter(teleTextRcAdapter);

        // Both the first load triggered by autoRefresh in onCreate and every later pull go through
        // this listener.
        smart_refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reqeustDataList();
            }
        });
    }

    @Override
    protected boolean enableSwipeBack() {
        // The base result is discarded, so swipe-back is always on for this screen.
        super.enableSwipeBack();
        return true;
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();

        // The same positive-bcId test as the adapter flag, so the "添加" button appears exactly when
        // that flag is true.
        if (bcId != null && bcId > 0) {
            // 在标题栏右侧加入“添加”按钮
            TextView add_textview = new TextView(this);
            add_textview.setText("添加");
            add_textview.setTextSize(15);
            add_textview.setGravity(Gravity.CENTER);
            add_textview.setTextColor(getResources().getColorStateList(R.color.color_list_maincoler_2_grey));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewTools.dip2px(xqBaseActivity, 56), ViewTools.dip2px(xqBaseActivity, 48));
            xqtitle_right_layout.addView(add_textview, params);

            add_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A false result from preventFastClick means the tap came too soon after the
                    // last one, so it is dropped.
                    if (!FastClickUtils.preventFastClick()) {
                        return;
                    }
                    // Opens the add/edit screen only when both ids are positive; the last argument
                    // is passed as null.
                    if (id != null && id > 0 && bcId != null && bcId > 0) {
                        AddOrEditTuwenActivity.startThis(currentActivity, id, bcId, null);
                    }
                }
            });
        }

    }

    /**
     * Loads the entries for id on an IO thread and handles the reply on the main thread.
     */
    private void reqeustDataList() {

        XqHttpUtils.getInterface(WebApiSchService.class)
                .teletext(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())   //指定主线程
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqStart(Disposable disposable) {

                    }

                    @Override
                    public void onNetReqFinshed(boolean isError, Throwable throwable, RespBase respBase) {
                        // Runs for both outcomes, as isError shows, so the refresh indicator
                        // always closes.
                        smart_refresh_view.finishRefresh();
                    }

                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        // On success, the data field is parsed as a CourseVo and its teletexts
                        // replace the adapter's items wholesale. Anything else shows the server's
                        // message and leaves the current list as it is.
                        if (respBase.isSuccess()) {
                            CourseVo courseInfoVo = Json.str2Obj(respBase.getData(), CourseVo.class);
                            teleTextRcAdapter.getmItems().clear();
                            teleTextRcAdapter.getmItems().addAll(courseInfoVo.getTeletexts());
                            teleTextRcAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(currentActivity, respBase.getMsg());
                        }
                    }
                });


    }


}
