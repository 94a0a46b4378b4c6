/*
 * Logs a user in by phone with an SMS code or a password, or through WeChat authorization, with
 * every route ending in login(). A success is posted on RxBus, where the app stores the user and
 * this screen's own subscription closes it. pwdLogin decides which input is shown and read. WeChat
 * results come back through onActivityResult to wxAuthListener, and an unbound WeChat account is
 * sent to the register screen with its profile. A sent code starts a 60-second countdown on
 * send_code_text.
 */
package com.belnerel.shangxue.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.mine.UserSetPwdActivity;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiPublicService;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.rxvo.RxUserLoginBaseInfoVo;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.AndroidBug5497Workaround;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 登录界面：手机号加验证码、手机号加密码、微信登录。登录结果在 RxBus 上发出，界面关闭。
 */
public class UserLoginActivity extends BaseActivity {

    /**
     * wxUnionIdLogin answers this code when the union id is bound to no account yet.
     */
    public static final int CODE_WX_NOT_BOUND = 1001;

    @BindView(R.id.login_rootview)
    ViewGroup login_rootview;
    @BindView(R.id.login_method_title_text_view)
    TextView login_method_title_text_view;
    @BindView(R.id.account_text)
    EditText account_text;
    @BindView(R.id.code_input_layout)
    View code_input_layout;
    @BindView(R.id.code_input)
    EditText code_input;
    @BindView(R.id.send_code_text)
    TextView send_code_text;
    @BindView(R.id.pwd_input_layout)
    View pwd_input_layout;
    @BindView(R.id.pwd_input)
    EditText pwd_input;
    @BindView(R.id.login_switch_method)
    TextView login_switch_method;

    /**
     * Kept so unRegistObservable removes the same observable it registered.
     */
    private Observable<RxUserLoginBaseInfoVo> loginObservable;
    /**
     * Starts false, so the code input is read until the first switch tap.
     */
    private boolean pwdLogin;
    /**
     * null until a code is sent; each successful send makes a new one.
     */
    private TimeCount timeCount;

    /**
     * A null context (HttpSubscriber's no-arg form) opens nothing.
     */
    public static void startthis(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, UserLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_user_login);
        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Any login, here or on the register screen, closes this screen.
     */
    @Override
    protected void registObservable() {
        super.registObservable();
        loginObservable = RxBus.get().register(RxUserLoginBaseInfoVo.class);
        // The lambda ignores the login itself; the app's own subscription does the saving.
        loginObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(loginBaseInfo -> finish());
    }

    @Override
    public void unRegistObservable() {
        super.unRegistObservable();
        RxBus.get().unregister(RxUserLoginBaseInfoVo.class, loginObservable);
    }

    @OnClick({R.id.login_title_close_button, R.id.login_title_go_register, R.id.send_code_text, R.id.login_switch_method,
            R.id.login_forget_pwd, R.id.requst_login_button, R.id.login_wx_button})
    public void loginButtonClick(View v) {
        // A false answer drops the click for every button, close and switch included.
        if (!FastClickUtils.preventFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_title_close_button:
                onBackPressed();
                break;
            case R.id.login_title_go_register:
                UserRegisterActivity.startthis(this, null);
                break;
            case R.id.send_code_text:
                sendSmsCode();
                break;
            case R.id.login_switch_method:
                // The title names the current method and the switch button offers the other; e.g.
                // from code login one tap shows the password input and hides the code input.
                pwdLogin = !pwdLogin;
                login_method_title_text_view.setText(pwdLogin ? "密码登录" : "验证码登录");
                login_switch_method.setText(pwdLogin ? "验证码登录" : "密码登录");
                code_input_layout.setVisibility(pwdLogin ? View.GONE : View.VISIBLE);
                pwd_input_layout.setVisibility(pwdLogin ? View.VISIBLE : View.GONE);
                break;
            case R.id.login_forget_pwd:
                UserSetPwdActivity.startthis(this);
                break;
            case R.id.requst_login_button:
                requestLogin();
                break;
            case R.id.login_wx_button:
                // The answer arrives in wxAuthListener once onActivityResult forwards the result.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, wxAuthListener);
                break;
        }
    }

