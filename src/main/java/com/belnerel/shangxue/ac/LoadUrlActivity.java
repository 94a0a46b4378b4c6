/*
 * Shows a web page in a WebView. onCreate reads the "url" extra, installs the chrome and view
 * clients plus the BossAndroid JavaScript bridge, then loads the page with the headers from
 * RequestHeader. While registered, a user-info change event on RxBus makes the bridge push user
 * info into the page. The hardware back key and the title back button both walk back through the
 * web history before leaving, and onDestroy tears the WebView down.
 */
package com.belnerel.shangxue.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.RequestHeader;
import com.belnerel.shangxue.rxvo.RxUserInfoChangeVo;
import com.belnerel.shangxue.utils.BossAndroidJs;
import com.belnerel.shangxue.utils.BossAppWebChromeClient;
import com.belnerel.shangxue.utils.BossAppWebViewClient;
import com.seldetix.xgtools.util.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class LoadUrlActivity extends BaseActivity {

    /**
     * Kept so unRegistObservable can hand the same stream back to RxBus.
     */
    private Observable<RxUserInfoChangeVo> userInfoChangeObservable;

    @BindView(R.id.load_url_wb)
    WebView mWebview;

    @BindView(R.id.bar)
    ProgressBar bar;

    private String url;

    /**
     * Stays null until initWebView runs; the RxBus callback checks for null before using it.
     */
    private BossAndroidJs bossAndroidJs = null;

    public static void startthis(Context context, String url) {
        Intent intent = new Intent(context, LoadUrlActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_load_url);
        // No check here: a missing extra goes straight to loadUrl.
        url = getIntent().getStringExtra("url");
        // Must come before loadUrl so the clients and the bridge are in place for the first page.
        initWebView();
        mWebview.loadUrl(url, RequestHeader.getHeaders(this));
    }

    private void initWebView() {
        mWebview.setWebChromeClient(new BossAppWebChromeClient(xqtitle_textview, bar));
        mWebview.setWebViewClient(new BossAppWebViewClient(this, xqtitle_textview));
        bossAndroidJs = new BossAndroidJs(this, mWebview);
        // Pages reach bossAndroidJs as the global JavaScript object named BossAndroid.
        mWebview.addJavascriptInterface(bossAndroidJs, "BossAndroid");
    }

    @Override
    public void registObservable() {
        super.registObservable();
        // Each RxUserInfoChangeVo posted on the bus is handled on the main thread, where WebView
        // calls belong.
        userInfoChangeObservable = RxBus.get().register(RxUserInfoChangeVo.class);
        userInfoChangeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxUserInfoChangeVo>() {
                    @Override
                    public void accept(RxUserInfoChangeVo rxUserInfoChangeVo) throws Exception {
                        if (bossAndroidJs != null) {
                            bossAndroidJs.evalucateJsSetUserInfo();
                        }
                    }
                });
    }

    @Override
    public void unRegistObservable() {
        super.unRegistObservable();
        // Pairs with registObservable; passing the same observable removes only this subscription.
        RxBus.get().unregister(RxUserInfoChangeVo.class, userInfoChangeObservable);
    }

    @Override
    protected boolean enableSwipeBack() {
        super.enableSwipeBack();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first steps through the page history; only on the first page does it finish the
            // activity.
            if (mWebview.canGoBack()) {
                //返回上一页面
                mWebview.goBack();
                return true;
            } else {
                //退出网页
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        try {
            if (mWebview != null) {
                // JavaScript is switched off and the view is detached from its parent before
                // destroy; any exception is swallowed so super.onDestroy still runs.
                mWebview.getSettings().setJavaScriptEnabled(false);
                ViewGroup parent = (ViewGroup) mWebview.getParent();
                mWebview.removeAllViews();
                if (parent != null) {
                    parent.removeView(mWebview);
                }
                mWebview.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();

    }

    @Override
    public void titleBackButtonClick() {
        // Follows the same history rule as the hardware back key, but leaves the screen through
        // the base handler.
        if (mWebview.canGoBack()) {
            //返回上一页面
            mWebview.goBack();
        } else {
            super.titleBackButtonClick();
        }
    }
}
