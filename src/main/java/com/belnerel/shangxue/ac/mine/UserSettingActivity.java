/*
 * Settings screen that shows the total size of three cache directories and a version label, and
 * sends taps to agreement pages, cache clearing, logout, WeChat bind or unbind and password setup.
 * onCreate fills cacheDirs before setContentView, and afterSetContentView reads them to show the
 * size. registObservable subscribes to RxUserInfoChangeVo events and runs initData once, and
 * initData rebuilds the logout visibility and bind label from the stored user info. The bind and
 * unbind flows call the server first and, on success, flip the stored existWxUnionId flag and save
 * the user info.
 */
package com.belnerel.shangxue.ac.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.LoadUrlActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.rxvo.RxUserInfoChangeVo;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.seldetix.xgtools.dialog.ActionDialog;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.ACache;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.SdCardTools;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户设置页面
 */
public class UserSettingActivity extends BaseActivity {

    /**
     * Views filled by UserSettingActivity_ViewBinding and set back to null by its unbind, so they
     * are only usable between those two calls.
     */
    @BindView(R.id.ac_setting_cache_size_textview)
    TextView ac_setting_cache_size_textview;
    @BindView(R.id.ac_setting_version_textview)
    TextView ac_setting_version_textview;
    @BindView(R.id.exit_button)
    View exit_button;
    @BindView(R.id.ac_user_setting_bindwx_textview)
    TextView ac_user_setting_bindwx_textview;

    /**
     * Starts this screen with an explicit Intent that carries no extras.
     */
    public static void startthis(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Kept so unRegistObservable can hand the same instance back to RxBus.
     */
    private Observable<RxUserInfoChangeVo> userInfoChangeObservable; //用户信息变化监听
    /**
     * Image-loader cache, upload temp directory and downloaded-APK directory, in that order; null
     * until onCreate runs, then read for the size label and emptied by clearCache.
     */
    private File[] cacheDirs = null;


    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheDirs = new File[]{SdCardTools.getImageLoaderCache(xqBaseActivity), SdCardTools.getUploadImageTempDir(xqBaseActivity), SdCardTools.getDownLoadApkDir(xqBaseActivity)};
        setContentView(R.layout.ac_user_setting);
        xqtitle_textview.setText("设置");
    }

    /**
     * With no stored user, the logout button is hidden and the bind label is left as it was;
     * otherwise the label follows getExistWxUnionId and logout is shown.
     */
    private void initData() {
        UserInfoVo userInfoVo = BossShangXueApp.getUserInfo();
        if (userInfoVo == null) {
            exit_button.setVisibility(View.GONE);
        } else {
            if (userInfoVo.getExistWxUnionId()) {
                ac_user_setting_bindwx_textview.setText("取消绑定微信");
            } else {
                ac_user_setting_bindwx_textview.setText("绑定微信");
            }
            exit_button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // One string for the combined size of all three cacheDirs, so onCreate must have filled
        // them before this runs.
        ac_setting_cache_size_textview.setText(SdCardTools.getDirSizeString(cacheDirs));
        ac_setting_version_textview.setText("5.2.2");
    }

    @Override
    protected void registObservable() {
        super.registObservable();
        userInfoChangeObservable = RxBus.get().register(RxUserInfoChangeVo.class);
        // Events are observed on the main thread because initData changes views.
        userInfoChangeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxUserInfoChangeVo>() {
                    @Override
                    public void accept(RxUserInfoChangeVo rxUserInfoChangeVo) throws Exception {
                        initData();
                    }
                });
        // Applies the current user state right away rather than waiting for the first change
        // event.
        initData();
    }

    @Override
    public void unRegistObservable() {
        super.unRegistObservable();
        // Needs registObservable to have run first, since it removes the observable stored there.
        RxBus.get().unregister(RxUserInfoChangeVo.class, userInfoChangeObservable);
    }