    private void requestLogin() {
        String phone = account_text.getText().toString();
        // isBlank rejects empty and whitespace-only input; a non-blank phone is sent as typed,
        // spaces included.
        if (StringUtils.isBlank(phone)) {
            ToastUtils.show(this, "手机号不能为空");
            return;
        }
        // Only the input of the current method is read; the hidden one keeps whatever was typed.
        String secret = (pwdLogin ? pwd_input : code_input).getText().toString();
        if (StringUtils.isBlank(secret)) {
            ToastUtils.show(this, pwdLogin ? "密码不能为空" : "验证码不能为空");
            return;
        }
        WebApiUserService userService = XqHttpUtils.getInterface(WebApiUserService.class);
        // wxJson is null here, so a failure of either login only shows the server message.
        login(pwdLogin ? userService.pwdLogin(phone, secret) : userService.codeLogin(phone, secret), null);
    }

    /**
     * A success posts the login on RxBus. wxJson, for a WeChat login, goes on to the register
     * screen when the account is not bound yet.
     */
    private void login(Observable<RespBase> request, String wxJson) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase base) {
                        if (base.isSuccess()) {
                            // Posting reaches both BossShangXueApp.onLogin, which saves the info
                            // and loads the user, and this screen's subscription, which finishes
                            // it.
                            RxBus.get().post(Json.str2Obj(base.getData(), RxUserLoginBaseInfoVo.class));
                        } else if (wxJson != null && base.getCode() == CODE_WX_NOT_BOUND) {
                            UserRegisterActivity.startthis(currentActivity, wxJson);
                        } else {
                            ToastUtils.show(currentActivity, base.getMsg());
                        }
                    }
                });
    }

    /**
     * Only onComplete logs in; errors and cancel just toast, and onStart does nothing.
     */
    private final UMAuthListener wxAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The auth map's unionid is required; without it nothing is sent.
            String unionId = map.get("unionid");
            if (StringUtils.isBlank(unionId)) {
                ToastUtils.show(xqBaseActivity, "微信授权失败，请重试");
                return;
            }
            // These four keys form the profile the register screen receives as a JSON string when
            // the union id has no account yet.
            JSONObject wxJson = new JSONObject();
            wxJson.put("nickName", map.get("name"));
            wxJson.put("wxHeaderImage", map.get("iconurl"));
            wxJson.put("wxUnionId", unionId);
            wxJson.put("gender", map.get("gender"));
            login(XqHttpUtils.getInterface(WebApiUserService.class).wxUnionIdLogin(unionId), wxJson.toJSONString());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.show(xqBaseActivity, "微信授权失败，请重试");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.show(xqBaseActivity, "用户取消");
        }
    };

    /**
     * Needs a non-blank phone; the countdown starts only when the server confirms the send, and a
     * failure shows its message.
     */
    private void sendSmsCode() {
        String phone = account_text.getText().toString();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.show(this, "手机号不能为空");
            return;
        }
        XqHttpUtils.getInterface(WebApiPublicService.class).sendSmsCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase base) {
                        if (base.isSuccess()) {
                            // 60000 ms counted down in steps of 1000 ms; onTick locks the button
                            // and onFinish frees it.
                            timeCount = new TimeCount(60 * 1000, 1000);
                            timeCount.start();
                        } else {
                            ToastUtils.show(xqBaseActivity, base.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI, which delivers the WeChat authorization answer to
        // wxAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, the top padding equals the status bar height, so the content
            // starts below it.
            login_rootview.setPadding(0, ViewTools.getStatusBarHeight(xqBaseActivity), 0, 0);
        }
    }

    /**
     * Locks send_code_text while counting down.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The field is null once the bindings are cleared, so a late tick leaves the view
            // alone.
            if (send_code_text != null) {
                send_code_text.setText("重新获取验证码");
                send_code_text.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (send_code_text != null) {
                send_code_text.setClickable(false);
                // Integer division floors the seconds, e.g. 59999 ms left shows 59.
                send_code_text.setText(String.format(Locale.getDefault(), "%dS后重发", millisUntilFinished / 1000));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks after the screen is gone; null means no code was sent.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }
}
