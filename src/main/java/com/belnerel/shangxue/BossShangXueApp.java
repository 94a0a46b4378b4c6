/*
 * Keeps the logged-in user and the login base info in static fields, mirrored as JSON strings in
 * the boss_user preferences and read back when the app starts. onCreate must run before any static
 * method, since it opens those preferences; it also points XqHttpUtils at the API and subscribes
 * to logins for the app's lifetime. A login goes through onLogin, which stores the base info,
 * fetches the user by id and then posts a change.
 */
package com.belnerel.shangxue;

import android.app.Application;
import android.content.SharedPreferences;

import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RequestHeader;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.rxvo.RxUserInfoChangeVo;
import com.belnerel.shangxue.rxvo.RxUserLoginBaseInfoVo;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sets up the requests and the image loader, and keeps the logged-in user across restarts. A
 * login posts RxUserLoginBaseInfoVo on RxBus; its user info is then loaded and the change posted.
 */
public class BossShangXueApp extends Application {

    private static SharedPreferences userPreferences;
    private static UserInfoVo userInfo;
    private static RxUserLoginBaseInfoVo userLoginBaseInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        userPreferences = getSharedPreferences("boss_user", MODE_PRIVATE);
        userInfo = Json.str2Obj(userPreferences.getString("userInfo", null), UserInfoVo.class);
        userLoginBaseInfo = Json.str2Obj(userPreferences.getString("userLoginBaseInfo", null), RxUserLoginBaseInfoVo.class);

        // The API base URL is a string resource; a run may point it elsewhere with -Dapi_base_url.
        XqHttpUtils.init(System.getProperty("api_base_url", getString(R.string.api_base_url)),
                () -> RequestHeader.getHeaders(this));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // observeOn hands each login to the main thread; the subscription is never removed, so it
        // outlives every screen that posts a login.
        RxBus.get().register(RxUserLoginBaseInfoVo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLogin);
    }

    private void onLogin(RxUserLoginBaseInfoVo loginBaseInfo) {
        // Saved before the request, so the base info is current even if fetching the user fails,
        // while userInfo then keeps its old value.
        saveUserLoginBaseInfo(loginBaseInfo);
        XqHttpUtils.getInterface(WebApiUserService.class).userInfo(loginBaseInfo.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            // notify is false here: the plain RxUserInfoChangeVo posted next
                            // carries no CHANGE_INFO_UPDATE, unlike saveUserInfo(vo, true).
                            saveUserInfo(Json.str2Obj(respBase.getData(), UserInfoVo.class), false);
                            RxBus.get().post(new RxUserInfoChangeVo());
                        }
                    }
                });
    }

    /**
     * null when logged out.
     */
    public static UserInfoVo getUserInfo() {
        return userInfo;
    }

    /**
     * notify posts a CHANGE_INFO_UPDATE to the screens that show the user.
     */
    public static void saveUserInfo(UserInfoVo vo, boolean notify) {
        // The field changes at once and apply writes the preference in the background, so
        // getUserInfo sees the new value before it is on disk.
        userInfo = vo;
        userPreferences.edit().putString("userInfo", Json.obj2Str(vo)).apply();
        if (notify) {
            RxUserInfoChangeVo change = new RxUserInfoChangeVo();
            change.setChange(RxUserInfoChangeVo.CHANGE_INFO_UPDATE);
            RxBus.get().post(change);
        }
    }

    /**
     * Logs out: the screens that show the user are told.
     */
    public static void removeUserInfo() {
        userInfo = null;
        userPreferences.edit().remove("userInfo").apply();
        RxBus.get().post(new RxUserInfoChangeVo());
    }

    public static RxUserLoginBaseInfoVo getUserLoginBaseInfo() {
        return userLoginBaseInfo;
    }

    public static void saveUserLoginBaseInfo(RxUserLoginBaseInfoVo vo) {
        userLoginBaseInfo = vo;
        // null removes the key instead of storing a JSON null, so the next start finds the key
        // absent, as after a fresh install.
        if (vo == null) {
            userPreferences.edit().remove("userLoginBaseInfo").apply();
        } else {
            userPreferences.edit().putString("userLoginBaseInfo", Json.obj2Str(vo)).apply();
        }
    }
}
