/*
 * Collects a phone number and SMS code to register, or, when launched with WeChat profile JSON, to
 * bind that phone to the WeChat account. startthis passes the JSON as the "wxJson" extra, and
 * onCreate reads it into the four profile fields and relabels the title and button. Clicks go
 * through loginTitleButtonClick, which throttles them and dispatches to sendSmsCode or
 * requstResister. A successful code request starts a 60-second TimeCount that locks the send text,
 * and onDestroy cancels it. A successful register posts the login data on RxBus and closes the
 * screen.
 */
package com.belnerel.shangxue.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiPublicService;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.rxvo.RxUserLoginBaseInfoVo;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.ACache;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.AndroidBug5497Workaround;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户注册（微信登录时绑定手机号）界面
 */
public class UserRegisterActivity extends BaseActivity {


    @BindView(R.id.login_rootview)
    ViewGroup login_rootview;

    @BindView(R.id.account_text)
    EditText account_text;

    @BindView(R.id.code_input)
    EditText code_input;
    @BindView(R.id.code_input_layout)
    View code_input_layout;

    @BindView(R.id.send_code_text)
    TextView send_code_text;


    @BindView(R.id.login_method_title_text_view)
    TextView login_method_title_text_view;

    @BindView(R.id.requst_register_button)
    Button requst_register_button;
    /**
     * Holds the countdown from the latest successful code request so onDestroy can cancel it;
     * stays null until a code has been sent.
     */
    private TimeCount timeCount;

    //传递进来的微信相关数据
    private String nickName;
    private String wxHeaderImage;
    private String wxUnionId;
    /**
     * These stay null when no WeChat JSON is passed, and are then sent to register as they are;
     * gender is matched in requstResister against the literal strings 男 and 女.
     */
    private String gender;



    /**
     * Pass a null or blank wxJson for plain registration; onCreate then keeps the layout's default
     * labels and leaves the profile fields null.
     */
    public static void startthis(Context context,String wxJson) {
        Intent intent = new Intent(context, UserRegisterActivity.class);
        intent.putExtra("wxJson",wxJson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_user_register);


        //防止键盘遮挡输入框
        AndroidBug5497Workaround.assistActivity(this);

        String wxLoginJson  = getIntent().getStringExtra("wxJson");

        // A missing or blank extra skips parsing entirely, so plain registration never touches
        // JSON.
        if(StringUtils.isNotBlank(wxLoginJson)){
            // getString yields null for any key absent from the JSON, so a partial profile still
            // binds with the keys it has.
            JSONObject jsonObject = JSON.parseObject(wxLoginJson);
            nickName = jsonObject.getString("nickName");
            wxHeaderImage = jsonObject.getString("wxHeaderImage");
            wxUnionId = jsonObject.getString("wxUnionId");
            gender = jsonObject.getString("gender");

            login_method_title_text_view.setText("绑定手机号");
            requst_register_button.setText("绑定");
        }





    }

    /**
     * Five views share this handler; the view binding attaches a listener to each id listed here.
     */
    @OnClick({R.id.login_title_close_button,R.id.go_user_service, R.id.requst_register_button,R.id.send_code_text,R.id.login_title_go_login})
    public void loginTitleButtonClick(View v) {
        //防止快速点击导致弹出多次
        if(!FastClickUtils.preventFastClick()){
            // A click arriving too soon after the previous one is dropped, so a double tap cannot
            // send two requests.
            return;
        }

        switch (v.getId()) {

            // Both title buttons fall through to the same back action.
            case R.id.login_title_go_login:
            case R.id.login_title_close_button:
                onBackPressed();
                break;

                case R.id.requst_register_button:
                requstResister();
                break;

            case R.id.send_code_text:
                sendSmsCode();
                break;

            case R.id.go_user_service:
                // The protocol URL comes from the "baseConfig" JSON string held in ACache under
                // its "userServiceProtocolUrl" key.
                LoadUrlActivity.startthis(UserRegisterActivity.this, JSON.parseObject(ACache.get(this).getAsString("baseConfig")).getString("userServiceProtocolUrl"));
                break;

        }
    }

