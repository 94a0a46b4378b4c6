/*
 * Shows the result of submitting a token to WebApiSchService.sign. startthis puts the token in the
 * "TOKEN" extra, and onCreate reads it and sends the request. The main-thread callback then sets a
 * success or fail icon and puts the server message in the text view. Pressing back opens
 * ZxingNewBarScanActivity before this screen closes.
 */
package com.belnerel.shangxue.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BacodeResultActivity extends BaseActivity {

    /**
     * Token read from the "TOKEN" extra; onCreate finishes the activity before any request when it
     * is null.
     */
    private String token;

    @BindView(R.id.result_image)
    ImageView result_image;

    @BindView(R.id.result_text)
    TextView result_text;

    /**
     * The only way the token reaches this screen; the key must match the "TOKEN" key that onCreate
     * reads.
     */
    public static void startthis(Context context, String token) {
        Intent intent = new Intent(context, BacodeResultActivity.class);
        intent.putExtra("TOKEN", token);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_code_result);

        token = getIntent().getStringExtra("TOKEN");
        // A missing extra ends the screen at once, so requestData never runs with a null token.
        if (token == null) {
            finish();
            return;
        }
        requestData();
    }

    private void requestData() {
        // The call runs on the io scheduler and its result comes back on the main thread, which
        // the view updates in onNetReqResult need.
        XqHttpUtils.getInterface(WebApiSchService.class)
                .sign(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        // Both branches show the server message in result_text; only a failure
                        // also shows a toast and the fail icon.
                        if (respBase.isSuccess()) {
                            result_image.setImageResource(R.mipmap.success);
                            result_text.setText(respBase.getMsg());
                        } else {
                            ToastUtils.show(xqBaseActivity, respBase.getMsg());
                            result_image.setImageResource(R.mipmap.fail);
                            result_text.setText(respBase.getMsg());
                        }
                    }
                });
    }

    @Override
    protected boolean enableSwipeBack() {
        // The base result is discarded, so swipe-back is always off here.
        super.enableSwipeBack();
        return false;
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        xqtitle_textview.setText("结果");
    }

    @Override
    public void onBackPressed() {
        // Starting ZxingNewBarScanActivity first makes it the screen the user sees next; super
        // then finishes this one.
        ZxingNewBarScanActivity.start(xqBaseActivity);
        super.onBackPressed();
    }
}
