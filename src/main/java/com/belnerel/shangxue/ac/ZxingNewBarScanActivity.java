/*
 * Shows a scanning screen by adding ZXingScanFragment to the container layout and registering
 * itself as the fragment's ScanResult. The first QR result is parsed as a BacodeBean: ticket codes
 * open BacodeResultActivity with the token, group and user codes show a not-supported toast, and
 * other types post a tip. Text that fails to parse opens LoadUrlActivity if it starts with "http".
 * Tips and camera errors arrive on RxBus between registObservable and unRegistObservable and
 * appear as toasts or a permission dialog. After a QR result the activity finishes, and
 * resutlRight makes any later result return early.
 */
package com.belnerel.shangxue.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import barcodescanner.zxing.RxCameraError;

import com.seldetix.scanlib.ZXingScanFragment;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.rxvo.RxBarCodeTipChange;
import com.belnerel.shangxue.vo.BacodeBean;
import com.google.zxing.BarcodeFormat;
import com.seldetix.scanlib.ScanResult;
import com.seldetix.xgtools.dialog.TipDialog;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.SettingPageUtils;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.apache.commons.lang3.StringUtils;

/**
 * Hosts ZXingScanFragment, acts on the first QR result, then closes.
 */
public class ZxingNewBarScanActivity extends BaseActivity implements ScanResult {

    /**
     * Kept so unRegistObservable can remove the same instance that was registered.
     */
    private Observable<RxBarCodeTipChange> msgObservible;
    /**
     * Set once inside the synchronized onScanResult; once true, all further results are ignored.
     */
    private volatile boolean resutlRight = false;
    /**
     * Shows every RxBarCodeTipChange message as a toast, including the tips this class posts
     * itself from onScanResult.
     */
    private Consumer<RxBarCodeTipChange> resultAction = new Consumer<RxBarCodeTipChange>() {
        @Override
        public void accept(RxBarCodeTipChange rxBarCodeTipChange) throws Exception {
            //需要开发者自己主动控制
            ToastUtils.show(ZxingNewBarScanActivity.this.xqBaseActivity, rxBarCodeTipChange.getMsg());

        }
    };
    private Observable<RxCameraError> cameraErrorObservable;
    /**
     * On a camera failure, shows a dialog whose OK button opens the app's permission settings and
     * closes the scanner.
     */
    private Consumer<RxCameraError> camerErrorAction = new Consumer<RxCameraError>() {
        @Override
        public void accept(RxCameraError rxCameraError) throws Exception {
            //需要开发者自己主动控制
            final TipDialog tipDialog = new TipDialog(ZxingNewBarScanActivity.this.xqBaseActivity);
            tipDialog.builder(false, false, new TipDialog.OnOkClickListner() {
                @Override
                public void OnOkClick() {
                    SettingPageUtils.toPermissionSettingPage(ZxingNewBarScanActivity.this.getActivity());
                    ZxingNewBarScanActivity.this.finish();
                }
            })
                    .setTitle("打开摄像机失败，请检查摄像机权限")
                    .show(null);

        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ZxingNewBarScanActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 不需要自己写布局了，直接在项目中引入这个zxing扫码库就可以直接使用
         */
        setContentView(R.layout.ac_public_fragment_container);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        Bundle args = new Bundle();
        // The fragment reads "descText" from its arguments as the hint shown in the scan frame.
        args.putString("descText", "将二维码放入框内，即可自动扫描");
        ZXingScanFragment zxingFragment = ZXingScanFragment.newInstance(args);

        // 注册扫码监听
        zxingFragment.setScanResult(this);

        // 将扫码fragment加载到activity中
        fragmentTransaction.add(R.id.fragement_container, zxingFragment);

        fragmentTransaction.commit();
    }

    @Override
    protected void registObservable() {
        super.registObservable();

        //注册可能发生的提示
        msgObservible = RxBus.get().register(RxBarCodeTipChange.class);
        // Delivery is moved to the main thread so the toast and dialog can be created from any
        // posting thread.
        msgObservible.observeOn(AndroidSchedulers.mainThread()).subscribe(resultAction);

        cameraErrorObservable = RxBus.get().register(RxCameraError.class);
        cameraErrorObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(camerErrorAction);

    }

    @Override
    public void unRegistObservable() {
        super.unRegistObservable();

        //移除可能发生的提示
        RxBus.get().unregister(RxBarCodeTipChange.class, msgObservible);
        // Each type is unregistered with the exact observable returned at registration.
        RxBus.get().unregister(RxCameraError.class, cameraErrorObservable);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // xqtitle_textview belongs to BaseActivity's title bar, which is available once the
        // content view is set.
        xqtitle_textview.setText("扫一扫");
    }

    @Override
    protected boolean enableSwipeBack() {
        // The base result is ignored; swipe-back stays off for this screen.
        super.enableSwipeBack();
        return false;
    }


    /**
     * Synchronized so concurrent results run one at a time; combined with resutlRight, only the
     * first QR code is acted on.
     */
    @Override
    public synchronized void onScanResult(BarcodeFormat barcodeFormat, String result) {

        //对返回结果做出各种逻辑

        //如果已经完成结果的处理，直接返回就得了
        Log.d("seldetix", "返回结果:" + barcodeFormat.toString() + "               " + result);
        if (resutlRight) {
            return;
        }

        // Only QR_CODE results are handled below; other formats leave resutlRight false and the
        // scanner open.
        Log.d("seldetix", "处理结果：" + barcodeFormat.toString() + "               " + result);

        //判断二维码结果
        if (barcodeFormat == BarcodeFormat.QR_CODE) {

            //标记为已经完成结果处理了
            resutlRight = true;


            // The flag is set before parsing, so even an unparseable code counts as handled, and
            // the finally block finishes the activity in every branch, including after launching
            // another screen.
            try {
                BacodeBean bacodeBean = Json.str2Obj(result, BacodeBean.class);

                // Types are compared as values against BacodeBean constants; only TICKET leads to
                // another screen.
                if (bacodeBean.getType() == BacodeBean.TYPE_GROUP) {
                    ToastUtils.show(currentActivity, "已不支持圈层扫描");
                } else if (bacodeBean.getType() == BacodeBean.TYPE_USER) {
                    ToastUtils.show(currentActivity, "已不支持个人二维码扫描");
                } else if (bacodeBean.getType() == BacodeBean.TICKET) {
                    BacodeResultActivity.startthis(xqBaseActivity, bacodeBean.getToken());
                } else {
                    // Posted on RxBus rather than shown directly, so resultAction displays it
                    // while still registered.
                    RxBus.get().post(new RxBarCodeTipChange("还未实现该二维码逻辑"));
                }
            } catch (Exception e) {
                //检测是链接还是什么其他的
                if (StringUtils.startsWith(result, "http")) {
                    // Any exception from parsing or reading the bean lands here; the
                    // case-sensitive "http" prefix also matches "https" links.
                    LoadUrlActivity.startthis(xqBaseActivity, result);
                } else {
                    // Text that is neither a known bean nor an http link ends with a tip, and the
                    // activity still closes.
                    RxBus.get().post(new RxBarCodeTipChange("未知的二维码类型"));
                }
            } finally {
                //无论处理结果如何都关闭页面
                this.finish();
            }

        }
    }
}
