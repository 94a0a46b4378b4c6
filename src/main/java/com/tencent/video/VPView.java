/*
 * Hosts a Tencent live player inside a frame whose height follows a 16:9 ratio, or the full screen
 * height in full-screen mode, and wraps it in a title bar, a bottom control bar and a
 * volume/brightness readout. Button clicks, seek-bar drags and swipe gestures on the video area
 * drive the player, the activity's requested orientation and the system volume and brightness.
 * Player callbacks in onPlayEvent push progress, duration, loading and end-of-clip state back into
 * those controls and advance to the next item of the adapter. The host activity's pause/resume
 * callbacks and this view's attach/detach pause, resume or stop playback, so construction must
 * happen inside an XqBaseActivity.
 */
package com.tencent.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.seldetix.xgtools.XqBaseActivity;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.LogUtils;
import com.seldetix.xgtools.util.ScreenUtils;
import com.seldetix.xgtools.util.SystemUtils;
import com.seldetix.xgtools.util.ToastUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Listens to both the player's events and the host activity's lifecycle changes, and keeps its UI
 * state in a few shared flags read across these callbacks.
 */
public class VPView extends FrameLayout implements ITXLivePlayListener, XqBaseActivity.ActivityLifeCicleChangeListner {
    /**
     * Milliseconds the control bars stay visible after the last show request before autoHidden
     * slides them away.
     */
    public static final int HIDDEN_DELAY = 5000;
    private XqBaseActivity xqBaseActivity;
    /**
     * Width and height parts of the aspect ratio used by onMeasure; only their quotient matters.
     */
    private int width_scale = 16;
    private int height_scale = 9;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is derived from the given width, e.g. a width of 1080 gives 1080 * 9/16 = 607.5,
        // truncated to 607.
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ((float) height_scale / width_scale));
        // The selected state of the full-screen button doubles as the full-screen flag, so the
        // view then takes the whole screen height instead.
        if (screen_full_button.isSelected()) {
            height = ScreenUtils.getScreenHeight(getContext());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private TXCloudVideoView video_view;
    private View v_title_layout;
    private View video_back_button;
    private View v_l_layout;
    private TextView current_num;
    private TextView total_num;
    private View video_loading_progress_view;
    private View v_control_layout;
    private TextView rate_x;
    private ImageView screen_full_button;
    private ImageView play_pause_button;
    private SeekBar seekbar;
    private TextView duration_text;
    private TextView play_start;
    private TXLivePlayer mLivePlayer;
    /**
     * Set when the user taps to change orientation; changedScreenOrition consumes it once to start
     * the sensor watch that later hands orientation back to the sensor.
     */
    private boolean manal = false;

    /**
     * The pending accelerometer listener from the last manual orientation change, kept so it can
     * be unregistered before a new one or on detach.
     */
    private SensorEventListener sensorEventListener = null;


    public VPView(Context context) {
        this(context, null, -1);
    }

    /**
     * Throws unless the context is an XqBaseActivity, because the view casts it for orientation,
     * full-screen, brightness and lifecycle callbacks; the two shorter constructors pass -1 as the
     * style attribute.
     */
    public VPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof XqBaseActivity) {
            xqBaseActivity = (XqBaseActivity) context;
            xqBaseActivity.addActivityLifeCicleChangeListner(this);
        } else {
            throw new RuntimeException("VPView 只能使用在xqBaseActivity中");
        }
        mSensorManager = (SensorManager) xqBaseActivity.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        addView(LayoutInflater.from(context).inflate(R.layout.layout_vip_view, this, false));
        // Views must be looked up before initVirable, which reads rate_x's text and attaches
        // listeners to these views.
        findViewById();
        initVirable();

        restTitleLayoutPating();
    }

    private View root_video_container;

    private void findViewById() {
        root_video_container = findViewById(R.id.root_video_container);
        video_view = (TXCloudVideoView) findViewById(R.id.video_view);
        v_title_layout = findViewById(R.id.v_title_layout);
        video_back_button = findViewById(R.id.video_back_button);
        v_l_layout = findViewById(R.id.v_l_layout);
        // The volume/brightness readout starts hidden and is only shown during a vertical swipe.
        v_l_layout.setVisibility(INVISIBLE);
        current_num = (TextView) findViewById(R.id.current_num);
        total_num = (TextView) findViewById(R.id.total_num);
        video_loading_progress_view = findViewById(R.id.video_loading_progress_view);
        video_loading_progress_view.setVisibility(INVISIBLE);
        v_control_layout = findViewById(R.id.v_control_layout);
        rate_x = (TextView) findViewById(R.id.rate_x);
        // The "1.0x" label is the single source of the playback rate; initVirable and the rate
        // button parse it back by stripping the trailing "x".
        rate_x.setText("1.0x");
        screen_full_button = (ImageView) findViewById(R.id.screen_full_button);
        screen_full_button.setSelected(false);
        play_pause_button = (ImageView) findViewById(R.id.play_pause_button);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        duration_text = (TextView) findViewById(R.id.duration_text);
        play_start = (TextView) findViewById(R.id.play_start);
    }


    private int currenScreenLight; // 系统屏幕亮度
    private AudioManager audioManager;


    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    private VideoAdapter videoAdapter;

    private void initVirable() {
        mLivePlayer = new TXLivePlayer(getContext());
        mLivePlayer.setPlayListener(this);
        // Parses the label set in findViewById, so the player starts at rate 1.0.
        mLivePlayer.setRate(Float.valueOf(rate_x.getText().toString().replace("x", "")));

        mLivePlayer.setPlayerView(video_view);
        currenScreenLight = SystemUtils.getScreenBrightness(getContext());

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        root_video_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A translationY of zero or more means the title bar is on screen, so a tap hides
                // the bars; a negative value means they are slid off, so a tap shows them.
                if (ViewHelper.getTranslationY(v_title_layout) >= 0) {
                    hiddenConrolLayout();
                } else {
                    showConrolLayout();
                }
            }
        });

        // Gestures are handled by this listener, which calls performClick on a plain tap so the
        // click listener above still runs.
        root_video_container.setOnTouchListener(rootOnTouchListner);
        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekbar.setProgress(progress);
                play_start.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While mStartSeek is true, player progress events are ignored and auto-hide is
                // postponed, so the bar is not overwritten during a drag.
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                }
                // Stamping the time makes onPlayEvent skip progress updates for the next 500 ms,
                // so the bar does not jump back before the seek takes effect.
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        };
        seekbar.setOnSeekBarChangeListener(seekBarChangeListener);

        video_back_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vpBack();
            }
        });

        screen_full_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });


        play_pause_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoAdapter.getItems().isEmpty()) {
                    return;
                }
                // The button's selected state means "currently playing", so a click on a selected
                // button pauses.
                if (play_pause_button.isSelected()) { // 点击之后的状态
                    mLivePlayer.pause();
                    changePlayButtonStataus(false);
                } else {
                    // A positive progress means a clip is loaded and can be resumed; otherwise
                    // playback restarts from the first adapter item at position 0, e.g. after a
                    // clip ended or the network dropped, both of which reset progress to 0.
                    if (progress > 0) {
                        mLivePlayer.resume();
                        changePlayButtonStataus(true);
                    } else {
                        playVideo(videoAdapter.getItems().get(0).getVideoId(), 0);
                    }

                }
            }
        });

        videoAdapter = new VideoAdapter(xqBaseActivity);

        rate_x.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate cycles in 0.25 steps and wraps after 2.0: 1.0 → 1.25 → 1.5 → 1.75 → 2.0
                // → 0.5 → 0.75 and so on.
                float rv = Float.valueOf(rate_x.getText().toString().replace("x", ""));
                float temp = rv;
                if (rv >= 2f) {
                    temp = 0.5f;
                } else {
                    temp = rv + 0.25f;
                }
                rate_x.setText(temp + "x");
                mLivePlayer.setRate(temp);
            }
        });
    }

    /**
     * Callback that receives each accepted progress value from onPlayEvent, at most one every 500
     * ms.
     */
    public interface CatchProgressListener {
        void catchProgress(int currentProgress);
    }

    private CatchProgressListener catchProgress;

    public void setCatchProgress(CatchProgressListener catchProgress) {
        this.catchProgress = catchProgress;
    }

    public VideoAdapter getVideoAdapter() {
        return videoAdapter;
    }

    /**
     * Time of the last seek release or accepted progress update, shared by the seek-bar listener
     * and onPlayEvent to throttle progress refreshes.
     */
    private long mTrackingTouchTS;


    /**
     * Only requests the opposite orientation; the button state and full-screen flags change later
     * when the host calls changedScreenOrition.
     */
    private void toggleFullScreen() {
        if (screen_full_button.isSelected()) {
            xqBaseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            xqBaseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        manal = true;
    }


    /**
     * Called by the host after the orientation really changed; syncs the button's selected state
     * and icon and toggles full-screen mode on the activity.
     */
    public void changedScreenOrition(final boolean landspace, Activity activity) {
        if (landspace) {
            screen_full_button.setSelected(true);
            ViewTools.fullScreen(xqBaseActivity, true);
            screen_full_button.setImageResource(R.mipmap.qcloud_player_media_fullscreen_shrink);
        } else {
            screen_full_button.setSelected(false);
            ViewTools.fullScreen(xqBaseActivity, false);
            screen_full_button.setImageResource(R.mipmap.qcloud_player_media_fullscreen_stretch);
        }
        // After a tap-driven rotation the orientation stays locked until the device is physically
        // turned to match, then control goes back to the sensor.
        if (manal) {
            manal = false;
            if (sensorEventListener != null) {
                mSensorManager.unregisterListener(sensorEventListener);
            }
            sensorEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // Reads the accelerometer x axis, truncated to an int: near 0 when held
                    // upright and near ±9.8 when on its side.
                    int xyz = (int) event.values[0];
                    LogUtils.error("xyz:" + xyz);
                    // E.g. a reading of 2 in portrait, or of -8 in landscape, means the device now
                    // agrees with the requested orientation, so the lock is lifted and the
                    // listener removes itself.
                    if (Math.abs(xyz) <= 3 && !landspace) {
                        xqBaseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        mSensorManager.unregisterListener(this);
                    } else if (Math.abs(xyz) >= 7 && landspace) {
                        xqBaseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        mSensorManager.unregisterListener(this);
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            mSensorManager.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Posted on v_l_layout so removeCallbacks there can cancel it; it does nothing once the view
     * is detached.
     */
    public Runnable autoHidden = new Runnable() {
        @Override
        public void run() {
            if (onAttachedToWindow) {
                if (!scaleframelayoutTouch && !mStartSeek) {
                    hiddenConrolLayout();
                } else {
                    // A finger still on the video or on the seek bar postpones hiding by another
                    // full delay instead of hiding mid-gesture.
                    v_l_layout.postDelayed(this, HIDDEN_DELAY);
                }
            }
        }
    };

    /**
     * Each call restarts the auto-hide timer, even when the bars are already visible.
     */
    private void showConrolLayout() {
        v_l_layout.removeCallbacks(autoHidden);
        v_l_layout.postDelayed(autoHidden, HIDDEN_DELAY);
        // Slides both bars back to their resting place over 500 ms, only when the title bar is
        // currently off screen.
        if (ViewHelper.getTranslationY(v_title_layout) < 0) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v_title_layout, "translationY", 0);
            objectAnimator.setDuration(500);
            objectAnimator.start();
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(v_control_layout, "translationY", 0);
            objectAnimator1.setDuration(500);
            objectAnimator1.start();

        }
    }

    private void hiddenConrolLayout() {
        if (ViewHelper.getTranslationY(v_title_layout) >= 0) {
            // Title bar moves up by its own height and the control bar moves down by its own
            // height, so both leave the frame.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v_title_layout, "translationY", -v_title_layout.getHeight());
            objectAnimator.setDuration(500);
            objectAnimator.start();
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(v_control_layout, "translationY", v_control_layout.getHeight());
            objectAnimator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once the bars are gone in full-screen mode, full-screen mode is applied
                    // again to the activity, and only while still attached.
                    if (onAttachedToWindow && screen_full_button.isSelected()) {
                        ViewTools.fullScreen(xqBaseActivity, true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator1.setDuration(500);
            objectAnimator1.start();
        }
    }

    private void increaseVolume() {
        // Each call moves the volume one step; the swipe handler calls it once per 50-pixel move.
        audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);

    }

    private void decreaseVolume() {
        audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 0);
    }


    /**
     * True between ACTION_DOWN and ACTION_UP on the video area; autoHidden reads it to postpone
     * hiding.
     */
    private boolean scaleframelayoutTouch = false;
    private boolean mStartSeek = false;

    /**
     * Turns drags into either seeking or volume/brightness changes; the first direction chosen in
     * a gesture locks out the other until the finger lifts.
     */
    private View.OnTouchListener rootOnTouchListner = new OnTouchListener() {

        // Last anchor point and latest position of the finger; the anchor only moves once the
        // finger has travelled more than 50 pixels.
        float x1 = 0;
        float x2 = 0;
        float y1 = 0;
        float y2 = 0;
        float dx = 0;
        float dy = 0;
        private boolean forProgress = false;
        private boolean forVol = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x1 = event.getX();
                    y1 = event.getY();
                    forProgress = false;
                    forVol = false;
                    // A new touch resets both gesture modes and shows the bars, restarting their
                    // auto-hide timer.
                    scaleframelayoutTouch = true;
                    showConrolLayout();
                    break;
                case MotionEvent.ACTION_UP:
                    scaleframelayoutTouch = false;
                    // A horizontal drag only moved the bar locally, so the seek is sent to the
                    // player here on release.
                    if (forProgress) {
                        seekBarChangeListener.onStopTrackingTouch(seekbar);
                    }
                    // Only a touch that was neither a seek nor a volume/brightness drag counts as
                    // a tap.
                    if (!forVol) {
                        if (!forProgress) {
                            v.performClick();
                        }
                    }
                    forVol = false;
                    forProgress = false;
                    // The readout hides on every release, even if it was never shown.
                    v_l_layout.setVisibility(GONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    x2 = event.getX();
                    y2 = event.getY();
                    dx = x2 - x1;
                    dy = y2 - y1;
                    // Moves of 50 pixels or less on both axes are ignored; past that the anchor is
                    // reset, so each step is measured from the last accepted point.
                    if (Math.abs(dx) > 50 || Math.abs(dy) > 50) {
                        x1 = x2;
                        y1 = y2;
                    } else {
                        break;
                    }
                    // Mostly horizontal moves seek, unless this gesture already started adjusting
                    // volume or brightness.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        if (forVol) {
                            break;
                        }
                        forProgress = true;
                        // Marks a seek in progress so player progress events stop overwriting the
                        // bar.
                        seekBarChangeListener.onStartTrackingTouch(seekbar);
                        int newProgress = 0;
                        // Each accepted step seeks 2 progress units, e.g. from 100 to 102 or 98,
                        // clamped to 0 and the bar's maximum.
                        if (dx > 0) {
                            newProgress = seekbar.getProgress() + 2;
                        } else {
                            newProgress = seekbar.getProgress() - 2;
                        }
                        if (newProgress >= 0) {
                            if (newProgress > seekbar.getMax()) {
                                newProgress = seekbar.getMax();
                            }
                        } else {
                            newProgress = 0;
                        }
                        seekBarChangeListener.onProgressChanged(seekbar, newProgress, true);
                    } else {
                        // Mostly vertical moves adjust volume or brightness, unless this gesture
                        // already started seeking.
                        if (forProgress) break;
                        forVol = true;
                        v_l_layout.setVisibility(VISIBLE);

                        // The right half of the video controls volume, the left half controls
                        // brightness; dragging down lowers and up raises.
                        if (x2 > root_video_container.getMeasuredWidth() / 2) {
                            if (dy > 0) {
                                decreaseVolume();
                            } else {
                                increaseVolume();
                            }
                            current_num.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                            total_num.setText(String.valueOf(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
                        } else {
                            // Brightness moves 10 per step and is clamped to 0..254, e.g. 250 + 10
                            // becomes 254.
                            if (dy > 0 && Math.abs(dy) > 5) {
                                currenScreenLight -= 10;
                            } else if (dy < 0 && Math.abs(dy) > 5) {
                                currenScreenLight += 10;
                            }
                            if (currenScreenLight < 0) {
                                currenScreenLight = 0;
                            } else if (currenScreenLight > 254) {
                                currenScreenLight = 254;
                            }
                            current_num.setText("" + currenScreenLight);
                            total_num.setText("254");
                            // Applies the tracked value to the activity and shows it against a
                            // fixed maximum of 254.
                            SystemUtils.setScreenBrightness(currenScreenLight, xqBaseActivity);
                        }
                    }
                    break;
            }
            // Every event is consumed, so taps reach the click listener only through performClick
            // above.
            return true;
        }
    };

    private Sensor mSensor = null;
    private SensorManager mSensorManager = null;

    /**
     * Read by autoHidden, the hide animation's end listener and onPlayEvent to skip UI or playback
     * work while detached.
     */
    private boolean onAttachedToWindow = false;

    @Override
    protected void onAttachedToWindow() {
        // Bars are shown, which starts the auto-hide timer, before the flag is set.
        showConrolLayout();
        onAttachedToWindow = true;
        super.onAttachedToWindow();
    }


    /**
     * On API 23 and above the title bar is padded down by the status bar height; below that it
     * gets no padding.
     */
    public void restTitleLayoutPating() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            v_title_layout.setPadding(0, ViewTools.getStatusBarHeight(getContext()), 0, 0);
        } else {
            v_title_layout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Clears the flag first so pending auto-hide runs and animation callbacks stop acting.
     */
    @Override
    protected void onDetachedFromWindow() {
        onAttachedToWindow = false;
        // A rotation not yet made must not keep the sensor (and the activity) past the screen.
        if (sensorEventListener != null) {
            mSensorManager.unregisterListener(sensorEventListener);
        }
        // Leaving the window stops the player, not just pauses it.
        if (mLivePlayer != null) {
            mLivePlayer.pause();
            mLivePlayer.stopPlay(true);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Cleared by pausePlayer so that a later activity resume does not restart playback on its own.
     */
    private boolean onResume = true;

    public VPView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * In full screen the back button rotates back to portrait instead of leaving the activity.
     */
    public void vpBack() {
        if (screen_full_button.isSelected()) {
            toggleFullScreen();
        } else {
            xqBaseActivity.onBackPressed();
        }
    }

    public boolean isFullScreen() {
        return screen_full_button.isSelected();
    }


    /**
     * Pauses the player and blocks the automatic resume in onChange.
     */
    public void pausePlayer() {
        mLivePlayer.pause();
        onResume = false;
        changePlayButtonStataus(false);
    }

    /**
     * Keeps the button's selected state in step with its icon; the click handler reads the
     * selected state as "currently playing".
     */
    public void changePlayButtonStataus(boolean isStart) {
        if (isStart) {
            play_pause_button.setSelected(true);
            play_pause_button.setImageResource(R.mipmap.qcloud_player_media_pause);
        } else {
            play_pause_button.setSelected(false);
            play_pause_button.setImageResource(R.mipmap.qcloud_player_media_play);
        }
    }

    /**
     * needSeek and seekTime drive a one-time seek on playback start; seekTime is reset to 0 once
     * used.
     */
    private boolean needSeek = false;
    private int seekTime = 0;
    /**
     * Last progress reported by the player; zero means nothing is resumable, which the play button
     * and onChange check.
     */
    private int progress;

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            video_view.setKeepScreenOn(true);
            video_loading_progress_view.setVisibility(View.GONE);
            if (needSeek) {
                needSeek = false;
                mLivePlayer.seek(seekTime);
                seekTime = 0;
            } else {
                // A clip that starts while the view is detached is paused right away.
                if (!onAttachedToWindow) {
                    mLivePlayer.pause();
                    changePlayButtonStataus(false);
                }
            }
            // Applies the start position given to playVideo once playback has begun, then stores
            // -1 so it is not applied again.
            if (lastProgress > 0) {
                mLivePlayer.seek(lastProgress);
                seekbar.setProgress(lastProgress);
                lastProgress = -1;
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Progress from the player is ignored while a seek drag is in progress.
            if (mStartSeek) {
                return;
            }
            progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            long curTS = System.currentTimeMillis();
            // 距上次拖动或刷新不足500毫秒时忽略本次进度
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;

            if (seekbar != null) {
                seekbar.setProgress(progress);
                // The duration from the same event becomes the bar's maximum, so progress and
                // maximum share one unit, shown as mm:ss.
                seekbar.setMax(duration);
            }

            if (play_start != null) {
                play_start.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if (duration_text != null) {
                duration_text.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
            if (catchProgress != null) {
                catchProgress.catchProgress(progress);
            }
            // Progress events return early so the debug log below is not written for each of them.
            return;
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            video_view.setKeepScreenOn(false);
            video_loading_progress_view.setVisibility(View.GONE);
            progress = 0;
            changePlayButtonStataus(false);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            video_view.setKeepScreenOn(false);
            video_loading_progress_view.setVisibility(View.GONE);
            progress = 0;
            changePlayButtonStataus(false);
            // A finished clip resets progress and starts the next adapter item.
            autoPlayNext();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            video_loading_progress_view.setVisibility(View.VISIBLE);
        }
        // Logs the player's event message for the remaining events handled above and for any other
        // event.
        Log.d("seldetix", param.getString(TXLiveConstants.EVT_MSG));
    }

    @Override
    public void onNetStatus(Bundle status) {

    }

    @Override
    public void onChange(XqBaseActivity.LifeCircleType type) {
        // The activity resuming restarts playback only if a clip had progress and pausePlayer was
        // not called.
        if (type == XqBaseActivity.LifeCircleType.ONRESUM) {
            if (onResume) {
                if (mLivePlayer != null && progress > 0) {
                    mLivePlayer.resume();
                    changePlayButtonStataus(true);
                }
                if (video_view != null) {
                    video_view.onResume();
                }
            }
        } else if (type == XqBaseActivity.LifeCircleType.ONPAUSE) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
                changePlayButtonStataus(false);
            }

            if (video_view != null) {
                video_view.onPause();
            }
        }
    }


    /**
     * Looks up the item by id, marks it current in the adapter, then restarts the player on a
     * local file when one is set, else on the play URL.
     */
    public void playVideo(Long videoId, Integer startProgress) {
        currentItem = videoAdapter.getVideoItemForId(videoId);
        if (currentItem == null) {
            // An unknown id shows a toast and leaves the current playback untouched.
            ToastUtils.show(xqBaseActivity, "没有视频数据");
            return;
        }
        videoAdapter.setCurrentVideoItem(currentItem);
        // Stops any previous clip before starting the new one.
        mLivePlayer.stopPlay(true);
        if (StringUtils.isBlank(currentItem.getLocalFile())) {
            mLivePlayer.startPlay(currentItem.getPlayUrl(), TXLivePlayer.PLAY_TYPE_VOD_MP4);
        } else {
            mLivePlayer.startPlay(currentItem.getLocalFile(), TXLivePlayer.PLAY_TYPE_VOD_MP4);
        }
        // The start position is held until PLAY_EVT_PLAY_BEGIN, when the seek is applied.
        lastProgress = startProgress;
        // The UI switches to the playing state and resets the time labels at once, with the
        // loading indicator shown until playback begins.
        progress = 0;
        changePlayButtonStataus(true);
        play_start.setText("00:00");
        duration_text.setText("--:--");
        video_loading_progress_view.setVisibility(View.VISIBLE);
    }

    private VideoBean currentItem;
    /**
     * Pending start position for the next playback begin; 0 or below means no seek.
     */
    private int lastProgress = 0;

    private void autoPlayNext() {
        // Takes the item after the adapter's current index; past the last item it shows a toast
        // and stops.
        int postion = videoAdapter.getCurrentIndex() + 1;
        if (postion >= videoAdapter.getItems().size()) {
            ToastUtils.show(xqBaseActivity, "所有章节已播放完毕");
            return;
        }
        VideoBean videoBean = videoAdapter.getItem(postion);
        playVideo(videoBean.getVideoId(), 0);
    }

    public TXCloudVideoView getVideoView() {
        return video_view;
    }

    /**
     * Returns the last progress accepted from the player, or 0 after a clip ended, a disconnect or
     * a new playVideo call.
     */
    public int currentProgrees() {
        return progress;
    }

    public VideoBean currentVideoBean() {
        return currentItem;
    }
}
