/*
 * Builds the HTTP headers sent with requests: device model and OS release, app version code, a
 * device id, and the login token when a user is logged in. The map is new on each call, so a token
 * that changes is picked up on the next request.
 */
package com.belnerel.shangxue.http;

import android.content.Context;
import android.os.Build;

import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.rxvo.RxUserLoginBaseInfoVo;
import com.seldetix.xgtools.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestHeader {

    public static Map<String, String> getHeaders(Context context) {
        // Capacity 5 matches the most entries this method adds.
        Map<String, String> headers = new HashMap<>(5);
        headers.put("os", "android_" + Build.MODEL);
        headers.put("osv", Build.VERSION.RELEASE);
        // The version code of package "com.belnerel.shangxue", sent as a decimal string.
        headers.put("appv", SystemUtils.getAppInteversionCode(context, "com.belnerel.shangxue") + "");
        headers.put("deviceid", SystemUtils.getDeviceUnique(context));
        RxUserLoginBaseInfoVo loginBaseInfo = BossShangXueApp.getUserLoginBaseInfo();
        // With no logged-in user, the token header is left out instead of being sent empty.
        if (loginBaseInfo != null) {
            headers.put("token", loginBaseInfo.getToken());
        }
        return headers;
    }

}
