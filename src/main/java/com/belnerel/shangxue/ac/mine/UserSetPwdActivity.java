/*
 * Lets a user set or change a password using a phone number, an SMS verification code and the new
 * password. onCreate fills and locks the phone field when app login info exists. After a
 * fast-click guard, viewOnClick dispatches to the show/hide password toggle, sendSmsCode or
 * reqeustSetPwd. A successful code request starts a TimeCount that disables the send button for 60
 * seconds while showing the seconds left, and onDestroy cancels it. A successful set-password
 * response closes the screen; any failure shows the server's message.
 */
package com.belnerel.shangxue.ac.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiPublicService;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.rxvo.RxUserLoginBaseInfoVo;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.util.AndroidBug5497Workaround;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class UserSetPwdActivity extends BaseActivity {

    @BindView(R.id.pwd_input)
    EditText pwd_input;

    @BindView(R.id.account_text)
    EditText account_text;

    @BindView(R.id.code_input)
    EditText code_input;

    @BindView(R.id.visible_pwd)
    ImageView visible_pwd;


    /**
     * 验证码按钮
     */
    @BindView(R.id.send_code_text)
    TextView send_code_text;

    private TimeCount timeCount; //倒计时


    /**
     * Passes no extras; the account is read from app state in onCreate instead.
     */
    public static void startthis(Context context) {
        Intent intent = new Intent(context, UserSetPwdActivity.class);
        context.startActivity(intent);

    }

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
        setContentView(R.layout.ac_user_setpwd);
        AndroidBug5497Workaround.assistActivity(this);

        xqtitle_textview.setText("设置/修改密码");

        RxUserLoginBaseInfoVo userinfo = BossShangXueApp.getUserLoginBaseInfo();
        // With no stored login info the phone field stays empty and editable, so the user types
        // the number.
        if (userinfo != null) {
            account_text.setText(userinfo.getPhone());
            account_text.setEnabled(false);
        }

    }


    @OnClick({R.id.send_code_text, R.id.visible_pwd, R.id.login_button})
    public void viewOnClick(View view) {
        // Returns early when preventFastClick reports false, so too-quick repeated taps on any of
        // the three views are ignored.
        if (!FastClickUtils.preventFastClick()) {
            return;
        }


        switch (view.getId()) {
            case R.id.login_button:
                reqeustSetPwd();
                break;
            case R.id.visible_pwd:
                // The selected flag records whether the password is shown in plain text. Selected
                // means visible, and each tap flips the flag and swaps the icon and transformation
                // together.
                if (visible_pwd.isSelected()) {
                    visible_pwd.setSelected(false);
                    visible_pwd.setImageResource(R.mipmap.icon_pwd_visible);
                    pwd_input.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else {
                    visible_pwd.setSelected(true);
                    visible_pwd.setImageResource(R.mipmap.icon_pwd_en_visible);
                    pwd_input.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }

                break;
            case R.id.send_code_text:
                sendSmsCode();
                break;
            default:
                break;
        }
    }

    private void reqeustSetPwd() {
        // Checks run in the order phone, code, password; the first blank one shows its toast and
        // stops. isBlank also rejects whitespace-only input such as "  ", but non-blank values are
        // sent exactly as typed, spaces included.
        String code = code_input.getText().toString();
        String pwd = pwd_input.getText().toString();
        String phone = account_text.getText().toString();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.show(this, "手机号不能为空");
            return;
        }
        if (StringUtils.isBlank(code)) {
            ToastUtils.show(this, "验证码不能为空");
            return;
        }
        if (StringUtils.isBlank(pwd)) {
            ToastUtils.show(this, "密码不能为空");
            return;
        }
        // The request runs on an IO thread and the result is delivered on the main thread, so the
        // callback may show toasts and finish the activity.
        XqHttpUtils.getInterface(WebApiUserService.class)
                .userSetPwd(phone, pwd, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase resp) {
                        // On success the screen closes; on failure it stays open with the typed
                        // values kept.
                        if (resp.isSuccess()) {
                            ToastUtils.show(UserSetPwdActivity.this.xqBaseActivity, "设置/修改成功");
                            UserSetPwdActivity.this.finish();
                        } else {
                            ToastUtils.show(UserSetPwdActivity.this.xqBaseActivity, resp.getMsg());
                        }
                    }
                });

    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
    }


    @Override
    protected void registObservable() {
        super.registObservable();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeCount stays null until the first successful code request; cancelling stops ticks
        // from touching views after the activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * 获取验证码
     */
    public void sendSmsCode() {
        // Only the phone field is validated here; the code and password may still be empty when
        // the SMS is requested.
        String phone = account_text.getText().toString();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.show(this, "手机号不能为空");
            return;
        }

        XqHttpUtils.getInterface(WebApiPublicService.class)
                .sendSmsCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase resp) {
                        if (resp.isSuccess()) {
                            // Runs for 60000 ms in 1000 ms steps, so the button text counts down
                            // once a second. For example, 45500 ms left gives 45500 / 1000 = 45 by
                            // integer division, shown as "45S后重发".
                            UserSetPwdActivity.this.timeCount = new TimeCount(60000L, 1000L);
                            UserSetPwdActivity.this.timeCount.start();
                        } else {
                            ToastUtils.show(UserSetPwdActivity.this.xqBaseActivity, resp.getMsg());
                        }
                    }
                });

    }

    /**
     * Non-static inner class, so its callbacks can reach the activity's send_code_text and
     * resources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The null check covers a tick arriving after unbind has cleared the bound field.
            if (send_code_text != null) {
                // Clickability is reset on every tick to keep the button disabled for the whole
                // countdown.
                send_code_text.setClickable(false);
                send_code_text.setTextColor(getResources().getColor(R.color.ff_333333));
                send_code_text.setText(String.format(Locale.getDefault(), "%dS后重发", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            if (send_code_text != null) {
                send_code_text.setText("重新获取验证码");
                send_code_text.setTextColor(getResources().getColor(R.color.boss_main_color));
                // The button becomes tappable again only when the countdown ends.
                send_code_text.setClickable(true);
            }
        }
    }
}
