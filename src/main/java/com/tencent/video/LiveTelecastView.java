/*
 * Plays a live stream with TXLivePlayer inside a layout that holds a video view, a loading and
 * message overlay with a refresh button, a volume and brightness readout, and a LiveDmView for
 * bullet comments. onPlayEvent switches which overlay parts are shown and reports play state to
 * the ContrlInterface given by setContrlInterface, which also receives tap toggles and refresh
 * requests. Touches on the video container either toggle the control layout or, once a drag passes
 * 50 px, change music volume on the right half and screen brightness on the left. The host must be
 * an XqBaseActivity; its destroy event, like detaching from the window, stops the player.
 */
package com.tencent.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.seldetix.xgtools.XqBaseActivity;
import com.seldetix.xgtools.util.ScreenUtils;
import com.seldetix.xgtools.util.SystemUtils;

/**
 * 类描述：直播转播组件
 */

public class LiveTelecastView extends FrameLayout implements ITXLivePlayListener, XqBaseActivity.ActivityLifeCicleChangeListner {
    private XqBaseActivity mActivity;
    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView video_view;
    private View video_loading_progress_view;
    private ProgressBar progress_bar;
    private TextView play_message;
    private ImageView refresh_button;
    private View root_video_container;
    private View v_l_layout;
    private TextView current_num;
    private TextView total_num;
    private AudioManager audioManager;
    /**
     * Public and static, so a change applies to every instance; onMeasure uses them as the
     * height-to-width ratio.
     */
    public static int width_scale = 16;
    public static int height_scale = 9;
    private ContrlInterface contrlInterface;
    private LiveDmView live_dm_view;
    /**
     * Brightness tracked only in this field, starting at 128; each drag step on the left half
     * moves it by 10.
     */
    private int currentScreenLight = 128;

    public LiveTelecastView(Context context) {
        this(context, null, -1);
    }

    public LiveTelecastView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LiveTelecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any other context throws, including a wrapper around an XqBaseActivity; the cast
        // activity is used for lifecycle callbacks, brightness and the end toast.
        if (context instanceof XqBaseActivity) {
            mActivity = (XqBaseActivity) context;
            mActivity.addActivityLifeCicleChangeListner(this);
        } else {
            throw new RuntimeException("LiveTelecastView 只能使用在xqBaseActivity中");
        }
        addView(LayoutInflater.from(context).inflate(R.layout.layout_live_telecast_view, this, false));
        video_view = (TXCloudVideoView) findViewById(R.id.video_view);
        video_loading_progress_view = findViewById(R.id.video_loading_progress_view);
        video_loading_progress_view.setVisibility(VISIBLE);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        play_message = (TextView) findViewById(R.id.play_message);
        refresh_button = (ImageView) findViewById(R.id.refresh_button);
        root_video_container = findViewById(R.id.root_video_container);
        v_l_layout = findViewById(R.id.v_l_layout);
        v_l_layout.setVisibility(INVISIBLE);
        current_num = (TextView) findViewById(R.id.current_num);
        total_num = (TextView) findViewById(R.id.total_num);
        live_dm_view = (LiveDmView) findViewById(R.id.live_dm_view);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        root_video_container.setOnTouchListener(rootOnTouchListener);
        // The player is only bound to this view and listener here; no playback starts in the
        // constructor.
        mLivePlayer = new TXLivePlayer(getContext());
        mLivePlayer.setPlayListener(this);
        mLivePlayer.setPlayerView(video_view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is left to the parent; height is forced EXACTLY to the screen height in full
        // screen, else to width*9/16, e.g. 1080 px wide gives (int)607.5 = 607. With no
        // ContrlInterface it always uses the ratio, and a full-screen change shows only on the
        // next measure pass.
        super.onMeasure(widthMeasureSpec,
                //小屏模式一直是正比
                MeasureSpec.makeMeasureSpec(contrlInterface != null && contrlInterface.isFullScreen() ? ScreenUtils.getScreenHeight(getContext()) :
                        (int) (MeasureSpec.getSize(widthMeasureSpec) *
                                ((float) height_scale / width_scale)),
                        MeasureSpec.EXACTLY));
    }

