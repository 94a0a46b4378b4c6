/*
 * Shows one of three fragments in main_content at a time, indexed 0 to 2 in fragments and matched
 * to the tab views by onTabClick. selectTab adds a fragment on its first selection and afterwards
 * only hides and shows, so each keeps its state. onCreate also fires two background requests: one
 * caches the base config, the other hands the latest version to UpdateAppUtil. An EXIT_ACTION
 * intent delivered to this instance finishes it.
 */
package com.belnerel.shangxue.ac;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.frg.CircleFragment;
import com.belnerel.shangxue.frg.HomeFragment;
import com.belnerel.shangxue.frg.MineFragment;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiPublicService;
import com.seldetix.xgtools.XqBaseFragment;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.ACache;
import com.seldetix.xgtools.util.Json;
import com.welrevik.UpdateAppUtil;
import com.welrevik.VersionVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 启动页：底部三个标签切换首页、圈子、我的。启动时缓存 baseConfig，并检查新版本。
 */
public class MainActivity extends BaseActivity {

    /**
     * Started by the forced-update dialog's "以后再说": the app closes.
     */
    public static final String EXIT_ACTION = "com.belnerel.shangxue.action.EXIT";

    @BindView(R.id.main_tab_home)
    TextView main_tab_home;
    @BindView(R.id.main_tab_circle)
    TextView main_tab_circle;
    @BindView(R.id.main_tab_mine)
    TextView main_tab_mine;

    private final XqBaseFragment[] fragments = {HomeFragment.newInstance(null), CircleFragment.newInstance(null),
            MineFragment.newInstance(null)};
    /**
     * -1 means no tab shown yet, so the first selectTab has nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        // Runs after setContentView, since selectTab needs main_content and the tab fields.
        selectTab(0);
        requestBaseConfig();
        checkAppUpdate();
    }

    @OnClick({R.id.main_tab_home, R.id.main_tab_circle, R.id.main_tab_mine})
    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.main_tab_home:
                selectTab(0);
                break;
            case R.id.main_tab_circle:
                selectTab(1);
                break;
            case R.id.main_tab_mine:
                selectTab(2);
                break;
        }
    }

    private void selectTab(int index) {
        // Tapping the current tab does nothing, and pageSelected is not called again.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index]);
        }
        // commitNow applies the transaction before returning, so isAdded is already true on the
        // next call. Example: home to mine with currentTab 0 hides fragments[0], adds
        // fragments[2], sets currentTab to 2 and selects only main_tab_mine.
        transaction.commitNow();
        currentTab = index;
        main_tab_home.setSelected(index == 0);
        main_tab_circle.setSelected(index == 1);
        main_tab_mine.setSelected(index == 2);
        // Called after the commit, so the fragment is added when it hears it was selected.
        fragments[index].pageSelected();
    }

    /**
     * The settings and the register screens read it from the cache.
     */
    private void requestBaseConfig() {
        XqHttpUtils.getInterface(WebApiPublicService.class).baseConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            // The raw data string is stored; a failed request leaves whatever was
                            // cached before.
                            ACache.get(MainActivity.this).put("baseConfig", respBase.getData());
                        }
                    }
                });
    }

    private void checkAppUpdate() {
        XqHttpUtils.getInterface(WebApiPublicService.class).androidLastVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        // isFinishing keeps a closing activity from being handed to UpdateAppUtil,
                        // since the answer can arrive after the user has left.
                        if (respBase.isSuccess() && !isFinishing()) {
                            new UpdateAppUtil(MainActivity.this, getPackageName(), "shangxue.apk")
                                    .checkUpdate(R.mipmap.ic_launcher, Json.str2Obj(respBase.getData(), VersionVo.class),
                                            getString(R.string.app_name), EXIT_ACTION);
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any other new intent gets only the base handling.
        if (EXIT_ACTION.equals(intent.getAction())) {
            finish();
        }
    }

    @Override
    protected boolean showTitleBar() {
        // The main page shows neither the shared title bar nor swipe-back.
        return false;
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }
}
