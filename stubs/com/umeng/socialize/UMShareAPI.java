// Stand-in for Umeng's UMShareAPI (com.umeng.socialize): the sign-in answers with the account that the System
// property ACCOUNT_PROPERTY ("umeng.wx.account") holds as JSON, e.g. {"unionid":"u1","name":"张三","iconurl":"http://..."},
// every key becoming an entry of the map; without the property the sign-in is cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    public static final String ACCOUNT_PROPERTY = "umeng.wx.account";
    /** The action code that getPlatformInfo's callbacks carry. */
    public static final int ACTION_GET_INFO = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Reports onStart, then onComplete / onCancel / onError (JSON that can't be read) on the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // The activity is unused here, unlike Umeng's UMShareAPI, which opens the platform's app
        // from it to sign in.
        final String account = System.getProperty(ACCOUNT_PROPERTY);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account == null || account.trim().isEmpty()) {
                    listener.onCancel(platform, ACTION_GET_INFO);
                    return;
                }
                Map<String, String> data = new HashMap<>();
                try {
                    JSONObject json = JSON.parseObject(account);
                    for (String key : json.keySet()) {
                        data.put(key, json.getString(key));
                    }
                } catch (RuntimeException e) {
                    listener.onError(platform, ACTION_GET_INFO, e);
                    return;
                }
                listener.onComplete(platform, ACTION_GET_INFO, data);
            }
        });
    }

    /** Nothing comes back from another app here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
