// Stand-in for Tencent LiteAV's TXLivePlayer (com.tencent.rtmp): decodes nothing; it reports the play events its
// callers (VPView, LiveTelecastView) handle as the clock advances, on the main thread. A VOD's length in seconds comes from the URL's
// "duration" query parameter (e.g. http://host/v.mp4?duration=120), else DEFAULT_DURATION.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    /** Seconds, for a VOD URL without a duration parameter. */
    public static final int DEFAULT_DURATION = 300;

    private static final Pattern DURATION = Pattern.compile("[?&]duration=(\\d+)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private boolean started;
    private boolean playing;
    private boolean vod;
    private long positionMs;
    private long durationMs;
    private float rate = 1f;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            positionMs = Math.min(durationMs, positionMs + (long) (1000 * rate));
            reportProgress();
            if (positionMs >= durationMs) {
                playing = false;
                started = false;
                event(TXLiveConstants.PLAY_EVT_PLAY_END, "播放结束");
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public TXLivePlayer(Context context) {
    }

    /**
     * Only onPlayEvent is ever called on this listener, unlike the LiteAV player, which also
     * reports network status through onNetStatus while playing.
     */
    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /**
     * The view is ignored here, unlike the LiteAV player, which draws the video into it, so
     * nothing ever appears in the view.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    /** Speeds the clock: progress advances rate seconds per second. */
    public void setRate(float rate) {
        this.rate = rate;
    }

    /**
     * Starts from 0: reports loading and then begin (a live stream first reports it connected);
     * a VOD then reports progress every second and end at its duration. A blank URL reports
     * PLAY_ERR_NET_DISCONNECT and returns -1.
     */
    public int startPlay(String url, int type) {
        stopPlay(true);
        if (url == null || url.trim().isEmpty()) {
            post(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "播放地址为空");
            return -1;
        }
        vod = type == PLAY_TYPE_VOD_MP4;
        Matcher matcher = DURATION.matcher(url);
        durationMs = (matcher.find() ? Long.parseLong(matcher.group(1)) : DEFAULT_DURATION) * 1000L;
        positionMs = 0;
        started = true;
        playing = true;
        if (!vod) {
            post(TXLiveConstants.PLAY_EVT_CONNECT_SUCC, "已连接服务器");
        }
        post(TXLiveConstants.PLAY_EVT_PLAY_LOADING, "加载中");
        post(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "开始播放");
        if (vod) {
            handler.postDelayed(tick, 1000);
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        started = false;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (started && !playing) {
            playing = true;
            if (vod) {
                handler.postDelayed(tick, 1000);
            }
        }
    }

    /** Jumps to the given second of a VOD; the next progress report tells it. */
    public int seek(int seconds) {
        if (!vod) {
            return -1;
        }
        positionMs = Math.max(0, Math.min(durationMs, seconds * 1000L));
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void reportProgress() {
        Bundle bundle = new Bundle();
        bundle.putString(TXLiveConstants.EVT_MSG, "播放进度");
        bundle.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, (int) (positionMs / 1000));
        bundle.putInt(TXLiveConstants.EVT_PLAY_DURATION, (int) (durationMs / 1000));
        if (listener != null) {
            listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, bundle);
        }
    }

    /** Posts an event, so it arrives after the call that caused it has returned. */
    private void post(final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                event(code, msg);
            }
        });
    }

    private void event(int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(TXLiveConstants.EVT_MSG, msg);
        bundle.putString(TXLiveConstants.EVT_DESCRIPTION, msg);
        if (listener != null) {
            listener.onPlayEvent(code, bundle);
        }
    }
}
