/*
 * Drives an on-video control overlay for an embedded player. It inflates the control layout, sends
 * taps, seek-bar drags and fullscreen swipe gestures to the player, and reflects player state back
 * into the play-button animation, progress bars and time labels. A MessageHandler bound to this
 * view runs the periodic progress refresh and reports play, pause, seek, fullscreen, info and
 * error events to a VideoPlayer.VideoPlayerListener, so those reports arrive on the handler's
 * looper after the triggering call has returned. Volume and screen receivers and an
 * OrientationManager callback are registered during construction, and end() must later release
 * them. Most actions do nothing until setMediaPlayer attaches a player.
 */
package com.baidu.haokan.activity.sailor.player.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.compat.ScreenOrientationCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.Application;
import com.baidu.haokan.activity.sailor.impl.SailorActionHandler;
import com.baidu.haokan.activity.sailor.player.video.SailorVideoPlayer;
import com.baidu.haokan.activity.sailor.player.fullscreen.FullscreenController;
import com.baidu.haokan.activity.sailor.player.popup.VideoMorePopup;
import com.baidu.haokan.activity.sailor.player.receiver.SailorScreenBroadcastReceiver;
import com.baidu.haokan.activity.sailor.player.receiver.SailorVolumeBroadcastReceiver;
import com.baidu.haokan.activity.sailor.player.share.BaseCollector;
import com.baidu.haokan.activity.sailor.player.share.SailorControlCallback;
import com.baidu.haokan.activity.sailor.player.share.SailorScreenShotController;
import com.baidu.haokan.activity.sailor.player.share.SailorShareController;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.OverlayContainer;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.utils.OrientationManager;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.webkit.sdk.VideoPlayer;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own gesture listener, volume and screen-state listener and screenshot video
 * callback, so the GestureDetector, both receivers and the screenshot controller all call straight
 * back into this instance.
 */
