/*
 * An overlay FrameLayout over a live player that inflates two sets of controls, portrait ("v_")
 * and landscape ("h_"), and shows whichever matches the current full-screen state. Full-screen
 * state lives only in the selected flag of the two screen buttons. landspaceUi and portritUi set
 * that flag when a caller reports a rotation through changedScreenOrition. toggleFullScreen only
 * requests a rotation and sets manal. The next changedScreenOrition then starts an accelerometer
 * listener that frees the orientation once the device is held to match. Playback and touch checks
 * go through the LiveTelecastView given to setLiveTelecastView. The controls hide themselves
 * through the autoHidden runnable posted on root_control_view.
 */
package com.tencent.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.rtmp.TXLivePlayer;
import com.seldetix.xgtools.XqBaseActivity;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.KeyBoardUtils;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.SimpleTextWatcher;

import org.apache.commons.lang3.StringUtils;

/**
 * 直播控制器
 */
public class ControlView extends FrameLayout implements ContrlInterface{
    /**
     * The value is in milliseconds, because it is passed to postDelayed. It is also the retry
     * interval when hiding is put off.
     */
    public static final   int HIDDEN_DELAY = 4000 ;//隐藏控制器的延时
    private XqBaseActivity mActivity;
    private View root_control_view;
    private ImageView v_video_back_button;
    private View v_title_layout;
    private ImageView h_video_back_button;
    private View h_title_layout;
    private TextView live_title;
    private ImageView h_screen_full_button;
    private ImageView v_screen_full_button;
    private ImageView h_play_pause_button;
    private ImageView v_play_pause_button;
    private TextView current_live_num;
    private ImageView dm_swicth;
    private View v_control_layout_continaer;
    private View h_control_layout_continaer;
    private EditText h_input_text;
    private TextView h_send_button;
    private LiveTelecastView liveTelecastView ;
    /**
     * Set only by startPlayUrl; startPlayLive passes whatever it holds to the player.
     */
    private String currentUrl;
    public  ControlView(Context context) {
        this(context, null, -1);
    }

