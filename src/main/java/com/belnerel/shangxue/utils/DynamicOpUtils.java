/*
 * Sends comment, comment-delete, dynamic-delete and like requests through WebApiDynamicService and
 * spreads each outcome to the rest of the app. Every request runs on the io scheduler, and its
 * HttpSubscriber, built with the calling activity, handles the response on the main thread. A
 * successful comment, comment delete or like parses the response data into a DynamicBean and posts
 * it inside an RxDynamicChange on RxBus, so any subscriber can replace its copy. A successful
 * dynamic delete posts a change that carries only the deleted id. Failures show the server message
 * as a toast, and linkTypeCLick opens a detail screen chosen by the dynamic's type.
 */
package com.belnerel.shangxue.utils;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.ac.dynamic.SendDynamicActivity;
import com.belnerel.shangxue.ac.micclass.MicClassVideoDetailActivity;
import com.belnerel.shangxue.ac.sch.SchDetailActivity;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.belnerel.shangxue.rxvo.RxDynamicChange;
import com.belnerel.shangxue.vo.DynamicBean;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DynamicOpUtils {

    /**
     * Callback used by comment and dynamicDel; the Object they pass is the boxed Boolean from
     * respBase.isSuccess().
     */
    public interface ReusltLisnter {
        public void onResuslt(Object o);
    }

    /**
     * 评论or回复 评论id 回复id
     */
    public static void comment(final BaseActivity activity, Long dynamicId, String content, short type, Long replyId, final ReusltLisnter reusltLisnter) {
        // subscribeOn moves the network call off the main thread, and observeOn brings
        // onNetReqResult back to it, which the toast and the listener callback rely on.
        XqHttpUtils.getInterface(WebApiDynamicService.class).comment(dynamicId, content, type, replyId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(activity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            // The response data is parsed as the updated dynamic, so RxBus
                            // subscribers receive the server's version of it.
                            DynamicBean dynamicBean = Json.str2Obj(respBase.getData(), DynamicBean.class);
                            RxDynamicChange change = new RxDynamicChange();
                            change.setDynamicBean(dynamicBean);
                            RxBus.get().post(change);
                        } else {
                            ToastUtils.show(activity, respBase.getMsg());
                        }
                        // Runs on success and failure alike, after the bus post or the toast; a
                        // null listener is allowed and simply skipped.
                        if (reusltLisnter != null) {
                            reusltLisnter.onResuslt(respBase.isSuccess());
                        }
                    }
                });
    }


    /**
     * Takes no listener, so callers learn of success only through the RxDynamicChange posted on
     * RxBus.
     */
    public static void dynamicCommentDelte(final BaseActivity activity, Long commentId) {
        XqHttpUtils.getInterface(WebApiDynamicService.class).deleteComment(commentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(activity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            DynamicBean dynamicBean = Json.str2Obj(respBase.getData(), DynamicBean.class);
                            RxDynamicChange change = new RxDynamicChange();
                            change.setDynamicBean(dynamicBean);
                            RxBus.get().post(change);
                        } else {
                            ToastUtils.show(activity, respBase.getMsg());
                        }
                    }
                });
    }

    public static void dynamicDel(final BaseActivity activity, final Long dynamicId, final ReusltLisnter reusltLisnter) {
        XqHttpUtils.getInterface(WebApiDynamicService.class).delete(dynamicId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(activity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            // Unlike the other requests, a successful delete also shows the server
                            // message.
                            ToastUtils.show(activity, respBase.getMsg());
                            RxDynamicChange change = new RxDynamicChange();
                            // With no bean to send, receivers must recognise the removal by the
                            // delete flag and delId.
                            change.setDelete(true);
                            change.setDynamicBean(null);
                            change.setDelId(dynamicId);
                            RxBus.get().post(change);


                        } else {
                            ToastUtils.show(activity, respBase.getMsg());
                        }
                        if (reusltLisnter != null) {
                            reusltLisnter.onResuslt(respBase.isSuccess());
                        }
                    }
                });
    }

    /**
     * Same flow as comment: a success posts the refreshed DynamicBean on RxBus and a failure shows
     * a toast, but there is no listener.
     */
    public static void dynamicLike(final BaseActivity activity, Long dynamicId) {
        XqHttpUtils.getInterface(WebApiDynamicService.class).like(dynamicId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(activity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            DynamicBean dynamicBean = Json.str2Obj(respBase.getData(), DynamicBean.class);
                            RxDynamicChange change = new RxDynamicChange();
                            change.setDynamicBean(dynamicBean);
                            RxBus.get().post(change);
                        } else {
                            ToastUtils.show(activity, respBase.getMsg());
                        }
                    }
                });
    }


    /**
     * 处理类型的点击事件
     */
    public static void linkTypeCLick(BaseActivity activity, DynamicBean dynamicBean) {
        // getDynamicType() returns a short, which widens to int before boxing, so equals against
        // the int constants TYPE_MIC_CLASS_VIDEO and TYPE_SCH can match. Boxing it as a Short would never equal an Integer.
        if (Integer.valueOf(dynamicBean.getDynamicType()).equals(SendDynamicActivity.TYPE_MIC_CLASS_VIDEO)) {
            // Opens the matching detail screen, passing dynamicTypeId as the id for that screen.
            MicClassVideoDetailActivity.startThis(activity, dynamicBean.getDynamicTypeId());
        } else if (Integer.valueOf(dynamicBean.getDynamicType()).equals(SendDynamicActivity.TYPE_SCH)) {
            SchDetailActivity.startthis(activity, dynamicBean.getDynamicTypeId());
        } else {
            // Any type other than the two handled constants only shows an error toast.
            ToastUtils.show(activity, "类型错误");
        }
    }
}