    /**
     * True from the first drag step until ACTION_UP, so a drag is not also taken as a tap.
     */
    private boolean scaleFrameLayoutTouch = false;
    private View.OnTouchListener rootOnTouchListener = new View.OnTouchListener() {
        float downX = 0;
        float downY = 0;
        float moveX = 0;
        float moveY = 0;
        float deltaX = 0;
        float deltaY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                // A release without a drag step toggles the control layout; the readout is hidden
                // and the flag reset on every release.
                case MotionEvent.ACTION_UP:
                    if (!scaleFrameLayoutTouch) {
                        if (contrlInterface != null) {
                            if (contrlInterface.isShowControlLayout())
                                contrlInterface.hiddenControlLayout();
                            else contrlInterface.showControlLayout();
                        }
                    }
                    v_l_layout.setVisibility(GONE);
                    scaleFrameLayoutTouch = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    deltaX = moveX - downX;
                    deltaY = moveY - downY;
                    // Passing 50 px from the anchor sets the flag and moves the anchor to this
                    // point. With fine-grained move events, a 120 px downward drag on the left
                    // half gives two steps and lowers brightness from 128 to 108.
                    if (Math.abs(deltaX) > 50 || Math.abs(deltaY) > 50) {//防止抖动
                        scaleFrameLayoutTouch = true;
                        downX = moveX;
                        downY = moveY;
                        // Only vertical-dominant steps act; a horizontal-dominant one still sets
                        // the flag, so it stops the tap toggle without changing anything.
                        if (Math.abs(deltaX) < Math.abs(deltaY)) {
                            v_l_layout.setVisibility(VISIBLE);
                            if (moveX > (root_video_container.getMeasuredWidth() / 2)) {
                                // Dragging down lowers volume and up raises it, one system step
                                // per drag step; the readout then shows the current and maximum
                                // music volume.
                                if (deltaY > 0) {
                                    decreaseVolume();
                                } else {
                                    increaseVolume();
                                }
                                current_num.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                                total_num.setText(String.valueOf(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
                            } else {
                                if (deltaY > 0 && Math.abs(deltaY) > 5) {
                                    currentScreenLight -= 10;
                                } else if (deltaY < 0 && Math.abs(deltaY) > 5) {
                                    currentScreenLight += 10;
                                }
                                // Clamped to 0..254, the range the readout shows.
                                if (currentScreenLight < 0) {
                                    currentScreenLight = 0;
                                } else if (currentScreenLight > 254) {
                                    currentScreenLight = 254;
                                }
                                current_num.setText("" + currentScreenLight);
                                total_num.setText("254");
                                SystemUtils.setScreenBrightness(currentScreenLight, mActivity);
                            }
                        }
                    }
                    break;
            }
            // Consuming every event keeps MOVE and UP arriving after DOWN.
            return true;
        }
    };

    private void increaseVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

    }

    private void decreaseVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Connect, begin and loading report the play button as playing; disconnect and end report
        // it as stopped.
        if (event == TXLiveConstants.PLAY_EVT_CONNECT_SUCC) { //已经与服务器连接
            //直播开始之前的 正在连接服务器
            video_loading_progress_view.setVisibility(VISIBLE);
            play_message.setVisibility(VISIBLE);
            refresh_button.setVisibility(GONE);
            play_message.setText("服务器连接成功,直播即将开始...");
            if (contrlInterface != null) contrlInterface.changePlayButtonStataus(true);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {//视频开始播放了
            video_view.setKeepScreenOn(true);
            play_message.setVisibility(GONE);
            refresh_button.setVisibility(GONE);
            video_loading_progress_view.setVisibility(GONE);
            if (contrlInterface != null) contrlInterface.changePlayButtonStataus(true);
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {//连接失败或没有视频
            if (contrlInterface != null) contrlInterface.changePlayButtonStataus(false);
            video_view.setKeepScreenOn(false);
            // Only an exact match of this description hides the spinner and shows the rest
            // message; any other disconnect shows the network failure text.
            String msg = param.getString("EVT_DESCRIPTION");
            //流地址没有视频,说明导师在休息
            if (msg != null && msg.equals("step1：该流地址无视频")) {
                video_loading_progress_view.setVisibility(VISIBLE);
                progress_bar.setVisibility(GONE);
                play_message.setVisibility(VISIBLE);
                play_message.setText("导师正在休息中...");
            } else {
                video_loading_progress_view.setVisibility(VISIBLE);
                play_message.setVisibility(VISIBLE);
                play_message.setText("网络连接失败...");
            }
            // A fresh click listener is set on each disconnect; the retry is left to
            // ContrlInterface.startPlayLive and does nothing when no interface is set.
            refresh_button.setVisibility(VISIBLE);
            refresh_button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (contrlInterface != null) contrlInterface.startPlayLive();
                }
            });
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {//视频加载中
            if (contrlInterface != null) contrlInterface.changePlayButtonStataus(true);
            video_loading_progress_view.setVisibility(VISIBLE);
            play_message.setVisibility(VISIBLE);
            refresh_button.setVisibility(GONE);
            play_message.setText("视频正在加载...");
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {//播放结束
            if (contrlInterface != null) contrlInterface.changePlayButtonStataus(false);
            // The overlay is left as it was; only the refresh button is hidden and a toast shown.
            refresh_button.setVisibility(GONE);
            Toast.makeText(mActivity, "播放结束", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onChange(XqBaseActivity.LifeCircleType lifeCircleType) {
        // Only the destroy event is handled: play state is reported stopped, the player is stopped
        // and the video view is destroyed.
        if (lifeCircleType == XqBaseActivity.LifeCircleType.ONDESTROY) {
            if (mLivePlayer != null) {
                if (contrlInterface != null) contrlInterface.changePlayButtonStataus(false);
                mLivePlayer.stopPlay(true);
            }
            if (video_view != null) {
                video_view.onDestroy();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops playback even while the activity lives; mLivePlayer stays non-null, so
        // onChange may stop it again later.
        if (mLivePlayer != null) {
            mLivePlayer.pause();
            mLivePlayer.stopPlay(true);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 添加弹幕消息
     */
    public void addDmBean(DmBean dm) {
        live_dm_view.addDmBean(dm);
    }

    public TXCloudVideoView getTXCloudVideoView() {
        return video_view;
    }

    public TXLivePlayer getLivePlayer() {
        return mLivePlayer;
    }

    public LiveDmView getLiveDmView() {
        return live_dm_view;
    }

    /**
     * 设置直播联系器
     */
    public void setContrlInterface(ContrlInterface contrlInterface) {
        // Also handed to the dm view, which draws text only when this interface reports full
        // screen and bullet comments on.
        this.contrlInterface = contrlInterface;
        live_dm_view.setContrlInterface(contrlInterface);
    }

    public boolean isScaleFrameLayoutTouch() {
        return scaleFrameLayoutTouch;
    }
}