    @OnClick({R.id.exit_button, R.id.ac_user_setting_user_service_layout, R.id.ac_user_setting_user_final_deal_layout, R.id.ac_user_setting_service_deal_layout, R.id.ac_user_setting_clear_cache_layout,
            R.id.ac_user_setting_bindwx_layout, R.id.ac_user_setting_setpwd_layout})
    public void viewOnClick(View view) {
        // A tap is dropped when preventFastClick returns false; this is on top of the debouncing
        // the binding already applies.
        if (!FastClickUtils.preventFastClick())
            return;
        // Read once per tap; null means no one is logged in, and the bind and set-password cases
        // then open the login screen.
        UserInfoVo userInfoVo = BossShangXueApp.getUserInfo();
        switch (view.getId()) {
            case R.id.ac_user_setting_user_service_layout:
                // The three agreement cases each parse the JSON string cached under "baseConfig"
                // and read a different URL key from it.
                LoadUrlActivity.startthis(this, JSON.parseObject(ACache.get(this).getAsString("baseConfig")).getString("userServiceProtocolUrl"));
                break;
            case R.id.ac_user_setting_user_final_deal_layout:
                LoadUrlActivity.startthis(this, JSON.parseObject(ACache.get(this).getAsString("baseConfig")).getString("userFinalLicenseAgreementUrl"));
                break;
            case R.id.ac_user_setting_service_deal_layout:
                LoadUrlActivity.startthis(this, JSON.parseObject(ACache.get(this).getAsString("baseConfig")).getString("serviceTermsUrl"));
                break;
            case R.id.ac_user_setting_clear_cache_layout:
                clearCache();
                break;
            case R.id.exit_button:
                ActionDialog exitLoginDialog = new ActionDialog(this).builder();
                exitLoginDialog.setMessage("您确定要退出登录？");
                exitLoginDialog.setDialogLitner(new ActionDialog.SimpleActionDialogListner() {
                    @Override
                    public void onOkClick(Dialog dialog, Object vo) {
                        // Clears the saved login info and the user info before closing the screen,
                        // so the next screen sees a logged-out state.
                        BossShangXueApp.saveUserLoginBaseInfo(null);
                        BossShangXueApp.removeUserInfo();
                        dialog.dismiss();
                        //退出
                        finish();
                    }
                });
                exitLoginDialog.show(null);
                break;
            // Three cases: not logged in opens login, already bound asks to unbind, otherwise
            // starts WeChat authorization.
            case R.id.ac_user_setting_bindwx_layout: //绑定微信
                if (userInfoVo == null) {
                    UserLoginActivity.startthis(xqBaseActivity);
                } else if (userInfoVo.getExistWxUnionId()) {
                    reqeustUnBindWx();
                } else {
                    reqeustBindWx();
                }
                break;
            case R.id.ac_user_setting_setpwd_layout: //设置密码
                if (userInfoVo == null) {
                    UserLoginActivity.startthis(xqBaseActivity);
                } else {
                    UserSetPwdActivity.startthis(xqBaseActivity);
                }
                break;
        }
    }

    /**
     * Asks for confirmation first. On OK it clears the image loader's disk cache, then deletes
     * each direct child of every existing cacheDir; the null and length checks cover listFiles
     * returning null or an empty array.
     */
    private void clearCache() {
        ActionDialog clearDialog = new ActionDialog(this).builder();
        clearDialog.setMessage("确定要清除浏览生成的缓存？");
        clearDialog.setDialogLitner(new ActionDialog.SimpleActionDialogListner() {
            @Override
            public void onOkClick(Dialog dialog, Object vo) {
                dialog.dismiss();
                ImageLoader.getInstance().clearDiskCache();
                for (File cacheDir : cacheDirs) { //清除缓存目录
                    if (cacheDir.exists()) {
                        File[] subFiles = cacheDir.listFiles();
                        if (subFiles != null && subFiles.length > 0) {
                            for (int i = 0, n = subFiles.length; i < n; i++) {
                                subFiles[i].delete();
                            }
                        }
                    }
                }
                // Measured again so the label shows what is left after the deletes.
                ac_setting_cache_size_textview.setText(SdCardTools.getDirSizeString(cacheDirs));
                ToastUtils.show(xqBaseActivity, "清除缓存成功!");
            }
        });
        clearDialog.show(null);
    }

    //微信取消授权
    private void reqeustUnBindWx() {
        ActionDialog unbindDialog = new ActionDialog(this).builder();
        unbindDialog.setMessage("确定要取消绑定微信，取消以后将不能使用微信登录？");
        unbindDialog.setDialogLitner(new ActionDialog.SimpleActionDialogListner() {
            @Override
            public void onOkClick(Dialog dialog, Object vo) {
                dialog.dismiss();
                WebApiUserService userApiService = XqHttpUtils.getInterface(WebApiUserService.class);
                // The request runs on the io scheduler and the result comes back on the main
                // thread, where the toast and stored user info are handled.
                userApiService.unBindWxUnionId().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            UserInfoVo userInfo = BossShangXueApp.getUserInfo();
                            userInfo.setExistWxUnionId(false);
                            BossShangXueApp.saveUserInfo(userInfo, true);
                            ToastUtils.show(currentActivity, "取消绑定微信成功");
                        } else {
                            ToastUtils.show(xqBaseActivity, respBase.getMsg());
                        }
                    }
                });
            }
        });
        unbindDialog.show(null);
    }

    //微信授权
    private void reqeustBindWx() {
        //业务处理微信授权成功之后处理
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showProgressBar(null);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The union id is read from the map the auth platform returns, under the key
                // "unionid".
                String unionId = map.get("unionid");
                if (StringUtils.isBlank(unionId)) {
                    hiddenProgressBar();
                    ToastUtils.show(xqBaseActivity, "微信授权失败，请重试");
                } else {
                    WebApiUserService userApiService = XqHttpUtils.getInterface(WebApiUserService.class);
                    userApiService.bindWxUnionId(unionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(currentActivity) {
                        @Override
                        public void onNetReqResult(RespBase respBase) {
                            if (respBase.isSuccess()) {
                                UserInfoVo userInfo = BossShangXueApp.getUserInfo();
                                // Updated only after the server confirms the bind, so the local
                                // flag never runs ahead of the server.
                                userInfo.setExistWxUnionId(true);
                                BossShangXueApp.saveUserInfo(userInfo, true);
                                ToastUtils.show(xqBaseActivity, "绑定微信成功");
                            } else {
                                ToastUtils.show(xqBaseActivity, respBase.getMsg());
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                hiddenProgressBar();
                ToastUtils.show(xqBaseActivity, "微信授权失败，请重试");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                hiddenProgressBar();
                ToastUtils.show(xqBaseActivity, "用户取消");
            }
        };
        //调用微信授权
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, listener);
    }


}