    //提交注册
    private void requstResister() {
        // Only blankness is checked; the number is sent exactly as typed, with no format
        // validation.
        String accountString = account_text.getText().toString();
        if(StringUtils.isBlank(accountString)){
            ToastUtils.show(UserRegisterActivity.this,"手机号不能为空");
            return;
        }
        String code = code_input.getText().toString();
        if(StringUtils.isBlank(code)){
            ToastUtils.show(UserRegisterActivity.this,"验证码不能为空");
            return;
        }

        //调用注册接口
        WebApiUserService webApiUserService = XqHttpUtils.getInterface(WebApiUserService.class);

        //性别(男 : 1, 女 : 2, 其他 : 0)
        int sx = 0;
            // Maps the profile text to the API's short code, e.g. gender "女" gives sx 2, while
            // null or any other text stays 0.
            if(StringUtils.equals(gender,"男")){
                sx = 1;
            }else if(StringUtils.equals(gender,"女")){
                sx = 2;
            }

        // The request runs on an io thread and the result is delivered on the main thread, so the
        // callback can show toasts and finish the activity.
        webApiUserService.register(accountString, code,nickName,wxHeaderImage,wxUnionId, (short) sx)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase base) {
                        if(base.isSuccess()){
                            // The login result is broadcast before this screen closes, so
                            // listeners treat the user as logged in.
                            //发送登录成功通知数据
                            RxBus.get().post(Json.str2Obj(base.getData(), RxUserLoginBaseInfoVo.class));
                            UserRegisterActivity.this.finish();
                        }else{
                            // On failure the server's message is shown and the screen stays open
                            // for another try.
                            ToastUtils.show(UserRegisterActivity.this.xqBaseActivity,base.getMsg());
                        }
                    }
                });

    }


    //获取验证码
    public void sendSmsCode() {

        // The code request needs only a non-blank phone; the code field is not read here.
        String phone = account_text.getText().toString();
        if(StringUtils.isBlank(phone)){
            ToastUtils.show(UserRegisterActivity.this,"手机号不能为空");
            return ;
        }

        //请求获取验证码接口
        WebApiPublicService core = XqHttpUtils.getInterface(WebApiPublicService.class);

        core.sendSmsCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(currentActivity) {
            @Override
            public void onNetReqResult(RespBase base) {
                if(base.isSuccess()){
                    // 60,000 ms in 1,000 ms steps gives roughly one onTick per second until
                    // onFinish.
                    timeCount =  new TimeCount(60*1000, 1000);
                    timeCount.start();
                }else{
                    ToastUtils.show(UserRegisterActivity.this.xqBaseActivity,base.getMsg());
                }

            }
        });


    }



    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // 设置界面初始留出状态栏距离
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The top padding equals the status bar height, and only on API 23 and above; older
            // devices keep no padding.
            login_rootview.setPadding(0, ViewTools.getStatusBarHeight(xqBaseActivity), 0, 0);
        }
    }


    /**
     * Drives the resend label: onTick keeps the text unclickable and grey with the seconds left,
     * and onFinish restores the prompt, color and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The null check guards against a tick or finish arriving after the view fields have
            // been cleared.
            if (send_code_text != null) {
                send_code_text.setText("重新获取验证码");
                send_code_text.setTextColor(getResources().getColor(R.color.boss_main_color));
                send_code_text.setClickable(true);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (send_code_text != null) {
                // Clickability is reset on every tick, so the text stays locked for the whole
                // countdown.
                send_code_text.setClickable(false);
                send_code_text.setTextColor(getResources().getColor(R.color.ff_333333));
                // Whole seconds are truncated, e.g. 59,999 ms left shows "59S后重发".
                send_code_text.setText(String.format(Locale.getDefault(),"%dS后重发",millisUntilFinished / 1000));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching views after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @Override
    protected boolean showTitleBar() {
        // This screen draws its own title row, so the base title bar is turned off.
        return false;
    }


    @Override
    protected boolean enableSwipeBack() {
        return false;
    }


}
