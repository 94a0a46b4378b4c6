/*
 * Base RxJava observer for HTTP calls that turns every outcome into a RespBase passed to the
 * single abstract hook onNetReqResult. onSubscribe shows the activity's progress bar, onNext
 * delivers the server response, and onError builds a failure RespBase from the exception. When an
 * activity is given, results are dropped once it is destroyed or finishing; with the no-argument
 * constructor, those checks and the progress bar are skipped. The final Observer methods fix this
 * order, and subclasses override only the hooks.
 */
package com.belnerel.shangxue.http;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.seldetix.xgtools.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class HttpSubscriber implements Observer<RespBase> {

    private BaseActivity activity;
    /**
     * Keeps the last value from onNext so that onComplete can pass it to onNetReqFinshed.
     */
    private
    RespBase respBase;

    /**
     * 请求开始
     */
    public void onNetReqStart(Disposable disposable) {
        if (activity != null) {
            activity.showProgressBar(disposable);
        }
    }

    /**
     * 请求结束
     */
    public void onNetReqFinshed(boolean isError, Throwable throwable, RespBase respBase) {
        if (activity != null) {
            activity.hiddenProgressBar();
        }
    }

    public HttpSubscriber(BaseActivity activity) {
        this.activity = activity;
    }

    public HttpSubscriber() {
    }

    @Override
    public final void onSubscribe(Disposable d) {
        onNetReqStart(d);
    }

    @Override
    public final void onComplete() {
        if (activity != null && (activity.isXqAcDestroy() || activity.isFinishing())) {
            LogUtils.error("oonComplete() 页面已销毁，不再返回数据");
            return;
        }
        onNetReqFinshed(false, null, respBase);
    }

    @Override
    public final void onError(Throwable throwable) {
        // A network failure is reported as code -1 with a short message, so subclasses handle it
        // on the same path as a failed server response.
        RespBase respBase = new RespBase();
        respBase.setCode(-1);
        respBase.setSuccess(false);
        if (throwable instanceof ConnectException) {
            respBase.setMsg("网络连接异常");
        } else if (throwable instanceof SocketTimeoutException) {
            respBase.setMsg("网络连接超时");
        } else {
            respBase.setMsg("未知错误");
        }

        if (activity != null && (activity.isXqAcDestroy() || activity.isFinishing())) {
            LogUtils.error("onError()，页面已销毁，不再返回数据");
            return;
        }
        // On error the result hook runs first, then onNetReqFinshed with isError true, the
        // throwable and a null response.
        onNetReqResult(respBase);
        onNetReqFinshed(true, throwable, null);
    }

    @Override
    public final void onNext(RespBase respBase) {
        this.respBase = respBase;
        if (activity != null && (activity.isXqAcDestroy() || activity.isFinishing())) {
            LogUtils.error("onNext()页面已销毁，不再返回数据");
            return;
        }
        // 9999: the server requires the user to log in again
        if (!respBase.isSuccess() && 9999 == respBase.getCode()) {
            UserLoginActivity.startthis(activity);
        }
        // The result hook still runs after the login screen is opened, so subclasses see the
        // failed response too.
        onNetReqResult(respBase);
    }

    public abstract void onNetReqResult(RespBase respBase);
}
