/*
 * Shows the user's tickets as swipeable pages, one TicketFragment per ticket. onCreate sets the
 * layout and configures the ViewPager and its adapter in initUi, then fetches the tickets once.
 * The result either fills the pager through fillData or switches to the empty view. The screen
 * hides the shared title bar and uses its own title container, which is padded below the status
 * bar on Android 6.0 and later.
 */
package com.belnerel.shangxue.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.TicketPagerAdapter;
import com.belnerel.shangxue.frg.TicketFragment;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.utils.viewpagerutils.ShadowTransformer;
import com.belnerel.shangxue.vo.TicketDetailVo;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TicketActivity extends BaseActivity {
    @BindView(R.id.ticket_pager)
    ViewPager ticket_pager;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.titcket_title_continaer)
    View titcket_title_continaer;

    private TicketPagerAdapter adapter;

    /**
     * Collects the fragments built by fillData; the whole list is handed to the adapter.
     */
    private List<TicketFragment> fragmentList = new ArrayList<>();
    private FragmentManager manager;


    public static void startThis(Context context) {
        Intent intent = new Intent(context, TicketActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        initUi();
        requestData();
    }

    @OnClick(R.id.titcket_back_button)
    public void viewOnClick(View view) {
        onBackPressed();
    }

    private void initUi() {
        manager = getSupportFragmentManager();
        adapter = new TicketPagerAdapter(manager);

        ticket_pager.setAdapter(adapter);
        // The page margin is in pixels. The limit keeps up to three pages alive on each side of
        // the current one, and true draws the pages in reverse order for the shadow transformer.
        ticket_pager.setPageMargin(2);
        ticket_pager.setOffscreenPageLimit(3);
        ticket_pager.setPageTransformer(true, new ShadowTransformer());
    }

    /**
     * Hides the pager and shows the empty layout; used both for an empty result and for an
     * unsuccessful response.
     */
    public void setEmptyView() {
        ticket_pager.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void requestData() {
        XqHttpUtils.getInterface(WebApiSchService.class)
                .tickets()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            List<TicketDetailVo> list = Json.str2List(respBase.getData(), TicketDetailVo.class);

                            // A null list and an empty list both count as having no tickets.
                            if (null == list || list.isEmpty()) {
                                setEmptyView();
                            } else {
                                fillData(list);
                            }
                        } else {
                            setEmptyView();
                            ToastUtils.show(TicketActivity.this.xqBaseActivity, respBase.getMsg());
                        }
                    }
                });
    }

    private void fillData(List<TicketDetailVo> list) {
        for (TicketDetailVo vo : list) {
            Bundle b = new Bundle();
            // Each fragment receives its ticket as a Serializable under the key TICKET_DETAIL.
            b.putSerializable("TICKET_DETAIL", vo);
            fragmentList.add(TicketFragment.newInstance(b));
        }

        adapter.setFragments(fragmentList);
    }

    @Override
    protected boolean showTitleBar() {
        super.showTitleBar();
        // Returns false so the base title bar is not shown; this screen's own title container and
        // back button take its place.
        return false;
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 支持6.0沉浸式状态栏
            titcket_title_continaer.setPadding(0, ViewTools.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    protected boolean enableSwipeBack() {
        super.enableSwipeBack();
        return true;
    }
}