    public ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private Sensor mSensor = null;
    private SensorManager mSensorManager = null;
    /**
     * Recomputed on every global layout pass. It is true only in full screen, when the visible
     * window is more than a third shorter than the screen.
     */
    private boolean hSoftKeyBoardOpen = false ;
    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mActivity is needed for orientation requests, the status bar height, full-screen
        // toggling and back navigation, so any other context is rejected here.
        if(!(context instanceof XqBaseActivity)){
            throw new RuntimeException("ControlView 只能使用在xqBaseActivity中");
        }
        mActivity = (XqBaseActivity) context;
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The inflated layout is added as this view's single child. bindViews must come after it,
        // because findViewById searches the children.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_live_telecast_control_view , this, false));
        bindViews();
        restTitleLayoutPadding();
    }



    /**
     * Set by toggleFullScreen to mark a rotation the user asked for. changedScreenOrition reads it
     * once and clears it.
     */
    private boolean manal = false ;

    /**
     * The flag changes only in bindViews, landspaceUi and portritUi. It therefore reflects the
     * last reported rotation, not a rotation that has only been requested.
     */
    public  boolean isFullScreen(){
        return h_screen_full_button.isSelected();
    }


    /**
     * The click handlers decide between start and pause by reading the h_ button's selected flag,
     * so both buttons are always updated together.
     */
    public void  changePlayButtonStataus(boolean playing){
        if(playing){
            h_play_pause_button.setSelected(true);
            v_play_pause_button.setSelected(true);
            h_play_pause_button.setImageResource(R.mipmap.icon_full_pause);
            v_play_pause_button.setImageResource(R.mipmap.icon_p_pause);
        }else{
            h_play_pause_button.setSelected(false);
            v_play_pause_button.setSelected(false);
            h_play_pause_button.setImageResource(R.mipmap.icon_full_play);
            v_play_pause_button.setImageResource(R.mipmap.icon_p_play);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Outside full screen the height is forced from the width. For example, if height_scale
        // were 9 and width_scale 16, a 1080 px width gives 1080 × 0.5625 = 607.5, truncated to
        // 607. The float cast keeps the scale ratio from being cut to zero by integer division.
        if(!isFullScreen()){
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * (((float) LiveTelecastView.height_scale) / LiveTelecastView.width_scale)),
                            MeasureSpec.EXACTLY));
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void bindViews() {
        root_control_view = findViewById(R.id.root_control_view) ;
        v_video_back_button = (ImageView)findViewById(R.id.v_video_back_button);
        v_title_layout = findViewById(R.id.v_title_layout);
        h_video_back_button = (ImageView)findViewById(R.id.h_video_back_button);
        h_title_layout = findViewById(R.id.h_title_layout);
        live_title = (TextView)findViewById(R.id.live_title);
        h_screen_full_button = (ImageView)findViewById(R.id.h_screen_full_button);
        v_screen_full_button = (ImageView)findViewById(R.id.v_screen_full_button);
        // Starts out of full screen until landspaceUi runs.
        h_screen_full_button.setSelected(false);
        v_screen_full_button.setSelected(false);

        h_play_pause_button = (ImageView)findViewById(R.id.h_play_pause_button);
        v_play_pause_button = (ImageView)findViewById(R.id.v_play_pause_button);
        // Starts in the paused look, because nothing plays until startPlayLive succeeds.
        changePlayButtonStataus(false);
        h_play_pause_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the button is not selected, nothing is playing, so a click starts playback;
                // otherwise it pauses.
                if(!h_play_pause_button.isSelected()){
                    startPlayLive();
                }else {
                    pauseLive();
                }
            }
        });
        v_play_pause_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the h_ button's flag, which changePlayButtonStataus keeps equal to this
                // button's flag.
                if(!h_play_pause_button.isSelected()){
                    startPlayLive();
                }else {
                    pauseLive();
                }
            }
        });
        v_video_back_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });
        h_video_back_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });
        v_screen_full_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen() ;
            }
        });
        h_screen_full_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen() ;
            }
        });
        //监听键盘area变化
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Runs after every layout pass of the view tree. In full screen it fits root_control_view
        // to the visible window height, which shrinks when the soft keyboard opens.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                hSoftKeyBoardOpen = false ;
                if(isFullScreen()){
                    int usableHeight = computeUsableHeight();
                    // On API 23 and up the status bar height is added back. This matches the
                    // status-bar top padding that restTitleLayoutPadding gives the title bars on
                    // those versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        usableHeight = usableHeight + ViewTools.getStatusBarHeight(mActivity);
                    }
                    ViewGroup.LayoutParams frameLayoutParams = root_control_view.getLayoutParams();
                    // setLayoutParams requests a new layout, which fires this listener again.
                    // Writing only on a change keeps the passes from repeating without end.
                    if (frameLayoutParams.height != usableHeight) {
                        frameLayoutParams.height = usableHeight;
                        root_control_view.setLayoutParams(frameLayoutParams);
                    }
                    // Keyboard heuristic. For example, with a 1080 px screen height and 600 px
                    // usable height, the difference is 480, which is more than 360, so the
                    // keyboard counts as open.
                    if(ViewTools.getScreenHeight(mActivity) - usableHeight > (ViewTools.getScreenHeight(mActivity)/3 ) ){
                        hSoftKeyBoardOpen = true ;
                    }
                }else{
                    // Out of full screen the overlay goes back to filling its parent.
                    ViewGroup.LayoutParams frameLayoutParams = root_control_view.getLayoutParams();
                    if (frameLayoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT ;
                        root_control_view.setLayoutParams(frameLayoutParams);
                    }
                }
            }
        });
        dm_swicth = (ImageView)findViewById(R.id.dm_swicth);
        // dm starts on.
        dm_swicth.setSelected(true);
        dm_swicth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dm_swicth.isSelected()){
                    dm_swicth.setSelected(false);
                    dm_swicth.setImageResource(R.mipmap.icon_dm_off);
                }else{
                    dm_swicth.setSelected(true);
                    dm_swicth.setImageResource(R.mipmap.icon_dm_on);
                }
            }
        });
        v_control_layout_continaer = findViewById(R.id.v_control_layout_continaer);
        h_control_layout_continaer = findViewById(R.id.h_control_layout_continaer);
        h_send_button = (TextView)findViewById(R.id.h_send_button);
        h_send_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is ignored. Clearing the field afterwards fires afterTextChanged,
                // which turns the send button white again.
                if(StringUtils.isNotBlank(h_input_text.getText().toString())){
                    RxBus.get().post(new RxLiveMsgSend(h_input_text.getText().toString()));
                    h_input_text.setText("");
                }
            }
        });
        // This is bound after the send listener is set. The listener reads it only when clicked,
        // and by then it is bound.
        h_input_text = (EditText)findViewById(R.id.h_input_text);
        h_input_text.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if(StringUtils.isNotBlank(h_input_text.getText().toString())){
                    // Highlights the send button only while there is non-blank text to send.
                    h_send_button.setTextColor(Color.rgb(79,183,226));
                }else{
                    h_send_button.setTextColor(Color.WHITE);
                }
            }
        });
        current_live_num  = (TextView)findViewById(R.id.current_live_num) ;
    }

    /**
     * The visible display frame excludes areas covered by system windows such as the soft
     * keyboard, so its height is bottom minus top.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
    /**
     * Only requests the opposite orientation, locked to the matching sensor direction. The button
     * flags and layouts change later, when changedScreenOrition is called for the new orientation.
     */
    private void toggleFullScreen() {
        if (h_screen_full_button.isSelected()) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        manal = true ;
    }

    /**
     * On API 23 and up the title bars are padded down by the status bar height, so their content
     * is not drawn under the status bar.
     */
    private void restTitleLayoutPadding (){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            v_title_layout.setPadding(0, ViewTools.getStatusBarHeight(getContext()), 0, 0);
            h_title_layout.setPadding(0, ViewTools.getStatusBarHeight(getContext()), 0, 0);
        } else{
            v_title_layout.setPadding(0, 0, 0, 0);
            h_title_layout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * The title is set and the URL stored before playback, so startPlayLive uses this URL.
     */
    public void startPlayUrl(String url,String title){
        live_title.setText(title);
        this.currentUrl = url ;
        startPlayLive();
    }
    /**
     * 播放直播
     */
    @Override
    public void startPlayLive() {
        // Does nothing until setLiveTelecastView has been called. The URL is played as a live FLV
        // stream, and the button shows the playing state as soon as startPlay is called.
        if(liveTelecastView!=null){
            liveTelecastView.getLivePlayer().startPlay(currentUrl ,  TXLivePlayer.PLAY_TYPE_LIVE_FLV);
            changePlayButtonStataus(true);
        }
    }

    @Override
    public boolean isDmOn() {
        return dm_swicth.isSelected();
    }

    @Override
    public boolean isShowControlLayout() {
        // Counts as shown if either title bar is visible. Hiding uses INVISIBLE for both, while
        // showing uses GONE for the set of the other orientation.
        return v_title_layout.getVisibility() == View.VISIBLE || h_title_layout.getVisibility() == View.VISIBLE ;
    }

    /**
     * 暂停直播
     */
    private void pauseLive() {
        // Pauses only when the player reports that it is playing; otherwise the button state is
        // left unchanged.
        if(liveTelecastView!=null&&liveTelecastView.getLivePlayer().isPlaying()){
            liveTelecastView.getLivePlayer().pause();
            changePlayButtonStataus(false);
        }
    }

    @Override
    public void showControlLayout() {
        // Removing the pending callback first makes each show restart the timer instead of
        // stacking several hide posts.
        root_control_view.removeCallbacks(autoHidden);
        root_control_view.postDelayed(autoHidden , HIDDEN_DELAY );
        // Only the set for the current orientation is made visible. bringToFront keeps it above
        // its siblings in the overlay.
        if(isFullScreen()){
            v_title_layout.setVisibility(View.GONE);
            h_title_layout.setVisibility(View.VISIBLE);
            h_title_layout.bringToFront();
            v_control_layout_continaer.setVisibility(View.GONE);
            h_control_layout_continaer.setVisibility(View.VISIBLE);
            h_control_layout_continaer.bringToFront();
        }else{
            v_title_layout.setVisibility(View.VISIBLE);
            h_title_layout.setVisibility(View.GONE);
            v_title_layout.bringToFront();
            v_control_layout_continaer.setVisibility(View.VISIBLE);
            h_control_layout_continaer.setVisibility(View.GONE);
            v_control_layout_continaer.bringToFront();
        }
        // Called with false whenever the controls show. hiddenControlLayout calls it with true
        // only in full screen with no keyboard open.
        ViewTools.fullScreen(mActivity, false);
    }
    @Override
    public void hiddenControlLayout() {
        // The portrait controls always hide. The landscape ones stay while the keyboard is open,
        // so the input field stays reachable, and hiding is retried after HIDDEN_DELAY.
        v_title_layout.setVisibility(View.INVISIBLE);
        v_control_layout_continaer.setVisibility(View.INVISIBLE);
        if(hSoftKeyBoardOpen){
            root_control_view.postDelayed(autoHidden , HIDDEN_DELAY);
        }else{
            h_title_layout.setVisibility(View.INVISIBLE);
            h_control_layout_continaer.setVisibility(View.INVISIBLE);
        }
        if(isFullScreen()&&!hSoftKeyBoardOpen){
            ViewTools.fullScreen(mActivity, true);
        }
    }
    /**
     * Because && binds tighter than ||, hiding is put off if the scale frame is being touched or
     * if the keyboard is open. A put-off hide is reposted instead of dropped.
     */
    public Runnable autoHidden = new Runnable() {
        @Override
        public void run() {
            // Skips everything once the view is detached, so a post left pending after detach does
            // nothing.
            if(onAttachedToWindow){
                if(liveTelecastView!=null&&liveTelecastView.isScaleFrameLayoutTouch()||hSoftKeyBoardOpen){
                    root_control_view.postDelayed(this , HIDDEN_DELAY) ;
                }else{
                    hiddenControlLayout();
                }
            }
        }
    };

    /**
     * In full screen, back rotates to portrait instead of leaving the activity.
     */
    public void viewBack(){
        if(isFullScreen()){
            toggleFullScreen();
        }else{
            mActivity.onBackPressed();
        }
    }
    private boolean onAttachedToWindow = false ;
    @Override
    protected void onAttachedToWindow() {
        // Starts the hide timer. The flag below is set long before the timer fires, so autoHidden
        // does not skip it.
        showControlLayout();
        onAttachedToWindow = true ;
        super.onAttachedToWindow();
    }
    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag makes any autoHidden post still pending a no-op.
        onAttachedToWindow = false ;
        // A rotation not yet made must not keep the sensor (and the activity) past the screen.
        if(sensorEventListener!=null){
            mSensorManager.unregisterListener(sensorEventListener);
        }
        super.onDetachedFromWindow();
    }
    private SensorEventListener sensorEventListener = null ;
    /**
     * Marks full screen, which switches showControlLayout, onMeasure and the layout listener to
     * landscape behaviour. Below API 23 the overlay is pinned to the bottom.
     */
    private void landspaceUi(){
        h_screen_full_button.setSelected(true);
        v_screen_full_button.setSelected(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) root_control_view.getLayoutParams();
            frameLayoutParams.gravity = Gravity.BOTTOM;
            root_control_view.setLayoutParams(frameLayoutParams);
        }
    }

    /**
     * Leaves full screen, drops the full-screen window state, and below API 23 pins the overlay to
     * the top.
     */
    private void portritUi(){
        ViewTools.fullScreen(mActivity, false);
        h_screen_full_button.setSelected(false);
        v_screen_full_button.setSelected(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) root_control_view.getLayoutParams();
            frameLayoutParams.gravity = Gravity.TOP;
            root_control_view.setLayoutParams(frameLayoutParams);
        }
    }

    /**
     * Called with the orientation that has just taken effect. It hides the keyboard, switches the
     * UI, and shows the controls again for the new layout.
     */
    public void changedScreenOrition(final boolean landspace ){
        KeyBoardUtils.HideSoftKeyboard(mActivity);
        if(landspace){
            landspaceUi();
        }else{
            portritUi();
        }
        showControlLayout();
        // Only a rotation from toggleFullScreen starts the listener. A rotation the sensor made
        // itself needs no unlock.
        if(manal){
            manal = false ;
            // Any earlier listener is removed first, so at most one is registered.
            if(sensorEventListener!=null){
                mSensorManager.unregisterListener(sensorEventListener);
            }
            sensorEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // values[0] is the acceleration along the device x axis, truncated to an int.
                    // Upright portrait gives about 0, and landscape gives about the full pull of
                    // gravity.
                    int x = (int) event.values[0];
                    // The orientation is returned to the sensor only when the device is held to
                    // match the locked one. For example, x = 2 in portrait or x = 8 in landscape
                    // unlocks it, while values from 4 to 6 leave it locked.
                    if (Math.abs(x) <= 3 && !landspace) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        // Unregisters itself after unlocking, so the unlock happens once per
                        // manual rotation.
                        mSensorManager.unregisterListener(this);
                    }else if(Math.abs(x) >= 7 && landspace){
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        mSensorManager.unregisterListener(this);
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
            mSensorManager.registerListener(sensorEventListener, mSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Must be called before play, pause or the touch check in autoHidden have any effect.
     */
    public void setLiveTelecastView(LiveTelecastView liveTelecastView) {
        this.liveTelecastView = liveTelecastView;
    }

    public TextView getCurrent_live_num() {
        return current_live_num;
    }
}