public class SailorVideoPlayerControllerView extends SailorPlayerControllerView implements GestureDetector.OnGestureListener,
        SailorScreenBroadcastReceiver.ScreenStateListener, SailorVolumeBroadcastReceiver.VolumeListener, SailorControlCallback {

    /**
     * Message codes for MessageHandler. MSG_HIDE_CONTROLLERS and MSG_UPDATE act on this view
     * through its weak reference; every other code only forwards an event to the registered
     * listener.
     */
    private static final int MSG_HIDE_CONTROLLERS = 0x0001;
    private static final int MSG_UPDATE = 0x0002;
    private static final int MSG_PLAY_START = 0x0003;
    private static final int MSG_PLAY_PAUSE = 0x0004;
    private static final int MSG_PREPARED = 0x0005;
    private static final int MSG_PLAY_ENDED = 0x0006;
    private static final int MSG_ON_ON_INFO = 0x0007;
    private static final int MSG_ON_ERROR = 0x0008;
    private static final int MSG_ON_VIDEO_SIZE_CHANGE = 0x0009;
    private static final int MSG_ON_FULLSCREEN = 0x000A;
    private static final int MSG_EXIT_FULLSCREEN = 0x000B;
    private static final int MSG_PLAY_SEEK = 0x000C;

    /**
     * Speed modes stored in speedType by applySpeed. toggleSpeed cycles 1, 2, 3, 4 and then back
     * to 1, so SPEED_MODE_NONE is reached only through applySpeed with 0 or an out-of-range value.
     */
    private static final int SPEED_MODE_NONE = 0;
    private static final int SPEED_MODE_1DOT25 = 1;
    private static final int SPEED_MODE_1DOT5 = 2;
    private static final int SPEED_MODE_2 = 3;
    private static final int SPEED_MODE_REAL1 = 4;

    /**
     * Layout kinds for showTouchFeedback. Only TOUCH_SEEK uses the separate time-text view; the
     * other kinds share the icon, progress bar and percent text.
     */
    private static final int TOUCH_VOLUME = 0;
    private static final int TOUCH_BRIGHTNESS = 1;
    private static final int TOUCH_SEEK = 2;
    private static final int TOUCH_FULLSCREEN = 3;
    private static final int TOUCH_IDLE = 4;

    /**
     * Values of sTouchMode. They lock a fullscreen drag into one kind of adjustment from its first
     * scroll until the finger lifts.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SEEK = 1;
    private static final int GESTURE_VOLUME = 2;
    private static final int GESTURE_BRIGHTNESS = 3;

    /**
     * Listener that MessageHandler reports playback events to. It may be null, in which case those
     * reports are dropped.
     */
    private VideoPlayer.VideoPlayerListener playerListener;

    private MessageHandler handler;
    private ViewGroup rootView;
    private LottieAnimationView startBtn;
    private ImageView backBtn;
    private ImageView moreImg;
    private ImageView fullscreenShareBtn;
    private ImageView muteIv;
    private Button screenShotBtn;
    private TextView currentTimeTv;
    private TextView endTimeTv;
    private TextView videoTitleTv;
    private SeekBar progressBar;
    private ProgressBar bottomProgressBar;
    /**
     * formatBuilder is the buffer behind formatter, and formatTime clears it before each call so
     * the returned text holds only the newest time.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * Both compositions load asynchronously from assets. Until their callbacks fill these fields,
     * updateAnimation leaves the button unchanged and the start button's end-of-animation handler
     * returns without toggling playback.
     */
    private LottieComposition playComposition;
    private LottieComposition pauseComposition;
    /**
     * The composition currently installed on startBtn. It is compared by identity, so the button
     * is reloaded only when the play state flips.
     */
    private LottieComposition currentComposition;

    private ImageView fullscreenBtn;
    /**
     * Created lazily by showTouchFeedback and set back to null by dismissTouchFeedback, so each
     * new gesture inflates a fresh overlay.
     */
    private OverlayContainer touchDialog;
    private View touchInsideView;
    private ImageView touchIconIv;
    private ProgressBar touchProgressBar;
    private TextView touchPercentTv;
    private View touchProgressView;
    private TextView touchProgressTv;
    private View controlBar;
    private View controlTab;
    private Button speedBtn;
    private ImageView speedingView;
    private VideoMorePopup moreDialog;
    private SailorShareController shareController;
    private LinearLayout autoReplayLayout;

    private GestureDetector mGestureDetector;
    /**
     * Both receivers are registered in init against mContext and unregistered in end().
     */
    private SailorVolumeBroadcastReceiver volumeReceiver;
    private SailorScreenBroadcastReceiver screenReceiver;
    private SailorScreenShotController screenShotController;

    /**
     * Read from HkVideoManager in initData, which setMediaPlayer calls. It is the upper limit and
     * the divisor for volume percentages in onScroll.
     */
    private int mMaxVolume;
    /**
     * speedType holds one of the SPEED_MODE values, and mSpeed holds the playback rate that
     * applySpeed sends to the player for that mode.
     */
    private int speedType = 0;
    private float mSpeed = 1;

    /**
     * True while the full control set is visible. show and hide change view visibility only when
     * this flag differs from the wanted state, and the tap handlers read it to toggle.
     */
    public boolean isControlsShowing = false;
    /**
     * Set while the user drags the seek bar, so update does not move the thumb out from under the
     * finger.
     */
    private boolean isSeeking = false;
    private boolean isFullscreen;
    private boolean isGestureDown = false;

    /**
     * Last value passed to updateProgress. The orientation callback reads it to decide whether
     * tilting into landscape may enter fullscreen.
     */
    private float orientation;
    private ShareEntity shareEntity;

    /**
     * -1 means no baseline has been captured yet. The first brightness drag stores the window
     * brightness here, and every later drag offsets from it.
     */
    private float originalBrightness = -1;
    /**
     * Static, so the gesture mode is shared by all instances of this view. show reads it to stay
     * out of the way during a seek drag.
     */
    private static int sTouchMode;

    /**
     * The listener is stored before init runs, so the MessageHandler created there receives it
     * immediately.
     */
    public SailorVideoPlayerControllerView(Context context, AttributeSet attrs, VideoPlayer.VideoPlayerListener listener) {
        super(context, attrs);
        playerListener = listener;
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        init();
    }

    public SailorVideoPlayerControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    /**
     * Registers the volume and screen receivers and the orientation callback, then inflates and
     * wires the layout. All three registrations stay active until end() is called.
     */
    private void init() {
        // Starts in the fullscreen state if FullscreenController already reports screen mode 2,
        // the same test that show uses for the tab and the screenshot button.
        isFullscreen = FullscreenController.getScreenMode() == 2;
        mGestureDetector = new GestureDetector(mContext, this);
        volumeReceiver = new SailorVolumeBroadcastReceiver(this);
        IntentFilter volumeFilter = new IntentFilter();
        volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mContext.registerReceiver(volumeReceiver, volumeFilter);

        screenReceiver = new SailorScreenBroadcastReceiver(this);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        screenFilter.addAction("android.intent.action.USER_PRESENT");
        mContext.registerReceiver(screenReceiver, screenFilter);

        // The callback is bound with the application context; end() unbinds it.
        OrientationManager.bind(Application.get(), volumeChangeListener);

        // Inflated without a parent and then added, so the XML root's layout params are not
        // applied and addView supplies default ones.
        rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.sailor_player_controller, null);
        addView(rootView);
        // The handler is created after the layout is added and is given the listener stored by the
        // constructor.
        handler = new MessageHandler(this);
        handler.setPlayerListener(playerListener);

        initViews();
        bindListeners();
    }

    /**
     * Looks up the controls. Some are found through this view and the rest through rootView, which
     * is its child, so both lookups search the same inflated tree.
     */
    private void initViews() {
        startBtn = findViewById(R.id.start_btn);
        speedBtn = findViewById(R.id.speed_btn);
        speedingView = findViewById(R.id.speeding_view);
        screenShotBtn = findViewById(R.id.screen_shot_btn);
        controlBar = rootView.findViewById(R.id.control_bar);
        controlTab = rootView.findViewById(R.id.control_tab);
        backBtn = rootView.findViewById(R.id.back_btn);

        videoTitleTv = rootView.findViewById(R.id.video_title_tv);
        videoTitleTv.setTextColor(Color.WHITE);

        moreImg = rootView.findViewById(R.id.more_img);
        fullscreenShareBtn = rootView.findViewById(R.id.fullscreen_share_btn);
        muteIv = rootView.findViewById(R.id.mute_iv);
        fullscreenBtn = rootView.findViewById(R.id.fullscreen_btn);

        currentTimeTv = rootView.findViewById(R.id.current_time);
        currentTimeTv.setTextColor(Color.WHITE);
        endTimeTv = rootView.findViewById(R.id.end_time);
        endTimeTv.setTextColor(Color.WHITE);
        progressBar = rootView.findViewById(R.id.progress_bar);
        // Both bars use a 0..1000 scale. update maps the position to tenths of a percent and
        // multiplies the buffer percent by 10 to match.
        progressBar.setMax(1000);
        bottomProgressBar = rootView.findViewById(R.id.bottom_progressbar);
        bottomProgressBar.setMax(1000);

        shareController = findViewById(R.id.share_controller);
        autoReplayLayout = findViewById(R.id.auto_complete_replay);

        moreDialog = new VideoMorePopup(mContext);
        moreDialog.setPopupListener(new VideoMorePopup.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isShowing) {
            }
        });

        // The share button is shown only when the hosting context supplies a ShareEntity. Contexts
        // that are not a SailorActionHandler leave the button and the share controller as laid
        // out.
        if (mContext instanceof SailorActionHandler) {
            shareEntity = ((SailorActionHandler) mContext).getShareEntity();

            fullscreenShareBtn.setVisibility(shareEntity != null ? VISIBLE : GONE);
            shareController.setShareEntity(shareEntity);
        }

        // The screenshot overlay is added after the inflated layout, so it sits on top of the
        // controls and fills the view.
        screenShotController = new SailorScreenShotController(mContext);
        screenShotController.setVideoCallback(this);
        RelativeLayout.LayoutParams screenShotParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        screenShotController.setLayoutParams(screenShotParams);
        addView(screenShotController);
    }

    /**
     * Wires every control listener. The start button plays its Lottie animation on touch-down, and
     * the actual play or pause happens only when that animation ends.
     */
    private void bindListeners() {
        setLongClickable(true);
        mGestureDetector.setIsLongpressEnabled(true);
        startBtn.setOnTouchListener(touchListener);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        startBtn.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Does nothing until the compositions have loaded and a player is attached.
                if (currentComposition == null || playComposition == null || mediaPlayer == null) {
                    return;
                }
                // Status 0 or 2 starts playback and status 1 pauses it, the same mapping
                // autoPlayPauseState uses. Any other status only shows the controls.
                if (mediaPlayer.getStatus() == 0 || mediaPlayer.getStatus() == 2) {
                    startPlayback();
                } else if (mediaPlayer.getStatus() == 1) {
                    playPause();
                }
                show(true);
            }
        });

        // The compositions arrive after this method returns; see the composition fields for the
        // effect until then.
        loadAnimations();

        muteIv.setOnClickListener(muteClickListener);
        fullscreenBtn.setOnClickListener(fullscreenClickListener);
        moreImg.setOnClickListener(moreClickListener);
        backBtn.setOnClickListener(backClickListener);
        speedBtn.setOnClickListener(speedClickListener);
        fullscreenShareBtn.setOnClickListener(shareClickListener);
        screenShotBtn.setOnClickListener(screenShotClickListener);
        autoReplayLayout.setOnClickListener(replayClickListener);
        screenShotController.setControllerCallback(screenShotCallback);
    }

    /**
     * Runs from setMediaPlayer, so mMaxVolume stays 0 until a player is attached.
     */
    private void initData() {
        mMaxVolume = HkVideoManager.getInstance().getMaxVolume();
    }

    /**
     * Mirrors system volume changes into the player. A volume of 0 mutes and any other value
     * unmutes; the icon is redrawn and the value is written back to HkVideoManager. Nothing
     * happens without a player.
     */
    @Override
    public void onVolumeChanged(int currentVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setMuted(currentVolume == 0);
            updateMuteIcon();

            HkVideoManager.getInstance().setStreamVolume(currentVolume);
        }
    }

    /**
     * Resumes through resume(), which seeks to the current position and then starts playback.
     */
    @Override
    public void onScreenOn() {
        resume();
    }

    /**
     * Pauses whatever the current state. playPause still posts MSG_PLAY_PAUSE, so the listener
     * hears a pause even if playback was already stopped.
     */
    @Override
    public void onScreenOff() {
        playPause();
    }

    /**
     * When the view stops being visible during playback, autoPlayPauseState pauses it. Becoming
     * visible again does not restart playback here.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (visibility != View.VISIBLE) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                autoPlayPauseState();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Applies the same pause rule when the window stops being visible, which also covers the
     * activity going to the background.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility != View.VISIBLE) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                autoPlayPauseState();
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * While the share panel is shown, this consumes every touch. In fullscreen, events go to the
     * GestureDetector. Inline, each event toggles the controls and returns false; returning false
     * on ACTION_DOWN stops the rest of that gesture from arriving, so a tap toggles only once.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shareController.isShown()) {
            return true;
        }

        if (isFullscreen) {
            // While FlagHolder is disabled and the More popup is showing, a touch only closes the
            // popup and is not handled further.
            if (shouldInterceptTouch()) {
                dismissMoreDialog();
                return false;
            }

            // Lifting the finger hides the seek, volume or brightness overlay and clears
            // sTouchMode, which lets show work again. This runs before the detector sees the
            // ACTION_UP.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismissTouchFeedback();
                sTouchMode = GESTURE_NONE;
                isGestureDown = false;
            }

            return mGestureDetector.onTouchEvent(event);
        } else {
            if (isControlsShowing) {
                hide();
            } else {
                show(true);
            }

            return false;
        }
    }

    /**
     * Returning true lets the detector deliver the later scroll and tap callbacks. isGestureDown
     * tells the next onScroll that it may pick a new gesture mode.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        isGestureDown = true;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * In fullscreen, a tap toggles the controls here, just as onTouchEvent does directly when
     * inline.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (isControlsShowing) {
            hide();
        } else {
            show(true);
        }

        return false;
    }

    /**
     * Handles fullscreen drags. On the first scroll after a press, the dominant axis picks the
     * mode. Horizontal selects seek. Vertical selects volume on the right two fifths of the
     * container width and brightness on the left two fifths, and the middle fifth leaves
     * sTouchMode unchanged. Later scroll steps then adjust in fixed amounts.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // y holds the start point's horizontal coordinate, which is compared against the width,
        // and x holds its vertical one. y2 is the current raw vertical position used for
        // brightness.
        float y = e1.getX();
        float x = e1.getY();
        int y2 = (int) e2.getRawY();

        int currentVolume = HkVideoManager.getInstance().getCurrentVolume();
        // The container width sets the two-fifths split, and the video height scales brightness
        // drags.
        int widthPixels = mediaPlayer.getContainer().getWidth();
        int heightPixels = getVideoHeight();

        if (isGestureDown) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                // Ties go to seek, because equal distances take the horizontal branch.
                sTouchMode = GESTURE_SEEK;
            } else {
                // right part of the view adjusts volume, left part adjusts brightness
                if (y > (double) widthPixels * 3 / 5) {
                    sTouchMode = GESTURE_VOLUME;
                } else if (y < (double) widthPixels * 2 / 5) {
                    sTouchMode = GESTURE_BRIGHTNESS;
                }
            }
        }

        // Seeking acts only during playback. distanceX is positive when the finger moves left, so
        // a leftward step of at least 2 dp rewinds 2 s and a rightward step advances 2 s. For
        // example, at 2,500 ms a leftward step jumps to 0, because 2,500 is not above 3,000. At
        // 59,000 of 60,000 ms, a rightward step clamps to 59,000, because 59,000 is not below
        // 58,400.
        if (sTouchMode == GESTURE_SEEK && isPlaying()) {
            int currentPosition = getCurrentPosition();
            int duration = getDuration();
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (distanceX >= DensityUtils.dip2px(mContext, 2.0f)) {
                    if (currentPosition > 3000) {
                        currentPosition -= 2000;
                    } else {
                        currentPosition = 0;
                    }
                    // The percent is passed along, but the TOUCH_SEEK layout shows only the time
                    // text and the direction background.
                    int progress = (int) (100f * currentPosition / duration);
                    showTouchFeedback(TOUCH_SEEK, progress, false, formatTime(currentPosition) + " / " + formatTime(duration));
                } else if (distanceX <= -DensityUtils.dip2px(mContext, 2.0f)) {
                    if (currentPosition < duration - 1600) {
                        currentPosition += 2000;
                    } else {
                        currentPosition = duration - 1000;
                    }
                    if (currentPosition < 0) {
                        currentPosition = 0;
                    }
                    int progress = (int) (100f * currentPosition / duration);
                    showTouchFeedback(TOUCH_SEEK, progress, true, formatTime(currentPosition) + " / " + formatTime(duration));
                }

                // Runs for every horizontally dominant step, including steps under 2 dp, which
                // seek to the unchanged current position and still report a seek.
                seekTo(currentPosition);
            }
        } else if (sTouchMode == GESTURE_VOLUME) {
            // distanceY is positive when the finger moves up. Each upward step of at least 2 dp
            // adds one volume unit, up to mMaxVolume, and each downward step removes one, down to
            // 0.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY >= DensityUtils.dip2px(mContext, 2.0f)) {
                    if (currentVolume < mMaxVolume) {
                        currentVolume++;
                    }
                } else if (distanceY <= -DensityUtils.dip2px(mContext, 2.0f)) {
                    if (currentVolume > 0) {
                        currentVolume--;
                    }
                }

                if (mediaPlayer != null) {
                    mediaPlayer.setMuted(currentVolume == 0);
                    updateMuteIcon();
                }

                // Integer percent for the overlay. For example, volume 7 of a maximum of 15 gives
                // 700 / 15 = 46.
                int progress = currentVolume * 100 / mMaxVolume;
                showTouchFeedback(TOUCH_VOLUME, progress, false, String.valueOf(progress));
                HkVideoManager.getInstance().setStreamVolume(currentVolume);
            }
        } else if (sTouchMode == GESTURE_BRIGHTNESS && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            float iw = heightPixels;
            // Captures the window brightness once. An unset or zero value becomes 0.5, and any
            // value left above 0 but not above 0.01 is raised to 0.01.
            if (originalBrightness < 0) {
                originalBrightness = activity.getWindow().getAttributes().screenBrightness;
                if (originalBrightness <= 0.00f)
                    originalBrightness = 0.50f;
                if (originalBrightness <= 0.01f)
                    originalBrightness = 0.01f;
            }

            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // New brightness is the baseline plus the vertical distance from the press point to
            // the current point, divided by the video height, then clamped to 0.01..1. For
            // example, a baseline of 0.5, a press at 600, a finger now at raw 400 and a height of
            // 800 give 0.5 + 200 / 800 = 0.75.
            attributes.screenBrightness = originalBrightness + (x - y2) / iw;
            if (attributes.screenBrightness > 1.0f)
                attributes.screenBrightness = 1.0f;
            else if (attributes.screenBrightness < 0.01f)
                attributes.screenBrightness = 0.01f;

            // The overlay shows a whole percent, so 0.75 appears as 75.
            int progress = (int) (100f * attributes.screenBrightness);
            showTouchFeedback(TOUCH_BRIGHTNESS, progress, false, String.valueOf(progress));
            activity.getWindow().setAttributes(attributes);
        }

        // Cleared after every scroll, so the mode is chosen only on the first scroll after a
        // press.
        isGestureDown = false;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Attaching a player refreshes the controls, hooks the player callbacks and reads the maximum
     * volume, in that order.
     */
    @Override
    public void setMediaPlayer(SailorVideoPlayer sailorPlayer) {
        super.setMediaPlayer(sailorPlayer);
        update();
        bindPlayerListeners();
        initData();
    }

    /**
     * Refreshes progress, buffer and time labels from the player. While status is 3, it
     * reschedules itself every 500 ms through MSG_UPDATE. Any other status ends that loop and
     * syncs the play-button animation instead.
     */
    @Override
    public void update() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.getStatus() == 3) {
            handler.removeMessages(MSG_UPDATE);
            handler.sendEmptyMessageDelayed(MSG_UPDATE, 500);
        } else {
            handler.removeMessages(MSG_UPDATE);
            updateAnimation();
        }

        int currentPosition = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // Skipped while the user drags or when the duration is not positive, which also avoids
        // dividing by zero. For example, 30,000 ms of 120,000 ms gives 250 on the 0..1000 bars.
        if (duration > 0 && !isSeeking) {
            long pos = 1000L * currentPosition / duration;
            progressBar.setProgress((int) pos);
            bottomProgressBar.setProgress((int) pos);
        }

        // Secondary progress uses the larger of the buffer percent and the extra info, scaled by
        // 10 onto the 1000-step bars, so 45 becomes 450.
        progressBar.setSecondaryProgress(Math.max(mediaPlayer.getBufferPercent(), mediaPlayer.getExtraInfo()) * 10);
        bottomProgressBar.setSecondaryProgress(Math.max(mediaPlayer.getBufferPercent(), mediaPlayer.getExtraInfo()) * 10);

        if (endTimeTv != null) {
            endTimeTv.setText(formatTime(duration));
        }
        if (currentTimeTv != null) {
            currentTimeTv.setText(formatTime(currentPosition));
        }
    }

    /**
     * Stores the value for the orientation callback and shows the controls. They auto-hide only
     * when the value is 1 or 2; otherwise any pending hide is cancelled.
     */
    @Override
    public void updateProgress(int curProgress) {
        orientation = curProgress;

        boolean isLandscape = (curProgress != 0) && (curProgress == 1 || curProgress == 2);
        show(isLandscape);
    }

    /**
     * Falls back to the activity's decor view when no player is attached. In that case the context
     * must be an Activity, or the cast throws ClassCastException.
     */
    @Override
    public View getVideoRootView() {
        if (mediaPlayer != null) {
            return mediaPlayer.getContainer();
        }

        Activity activity = (Activity) mContext;
        return activity.getWindow().getDecorView();
    }

    @Override
    public SailorVideoPlayer getSailorMediaPlayer() {
        if (mediaPlayer != null) {
            return mediaPlayer;
        }

        return null;
    }

    /**
     * Seek-bar drags stop the auto-hide timer and only record progress while moving. The seek
     * happens once, when the finger lifts.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        // Last user-chosen progress on the 0..1000 scale, or -1 while the thumb has not moved
        // during the current drag.
        int mProgress = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores the setProgress calls made by update, so only user drags are recorded.
            if (!fromUser || mediaPlayer == null) {
                return;
            }

            mProgress = progress;
        }

        // Removing MSG_HIDE_CONTROLLERS keeps the bar on screen for the whole drag, and isSeeking
        // stops update from moving the thumb.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            handler.removeMessages(MSG_HIDE_CONTROLLERS);
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // show(true) restarts the 3 s auto-hide once the drag ends.
            show(true);

            // A tap with no drag leaves mProgress at -1, so it does not seek. Otherwise 500 on a
            // 120,000 ms video seeks to 60,000 ms and then starts playback, even if it was paused.
            if (mProgress >= 0) {
                // The target position in ms, computed in long arithmetic so that the duration
                // times the progress cannot overflow int.
                long duration = (long) mediaPlayer.getDuration() * mProgress / 1000L;
                // When the player is already exactly at the target, both the seek and the start
                // are skipped.
                if (mediaPlayer.getCurrentPosition() != duration) {
                    mediaPlayer.seekTo((int) duration);
                    mediaPlayer.start();

                    if (currentTimeTv != null) {
                        currentTimeTv.setText(formatTime((int) duration));
                    }
                }
            }

            // Reset so that a following tap without a drag does not reuse this value.
            mProgress = -1;
            isSeeking = false;
        }
    };

    /**
     * Loads both button animations from assets. The listener classes below fill playComposition
     * and pauseComposition when loading finishes.
     */
    private void loadAnimations() {
        LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_play_shadow_btn.json", new sailor_Play_Composition_Listener());
        LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_pause_shadow_btn.json", new sailor_Pause_Composition_Listener());
    }

    /**
     * Consumes every touch on the start button. Only ACTION_DOWN has an effect: it plays the
     * animation whose end triggers play or pause.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startAnimation();
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }
            return true;
        }
    };

    /**
     * Stores the loaded play animation, which updateAnimation installs while the player is
     * playing.
     */
    private class sailor_Play_Composition_Listener implements OnCompositionLoadedListener {

        @Override
        public void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
            playComposition = composition;
        }
    }

    /**
     * Stores the loaded pause animation, which updateAnimation installs while the player is not
     * playing.
     */
    private class sailor_Pause_Composition_Listener implements OnCompositionLoadedListener {

        @Override
        public void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
            pauseComposition = composition;
        }
    }

    /**
     * Presses during a running animation are ignored, so the animation is not restarted before its
     * end listener fires.
     */
    private void startAnimation() {
        if (startBtn.isAnimating()) {
            return;
        }
        startBtn.playAnimation();
    }

    /**
     * Matches the button animation to the play state: the play composition while playing, the
     * pause composition otherwise. Progress 0 and speed 2.5 are set only when the composition
     * changes, so repeated calls do not restart the button.
     */
    private void updateAnimation() {
        if (mediaPlayer == null) {
            return;
        }
        final LottieComposition composition = mediaPlayer.isPlaying() ? playComposition : pauseComposition;
        if (composition != null && currentComposition != composition) {
            currentComposition = composition;
            startBtn.cancelAnimation();
            startBtn.setComposition(composition);
            startBtn.setProgress(0);
            startBtn.setSpeed((float) 2.5);
        }
    }

    public boolean isMute() {
        if (mediaPlayer != null) {
            return mediaPlayer.isMute();
        }
        return false;
    }

    /**
     * Formats milliseconds as minutes and seconds, two digits each. Minutes are not wrapped into
     * hours, so 3,725,000 ms gives 62:05.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;

        // formatter appends to the shared builder, so without this reset each result would also
        // contain every earlier one.
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void setInlineLayout(FrameLayout rootView) {
        if (mediaPlayer != null) {
            mediaPlayer.setInlineLayout(rootView);
        }
    }

    /**
     * Passes the URI and headers to the player, sets its stage info, and posts a size-change
     * message that reaches the listener as info code 102. Nothing happens without a player.
     */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        if (mediaPlayer != null) {
            mediaPlayer.setVideoURI(uri, headers);
            mediaPlayer.setStageInfo("Demo-TemplatePreviewPage", "", "");
            handler.sendEmptyMessage(MSG_ON_VIDEO_SIZE_CHANGE);
        }
    }

    public void setVideoTitle(String title) {
        videoTitleTv.setText(title);
    }

    /**
     * Releases the player and undoes the receiver and orientation registrations made in init. Call
     * it when the view is finished, since those registrations are held against mContext.
     */
    public void end() {
        if (mediaPlayer != null) {
            mediaPlayer.destory();
        }
        if (volumeReceiver != null) {
            mContext.unregisterReceiver(volumeReceiver);
        }
        if (screenReceiver != null) {
            mContext.unregisterReceiver(screenReceiver);
        }
        OrientationManager.unbind();
    }

    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    /**
     * These getters return 0 or false when no player is attached.
     */
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getVideoWidth() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoHeight();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    private View.OnClickListener muteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            toggleMute();
        }
    };

    /**
     * Flips the player's mute flag, then redraws the icon from the player's new state.
     */
    private void toggleMute() {
        switchMuteState();
        updateMuteIcon();
    }

    private void switchMuteState() {
        if (mediaPlayer != null) {
            mediaPlayer.setMuted(!mediaPlayer.isMute());
        }
    }

    /**
     * Picks the icon from the player's mute flag and the fullscreen state. An attached player is
     * required, because mediaPlayer is dereferenced directly.
     */
    private void updateMuteIcon() {
        if (mediaPlayer.isMute()) {
            muteIv.setImageResource(isFullscreen ? R.drawable.player_mute_fullscreen : R.drawable.player_mute);
        } else {
            muteIv.setImageResource(isFullscreen ? R.drawable.player_voice_fullscreen : R.drawable.player_voice);
        }
    }

    /**
     * Each click asks setFullscreenState for the opposite of isFullscreen at click time.
     */
    private View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        // toggled holds the requested state and is read from isFullscreen on every click.
        boolean toggled = false;

        @Override
        public void onClick(View view) {
            toggled = !isFullscreen;
            setFullscreenState(toggled);
        }
    };

    private View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            openMoreDialog();
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            reserveAction(false);
        }
    };

    private View.OnClickListener speedClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            toggleSpeed();
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            shareCurrentVideo();
        }
    };

    private View.OnClickListener screenShotClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            takeScreenShotOfPlayer();
        }
    };

    private View.OnClickListener replayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            replayVideo();
        }
    };

    /**
     * Reacts to device orientation levels, and -1 is ignored. Inline, a landscape level enters
     * fullscreen only if auto-rotate is on and the last updateProgress value is not 0, 2, 3 or 4.
     * In fullscreen, a landscape level becomes the activity's requested orientation, and portrait
     * exits fullscreen if auto-rotate is on.
     */
    private OrientationManager.OrientationCallback volumeChangeListener = new OrientationManager.OrientationCallback() {
        @Override
        public void onOrientationLevelChanged(int level) {
            if (level == -1) {
                return;
            }

            // levels 0 and 8 are the landscape orientations, 1 is portrait
            if (!isFullscreen) {
                if (OrientationManager.isAutoRotateEnabled(getContext()) && (level == 0 || level == 8)
                        && (orientation != 2 && orientation != 4)
                        && (orientation != 0 && orientation != 3)) {
                    enterFullscreenMode();
                }
            } else {
                if (level == 0 || level == 8) {
                    if (mContext instanceof Activity) {
                        // The activity is converted from translucent before the orientation
                        // request. Failures of setRequestedOrientation are swallowed, so a
                        // rejected request leaves the current orientation in place.
                        ScreenOrientationCompat.convertFromTranslucent((Activity) mContext);
                        try {
                            ((Activity) mContext).setRequestedOrientation(level);
                        } catch (Throwable ignored) {
                        }
                    }
                } else if (level == 1) {
                    if (OrientationManager.isAutoRotateEnabled(getContext())) {
                        exitFullscreenMode();
                    }
                }
            }
        }
    };

    /**
     * Only logs host notification codes 1, 2 and 4 to 7, and only when the object is non-null.
     * Other codes and null objects are ignored.
     */
    public void notify(int what, Object object) {
        switch (what) {
            case 1:
                if (object != null) {
                    LogUtils.d("SwanHostImpl", "notify host: what: NOTIFY_ENTER_FULLSCREEN, obj: " + object.toString());
                }
                break;

            case 2:
                if (object != null) {
                    LogUtils.d("SwanHostImpl", "notify host: what: NOTIFY_EXIT_FULLSCREEN, obj: " + object.toString());
                }
                break;

            case 4:
                if (object != null) {
                    LogUtils.d("SwanHostImpl", "notify host: what: NOTIFY_SET_HTTP_PROXY_HEADER, obj: " + object.toString());
                }
                break;

            case 5:
                if (object != null) {
                    LogUtils.d("SwanHostImpl", "notify host: what: NOTIFY_SET_VOLUME, obj: " + object.toString());
                }
                break;

            case 6:
                if (object != null) {
                    LogUtils.d("SwanHostImpl", "notify host: what: NOTIFY_SET_RATE, obj: " + object.toString());
                }
                break;

            case 7:
                if (object != null) {
                    LogUtils.d("SwanHostImpl", "notify host: what: NOTIFY_UPDATE_VIDEO_RECT, obj: " + object.toString());
                }
                break;
        }
    }

    /**
     * Switches the mode, then lays out the share panel for landscape or portrait.
     * setLandscapeLayout(false) still runs when exitFullscreenMode returned early because the
     * screenshot panel is showing.
     */
    private void setFullscreenState(boolean fullscreen) {
        if (fullscreen) {
            enterFullscreenMode();
        } else {
            exitFullscreenMode();
        }
        shareController.setLandscapeLayout(fullscreen);
    }

    /**
     * isFullscreen is set before applyFullscreenLayout, which reads it. The listener is told
     * afterwards through MSG_ON_FULLSCREEN.
     */
    private void enterFullscreenMode() {
        FullscreenController.enterFullscreen();

        isFullscreen = true;

        applyFullscreenLayout();
        handler.sendEmptyMessage(MSG_ON_FULLSCREEN);
    }

    /**
     * Leaving fullscreen is refused while the screenshot share panel is showing; isFullscreen
     * stays true and no exit message is sent.
     */
    private void exitFullscreenMode() {
        if (isScreenShotShowing()) {
            return;
        }

        FullscreenController.exitFullscreen();

        isFullscreen = false;

        applyFullscreenLayout();
        handler.sendEmptyMessage(MSG_EXIT_FULLSCREEN);
    }

    private boolean isScreenShotShowing() {
        return screenShotController != null && screenShotController.getSharePanel().isShown();
    }

    /**
     * Refreshes progress, shows the full control set and hides the thin bottom bar. During a seek
     * gesture it does nothing, leaving the overlay uncovered. With isShowControl true it schedules
     * an auto-hide in 3 s. With false, any pending hide is cancelled and the controls stay up, as
     * after completion.
     */
    private void show(boolean isShowControl) {
        if (sTouchMode == GESTURE_SEEK) {
            return;
        }

        update();
        if (!isControlsShowing) {
            currentTimeTv.setVisibility(View.VISIBLE);
            endTimeTv.setVisibility(View.VISIBLE);
            fullscreenBtn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            muteIv.setVisibility(View.VISIBLE);
            startBtn.setVisibility(View.VISIBLE);
            speedBtn.setVisibility(View.VISIBLE);
            bottomProgressBar.setVisibility(View.GONE);
            // Here the tab and the screenshot button follow FullscreenController's screen mode,
            // while applyFullscreenLayout follows isFullscreen.
            if (FullscreenController.getScreenMode() == 2) {
                controlTab.setVisibility(View.VISIBLE);
                screenShotBtn.setVisibility(View.VISIBLE);
            } else {
                controlTab.setVisibility(View.GONE);
                screenShotBtn.setVisibility(View.GONE);
            }
            isControlsShowing = true;
        }

        handler.removeMessages(MSG_HIDE_CONTROLLERS);
        if (isShowControl) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLERS, 3000);
        }
    }

    private void reserveAction(boolean reserve) {
    }

    /**
     * Fullscreen sets 20 dp side margins, a 70 dp control bar with 20 dp top padding and the
     * shrink icon. Inline restores 12 dp margins, a wrap-content bar with no padding and the
     * enlarge icon, and also closes the More popup.
     */
    private void applyFullscreenLayout() {
        if (isFullscreen) {
            controlTab.setVisibility(View.VISIBLE);
            screenShotBtn.setVisibility(View.VISIBLE);
            fullscreenBtn.setImageResource(R.drawable.video_view_fullscreen_shrink);
            RelativeLayout.LayoutParams muteParam = (RelativeLayout.LayoutParams) muteIv.getLayoutParams();
            if (muteParam != null) {
                muteParam.leftMargin = DisplayUtils.dip2px(mContext, 20);
                muteIv.setLayoutParams(muteParam);
            }

            RelativeLayout.LayoutParams fullParams = (RelativeLayout.LayoutParams) fullscreenBtn.getLayoutParams();
            if (fullParams != null) {
                fullParams.rightMargin = DisplayUtils.dip2px(mContext, 20);
                fullscreenBtn.setLayoutParams(fullParams);
            }

            RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
            barParams.height = DisplayUtils.dip2px(mContext, 70.0f);
            controlBar.setLayoutParams(barParams);
            controlBar.setPadding(0, DisplayUtils.dip2px(mContext, 20.0f), 0, 0);
        } else {
            controlTab.setVisibility(View.GONE);
            screenShotBtn.setVisibility(View.GONE);
            fullscreenBtn.setImageResource(R.drawable.video_view_fullscreen_enlarge);
            RelativeLayout.LayoutParams muteParam = (RelativeLayout.LayoutParams) muteIv.getLayoutParams();
            if (muteParam != null) {
                muteParam.leftMargin = DisplayUtils.dip2px(mContext, 12);
                muteIv.setLayoutParams(muteParam);
            }

            RelativeLayout.LayoutParams fullParams = (RelativeLayout.LayoutParams) fullscreenBtn.getLayoutParams();
            if (fullParams != null) {
                fullParams.rightMargin = DisplayUtils.dip2px(mContext, 12);
                fullscreenBtn.setLayoutParams(fullParams);
            }

            RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
            barParams.height = LayoutParams.WRAP_CONTENT;
            controlBar.setLayoutParams(barParams);
            controlBar.setPadding(0, DisplayUtils.dip2px(mContext, 0), 0, 0);

            dismissMoreDialog();
        }
    }

    private void openMoreDialog() {
        LogUtils.d("SwanHostImpl", "clickFullMore");
        moreDialog.show(SailorVideoPlayerControllerView.this, null);
    }

    private void dismissMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
    }

    /**
     * True only while FlagHolder is disabled and the More popup is showing. onTouchEvent then
     * closes the popup instead of handling the gesture.
     */
    public boolean shouldInterceptTouch() {
        if (!FlagHolder.getInstance().isEnabled() && moreDialog != null && moreDialog.isShowing()) {
            return true;
        }

        return false;
    }

    /**
     * Shows the gesture overlay and hides the controls first. After each dismissal, the overlay
     * and its child views are rebuilt on first use. TOUCH_SEEK shows the time-text view; every
     * other type shows the icon, bar and percent text.
     */
    private void showTouchFeedback(int type, int percent, boolean isPlus, String content) {
        hide();

        if (touchDialog == null) {
            View containerView = inflate(mContext, R.layout.video_touch_dialog, null);

            touchInsideView = containerView.findViewById(R.id.touch_inside_view);
            touchIconIv = containerView.findViewById(R.id.touch_icon_iv);
            touchProgressBar = containerView.findViewById(R.id.touch_progressbar);
            touchPercentTv = containerView.findViewById(R.id.touch_percent_tv);

            touchProgressView = containerView.findViewById(R.id.view_touch_progress);
            touchProgressTv = containerView.findViewById(R.id.touch_progress_tv);

            touchDialog = new OverlayContainer(this);
            touchDialog.setOverlay(containerView);
        }
        if (!touchDialog.isShowing()) {
            touchDialog.show();
        }

        if (type == TOUCH_SEEK) {
            touchProgressView.setVisibility(VISIBLE);
            touchInsideView.setVisibility(GONE);
        } else {
            touchProgressView.setVisibility(GONE);
            touchInsideView.setVisibility(VISIBLE);
        }

        switch (type) {
            case TOUCH_VOLUME:
                touchIconIv.setImageResource(percent > 0 ? R.drawable.video_volume_icon : R.drawable.video_volume_zero_icon);
                if (touchProgressBar.getVisibility() != View.VISIBLE) {
                    touchProgressBar.setVisibility(View.VISIBLE);
                }
                touchProgressBar.setProgress(percent);
                touchPercentTv.setText(content);
                break;

            case TOUCH_BRIGHTNESS:
                touchIconIv.setImageResource(R.drawable.video_brightness_icon);
                if (touchProgressBar.getVisibility() != View.VISIBLE) {
                    touchProgressBar.setVisibility(View.VISIBLE);
                }
                touchProgressBar.setProgress(percent);
                touchPercentTv.setText(content);
                break;

            case TOUCH_SEEK:
                // Empty text leaves the seek view as it was.
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                // The direction background changes only when the text changes, so repeated steps
                // held at a clamp keep the last arrow.
                boolean isSame = TextUtils.equals(touchProgressTv.getText(), content);
                touchProgressTv.setText(content);
                if (!isSame) {
                    touchProgressTv.setBackgroundResource(isPlus ? R.drawable.iv_touch_progress_next : R.drawable.iv_touch_progress_prev);
                }
                break;

            case TOUCH_FULLSCREEN:
                touchIconIv.setImageResource(R.drawable.video_touch_outside_icon);
                if (touchProgressBar.getVisibility() == View.VISIBLE) {
                    touchProgressBar.setVisibility(View.GONE);
                }
                touchPercentTv.setText(content);
                break;

            case TOUCH_IDLE:
                touchIconIv.setImageResource(R.drawable.video_scale_icon);
                if (touchProgressBar.getVisibility() == View.VISIBLE) {
                    touchProgressBar.setVisibility(View.GONE);
                }

                touchPercentTv.setText(content);
                break;
        }
    }

    /**
     * Fades the overlay out and drops the reference, so the next showTouchFeedback inflates a new
     * one.
     */
    private void dismissTouchFeedback() {
        if (touchDialog != null) {
            touchDialog.fadeOut();
            touchDialog = null;
        }
    }

    /**
     * During playback, cycles 1.25x, 1.5x, 2x, 1x and then 1.25x again; from SPEED_MODE_NONE the
     * first press selects 1.25x. When not playing, a toast is shown and the mode is unchanged.
     */
    private void toggleSpeed() {
        if (isPlaying()) {
            int typeValue = (speedType == SPEED_MODE_REAL1) ? SPEED_MODE_1DOT25 : (speedType + 1);
            setSpeedType(typeValue);
        } else {
            MToast.showFullScreenToastMessage(mContext, R.string.speed_play_disable_tip);
        }
    }

    /**
     * Re-reads the share entity from the hosting context on each tap, so a later change in the
     * host is used. A null entity shows a toast instead.
     */
    private void shareCurrentVideo() {
        if (mContext instanceof SailorActionHandler) {
            shareEntity = ((SailorActionHandler) mContext).getShareEntity();
            if (shareEntity != null) {
                BaseCollector.share(mContext, this, shareEntity, null);
            } else {
                MToast.showFullScreenToastMessage(mContext, R.string.sailor_share_empty);
            }
        }
    }

    /**
     * Requests a snapshot. The bitmap arrives later through the snapshot listener set in
     * bindPlayerListeners, which calls displayScreenShot.
     */
    private void takeScreenShotOfPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.takeSnapshot();
        }
    }

    /**
     * Rebuilds the screenshot overlay if it is absent, the same way initViews builds it, then
     * shows the bitmap and schedules it to hide after 6 s.
     */
    private void displayScreenShot(Bitmap bitmap) {
        if (screenShotController == null) {
            screenShotController = new SailorScreenShotController(mContext);
            screenShotController.setVideoCallback(this);
            screenShotController.setControllerCallback(screenShotCallback);
            RelativeLayout.LayoutParams screenShotParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            screenShotController.setLayoutParams(screenShotParams);
            addView(screenShotController);
        }
        screenShotController.onScreenShot(bitmap);
        scheduleHideScreenShot();
    }

    /**
     * Cancelling first leaves only the latest 6 s timer pending.
     */
    private void scheduleHideScreenShot() {
        cancelHideScreenShot();
        handler.postDelayed(hideScreenShotTask, 6000L);
    }

    private void cancelHideScreenShot() {
        handler.removeCallbacks(hideScreenShotTask);
    }

    /**
     * Opening the share panel toggles playback through autoPlayPauseState, closing it resumes
     * playback, and the panel shares the entity last read by this view.
     */
    private SailorScreenShotController.ControllerCallback screenShotCallback = new SailorScreenShotController.ControllerCallback() {
        @Override
        public void notifyPanelOpen() {
            autoPlayPauseState();
        }

        @Override
        public void notifyShotStart() {
            scheduleHideScreenShot();
        }

        @Override
        public ShareEntity getShareEntity() {
            return shareEntity;
        }

        @Override
        public void onClose() {
            resume();
        }
    };

    private Runnable hideScreenShotTask = new Runnable() {
        @Override
        public void run() {
            // Hides the screenshot view only if its share panel is not showing.
            if (screenShotController != null && !screenShotController.getSharePanel().isShown()) {
                screenShotController.setVisibility(GONE);
            }
        }
    };

    /**
     * Seeks to 0 and starts. The listener receives the seek info before the play event, both
     * through the handler.
     */
    private void replayVideo() {
        seekTo(0);
        startPlayback();
        reserveAction(true);
    }

    private void setSpeedType(int type) {
        applySpeed(type, true);
    }

    /**
     * Out-of-range values fall back to SPEED_MODE_NONE. When the mode changes, it sets the button
     * label and the rate, and spins speedingView if the speed button is visible; for example,
     * SPEED_MODE_2 spins 1080 degrees over 1,000 ms and sets 2x. The rate is sent to the player on
     * every call, even when the mode is unchanged.
     */
    public void applySpeed(int speedValue, boolean performAnimation) {
        if (speedValue < 0 || speedValue > 4) {
            speedValue = 0;
        }

        if (speedType != speedValue) {
            speedType = speedValue;

            boolean showAnimation = false;
            int rotation = 0;
            int durationAnimation = rotation;
            int normalSpeedRes = R.string.speed_play;

            switch (speedType) {
                case SPEED_MODE_1DOT25:
                    normalSpeedRes = R.string.speed_play_x1_25;
                    mSpeed = 1.25f;
                    rotation = 720;
                    durationAnimation = 1000;
                    break;

                case SPEED_MODE_1DOT5:
                    normalSpeedRes = R.string.speed_play_x1_5;
                    mSpeed = 1.5f;
                    rotation = 720;
                    durationAnimation = 1000;
                    break;

                case SPEED_MODE_2:
                    normalSpeedRes = R.string.speed_play_x2;
                    mSpeed = 2f;
                    rotation = 1080;
                    durationAnimation = 1000;
                    break;

                // Without animation, the label stays at the plain speed text and no spin runs;
                // only the rate returns to 1x.
                case SPEED_MODE_REAL1:
                    if (performAnimation) {
                        normalSpeedRes = R.string.speed_play_x1;
                        rotation = 720;
                        durationAnimation = 1500;
                        mSpeed = 1.0f;
                    } else {
                        mSpeed = 1.0f;
                    }
                    break;

                default:
                case SPEED_MODE_NONE:
                    mSpeed = 1.0f;
                    break;
            }

            if (rotation != 0) {
                showAnimation = true;
            }
            speedBtn.setText(normalSpeedRes);
            // Cancelling a running spin calls its cancel listener, which resets and hides the
            // view, so each new rotation starts from 0.
            speedingView.animate().cancel();
            speedingView.setRotation(0);
            // The spin is skipped when the speed button is hidden, as it is while the controls are
            // hidden.
            showAnimation = showAnimation && speedBtn.getVisibility() == View.VISIBLE;
            speedingView.setVisibility(showAnimation ? View.VISIBLE : View.INVISIBLE);

            if (showAnimation) {
                speedingView.animate()
                        .rotation(rotation)
                        .setDuration(durationAnimation)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                speedingView.setRotation(0);
                                speedingView.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                speedingView.setVisibility(View.INVISIBLE);
                            }
                        })
                        .start();
            }
        }

        // reset speed
        setSpeed(mSpeed);
    }

    /**
     * Toggles by player status: 0 or 2 starts playback, 1 pauses, and any other status changes
     * nothing. The controls are then shown with auto-hide.
     */
    private void autoPlayPauseState() {
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.getStatus() == 0 || mediaPlayer.getStatus() == 2) {
            startPlayback();
        } else if (mediaPlayer.getStatus() == 1) {
            playPause();
        }
        show(true);
    }

    /**
     * Starts the player, re-enables orientation tracking, reports MSG_PLAY_START and syncs the
     * button. The orientation and listener steps run even without a player.
     */
    public void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

        OrientationManager.enable();
        handler.sendEmptyMessage(MSG_PLAY_START);
        updateAnimation();
    }

    /**
     * Reports MSG_PLAY_PAUSE and syncs the button even when no player is attached.
     */
    public void playPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

        handler.sendEmptyMessage(MSG_PLAY_PAUSE);
        updateAnimation();
    }

    /**
     * Every seek is reported to the listener with the target position boxed as an Integer in
     * msg.obj, which MessageHandler forwards as info code 104.
     */
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }

        Message message = new Message();
        message.what = MSG_PLAY_SEEK;
        message.obj = pos;
        handler.sendMessage(message);
    }

    /**
     * Seeks to the current position before starting, which also sends a seek report. A negative
     * position skips both steps.
     */
    public void resume() {
        int currentPosition = getCurrentPosition();
        if (currentPosition < 0) {
            return;
        }

        seekTo(currentPosition);
        startPlayback();
    }

    /**
     * Collapses the overlay to the thin bottom progress bar. The mute icon stays visible while
     * muted, so the muted state remains shown. Any pending auto-hide is cancelled.
     */
    public void hide() {
        if (isControlsShowing) {
            controlTab.setVisibility(View.GONE);
            currentTimeTv.setVisibility(View.GONE);
            endTimeTv.setVisibility(View.GONE);
            fullscreenBtn.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (isMute()) {
                muteIv.setVisibility(View.VISIBLE);
            } else {
                muteIv.setVisibility(View.GONE);
            }
            startBtn.setVisibility(View.GONE);
            speedBtn.setVisibility(View.GONE);
            screenShotBtn.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(View.VISIBLE);

            isControlsShowing = false;
        }
        handler.removeMessages(MSG_HIDE_CONTROLLERS);
    }

    /**
     * Replaces the listener on this view and on the handler. The handler reads the field when a
     * message is handled, so messages already queued go to the new listener.
     */
    public void setOnSailorPlayListener(VideoPlayer.VideoPlayerListener listener) {
        playerListener = listener;
        handler.setPlayerListener(playerListener);
    }

    /**
     * Registers the player callbacks. On prepared, the controls are shown with auto-hide; on
     * completion, they are shown without it. Both then notify the listener. Info and error events
     * are forwarded through the handler, and snapshots go to displayScreenShot.
     */
    private void bindPlayerListeners() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnPreparedListener(new CyberPlayerManager.OnPreparedListener() {

            @Override
            public void onPrepared() {
                show(true);
                handler.sendEmptyMessage(MSG_PREPARED);
            }
        });
        mediaPlayer.setOnCompletionListener(new CyberPlayerManager.OnCompletionListener() {

            @Override
            public void onCompletion() {
                show(false);
                handler.sendEmptyMessage(MSG_PLAY_ENDED);
            }
        });

        mediaPlayer.setOnInfoListener(new CyberPlayerManager.OnInfoListener() {

            @Override
            public boolean onInfo(int what, int extra, Object extras) {
                // The info code travels in arg1 and the extras object in obj; the int extra
                // argument is not forwarded.
                Message message = new Message();
                message.arg1 = what;
                message.obj = extras;
                message.what = MSG_ON_ON_INFO;

                handler.sendMessage(message);

                return true;
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new CyberPlayerManager.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(int width, int height, int widthSar, int heightSar) {

            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new CyberPlayerManager.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(int percent) {

            }
        });

        mediaPlayer.setOnErrorListener(new CyberPlayerManager.OnErrorListener() {

            @Override
            public boolean onError(int what, int extra, Object info) {
                // The error code is boxed into obj, and MessageHandler unboxes it as an Integer.
                Message message = new Message();
                message.what = MSG_ON_ERROR;
                message.obj = what;

                handler.sendMessage(message);
                return false;
            }
        });

        mediaPlayer.setOnSnapShotCompleteListener(new ICyberVideoView.OnSnapShotCompleteListener() {

            @Override
            public void onSnapShotComplete(Bitmap bitmap) {
                displayScreenShot(bitmap);
            }
        });
    }

    /**
     * Static, with a weak reference to the view, so queued messages do not keep a detached view
     * alive. Hide and update messages are dropped once the view is collected, while the listener
     * cases need only the stored listener.
     */
    static class MessageHandler extends Handler {

        private WeakReference<SailorVideoPlayerControllerView> controllerRef;
        private VideoPlayer.VideoPlayerListener playerListener;

        public MessageHandler(SailorVideoPlayerControllerView controller) {
            controllerRef = new WeakReference<>(controller);
        }

        public void setPlayerListener(VideoPlayer.VideoPlayerListener listener) {
            playerListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Every case except hide and update logs, then calls the listener, and does nothing
            // when no listener is set.
            switch (msg.what) {
                case MSG_HIDE_CONTROLLERS:
                    if (controllerRef != null && controllerRef.get() != null) {
                        controllerRef.get().hide();
                    }
                    break;

                case MSG_UPDATE:
                    if (controllerRef != null && controllerRef.get() != null) {
                        controllerRef.get().update();
                    }
                    break;

                case MSG_PLAY_START:
                    if (playerListener != null) {
                        LogUtils.d("SwanHostImpl", "playStart, callBack sailor onPlayed");
                        playerListener.onPlayed();
                    }
                    break;

                case MSG_PLAY_PAUSE:
                    if (playerListener != null) {
                        LogUtils.d("SwanHostImpl", "playPaused, callBack sailor onPaused");
                        playerListener.onPaused();
                    }
                    break;

                case MSG_PREPARED:
                    if (playerListener != null) {
                        LogUtils.d("SwanHostImpl", "prepared, callBack sailor onPrepared");
                        playerListener.onPrepared();
                    }
                    break;

                case MSG_PLAY_ENDED:
                    if (playerListener != null) {
                        LogUtils.d("SwanHostImpl", "playEnded, callBack sailor onEnded");
                        playerListener.onEnded();
                    }
                    break;

                case MSG_ON_ERROR:
                    if (playerListener != null) {
                        LogUtils.d("SwanHostImpl", "onError, callBack sailor onError");
                        playerListener.onError((Integer)msg.obj);
                    }
                    break;

                case MSG_ON_ON_INFO:
                    if (playerListener != null) {
                        LogUtils.d("SwanHostImpl", "onInfo, callBack sailor onInfo, what: " + msg.arg1 + ", obj: " + msg.obj);
                        playerListener.onInfo(msg.arg1, msg.obj);
                    }
                    break;

                // Size change, fullscreen entry, fullscreen exit and seek all reach the listener
                // through onInfo, with codes 102, 105, 101 and 104 respectively.
                case MSG_ON_VIDEO_SIZE_CHANGE:
                    if (playerListener != null) {
                        playerListener.onInfo(102, false);
                    }
                    break;

                case MSG_ON_FULLSCREEN:
                    if (playerListener != null) {
                        LogUtils.d("SwanHostImpl", "callback sailor enter fullscreen");
                        playerListener.onInfo(105, null);
                    }
                    break;

                case MSG_EXIT_FULLSCREEN:
                    if (playerListener != null) {
                        LogUtils.d("SwanHostImpl", "callback sailor exit fullscreen");
                        playerListener.onInfo(101, null);
                    }
                    break;

                case MSG_PLAY_SEEK:
                    if (playerListener != null) {
                        LogUtils.d("SwanHostImpl", "callback sailor on seek: " + msg.obj);
                        playerListener.onInfo(104, msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
