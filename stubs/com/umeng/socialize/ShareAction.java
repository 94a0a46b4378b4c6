// Stand-in for Umeng's ShareAction (com.umeng.socialize): sends nothing anywhere. share() records the share in
// SHARED (the last MAX_SHARED, newest last, for a test to read), then reports onStart and onResult on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    public static final int MAX_SHARED = 20;
    /** The shares made, oldest first. */
    public static final List<ShareAction> SHARED = Collections.synchronizedList(new ArrayList<ShareAction>());

    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    /**
     * The activity is ignored here, whereas Umeng's ShareAction uses it to open the chosen
     * platform's app.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }

    /** Without a platform or a page there is nothing to share: onError is reported instead. */
    public void share() {
        if (platform != null && media != null) {
            synchronized (SHARED) {
                SHARED.add(this);
                while (SHARED.size() > MAX_SHARED) {
                    SHARED.remove(0);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onStart(platform);
                if (platform == null || media == null) {
                    callback.onError(platform, new IllegalStateException("nothing to share"));
                } else {
                    callback.onResult(platform);
                }
            }
        });
    }
}
