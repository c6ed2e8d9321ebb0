/*
 * Drives the control overlay of a small floating video window: it inflates the buttons, maps a
 * playback state code to a play-button icon and a set of visible controls, and shows a dismissible
 * tip bubble. Every show or hide is posted to a main-looper Handler, which records the code of the
 * last message it handled in pendingAction so that refreshPlayState can toggle the overlay on a
 * tap. Delayed messages do three things: they hide the controls 3 s after showing them during
 * playback, swap the replay controls for play controls after 4 s, and close the tip after 4 s.
 * destroy cancels all pending messages.
 */
package com.baidu.haokan.app.hkvideoplayer.small;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.lorvidor.elvetor.R;

public class NewSmallWindowView extends FrameLayout {

    private static final int MSG_SHOW_TIP = 1;
    private static final int MSG_HIDE_CONTROLS = 2;
    private static final int MSG_SHOW_CONTROLS = 3;
    private static final int MSG_SHOW_REPLAY_CONTROLS = 4;
    private static final int MSG_SHOW_PLAY_CONTROLS = 5;
    private static final int MSG_HIDE_TIP = 6;

    public View closeButton;
    public View fullButton;
    public View settingButton;
    public ImageView playButton;
    public View prevButton;
    public View nextButton;
    public View replayButton;
    public View rootView;
    public HkVideoView videoView;

    public View bubbleTipView;
    public TextView tipTextView;

    public int state = 0; // 2 - 播放中 / 6 - 播放完成
    /**
     * Code of the last message the handler processed, or 0 before any has run; refreshPlayState
     * reads it to tell whether the overlay is currently shown.
     */
    public int pendingAction = 0;

    public NewSmallWindowView(Context context) {
        this(context, null);
    }

    public NewSmallWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewSmallWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor. In big-screen mode the setting button starts hidden, and
     * setSettingButtonVisibility keeps it hidden there afterwards.
     */
    public void init() {
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.small_window_view_new, this, true);
        this.closeButton = this.rootView.findViewById(R.id.iv_small_new_close);
        this.fullButton = this.rootView.findViewById(R.id.iv_small_new_full);
        this.settingButton = this.rootView.findViewById(R.id.iv_small_new_set);
        this.playButton = (ImageView) this.rootView.findViewById(R.id.iv_small_new_play);
        this.nextButton = this.rootView.findViewById(R.id.iv_small_new_next);
        this.prevButton = this.rootView.findViewById(R.id.iv_small_new_prev);
        this.replayButton = this.rootView.findViewById(R.id.iv_small_new_replay);
        this.bubbleTipView = this.rootView.findViewById(R.id.small_bubble_tip_view);
        this.tipTextView = (TextView) this.rootView.findViewById(R.id.small_entry_bubble_text);
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            setSettingButtonVisibility(INVISIBLE);
        }
    }

    /**
     * One listener serves all seven buttons, so it must tell them apart by view. Taps on the tip
     * bubble are not forwarded; they only dismiss the bubble.
     */
    public void setChildClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
        fullButton.setOnClickListener(listener);
        settingButton.setOnClickListener(listener);
        playButton.setOnClickListener(listener);
        nextButton.setOnClickListener(listener);
        prevButton.setOnClickListener(listener);
        replayButton.setOnClickListener(listener);

        bubbleTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBubbleTip();
            }
        });
    }

    /**
     * Stores the state and picks the overlay. States 0 and 5 show the play icon with all controls.
     * State 2 shows the pause icon and hides the controls at once. State 6 shows the replay icon
     * with only the replay control. Any other code just hides the controls.
     */
    public void setStateAndUi(int state) {
        this.state = state;
        switch (state) {
            case 0:
            case 5:
                playButton.setImageResource(R.drawable.small_new_play);
                mHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                break;
            case 2:
                playButton.setImageResource(R.drawable.small_new_pause);
                // 播放时自动隐藏按钮
                scheduleControlsHide();
                break;
            case 6:
                playButton.setImageResource(R.drawable.small_new_replay);
                mHandler.sendEmptyMessage(MSG_SHOW_REPLAY_CONTROLS);
                break;
            default:
                scheduleControlsHide();
                break;
        }
    }

    /**
     * Toggles the overlay on a tap. While playing, the last message is MSG_HIDE_CONTROLS, so a tap
     * shows the controls and rescheduleHideDelayed hides them again 3 s later. A second tap within
     * those 3 s sees MSG_SHOW_CONTROLS and hides them now. Taps are ignored in state 6.
     */
    public void refreshPlayState() {
        if (state == 6) { // Replay
            return;
        }

        if (pendingAction == MSG_SHOW_CONTROLS) {
            mHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
        } else {
            mHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each time the window becomes visible while the helper reports it enabled, the tip bubble
        // is shown and the tip counter goes up. Hiding the window, as destroy does, posts nothing.
        if (visibility == VISIBLE && SmallWindowHelper.isEnabled()) {
            mHandler.sendEmptyMessage(MSG_SHOW_TIP);
            SmallWindowHelper.increaseCloseSetTipCount();
        }
    }

    /**
     * Keeps the layout's own text when the config or its small tip is null or empty. The setting
     * button is forced visible, and while the bubble stays up, requests to hide it are ignored.
     * The bubble closes itself after 4 s.
     */
    private void showBubbleTip() {
        SmallWindowConfigEntity config = SmallWindowHelper.getAutoPlayConfig();
        if (config != null && !TextUtils.isEmpty(config.getSmallTip())) {
            tipTextView.setText(config.getSmallTip());
        }
        setSettingButtonVisibility(VISIBLE);
        bubbleTipView.setVisibility(VISIBLE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 4000);
    }

    /**
     * The bubble must be gone before the hide runs; otherwise setSettingButtonVisibility would
     * refuse to hide the setting button.
     */
    public void hideBubbleTip() {
        bubbleTipView.setVisibility(GONE);
        scheduleControlsHide();
    }

    /**
     * A null argument or a different subclass is ignored, and the earlier reference is kept.
     */
    public void setHkVideoView(HkBaseVideoView hkBaseVideoView) {
        if (hkBaseVideoView instanceof HkVideoView) {
            this.videoView = (HkVideoView) hkBaseVideoView;
        }
    }

    /**
     * Hides the window first, then drops every pending message so that no delayed show or hide
     * touches the views after teardown, and finally hides the video and releases the reference.
     */
    public void destroy() {
        hideWindow();
        mHandler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.hideVideoView();
        }
        videoView = null;
    }

    private void hideWindow() {
        setVisibility(GONE);
    }

    /**
     * Cancels any pending delayed hide and the pending switch from replay to play controls, then
     * hides immediately, so an earlier delayed message cannot bring the controls back later.
     */
    private void scheduleControlsHide() {
        mHandler.removeMessages(MSG_HIDE_CONTROLS);
        mHandler.removeMessages(MSG_SHOW_PLAY_CONTROLS);
        mHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
    }

    private void hideControls() {
        fullButton.setVisibility(INVISIBLE);
        setSettingButtonVisibility(INVISIBLE);
        playButton.setVisibility(INVISIBLE);
        setNextButtonVisibility(INVISIBLE);
        setPrevButtonVisibility(INVISIBLE);
        replayButton.setVisibility(INVISIBLE);
    }

    private void showNormalControls() {
        fullButton.setVisibility(VISIBLE);
        setSettingButtonVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        setNextButtonVisibility(VISIBLE);
        setPrevButtonVisibility(VISIBLE);
        replayButton.setVisibility(INVISIBLE);
    }

    /**
     * Only the replay button remains; prev, next and setting are hidden whatever their guards say.
     */
    private void showReplayControls() {
        replayButton.setVisibility(VISIBLE);
        fullButton.setVisibility(INVISIBLE);
        setSettingButtonVisibility(INVISIBLE);
        playButton.setVisibility(INVISIBLE);
        setNextButtonVisibility(INVISIBLE);
        setPrevButtonVisibility(INVISIBLE);
    }

    private void showPlayControls() {
        fullButton.setVisibility(VISIBLE);
        setSettingButtonVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        setNextButtonVisibility(VISIBLE);
        setPrevButtonVisibility(VISIBLE);
        replayButton.setVisibility(INVISIBLE);
    }

    /**
     * Two guards apply. While the tip bubble is visible, any request other than VISIBLE is
     * dropped, and in big-screen mode VISIBLE becomes INVISIBLE. For example, hideControls during
     * the tip leaves the setting button as it was.
     */
    private void setSettingButtonVisibility(int visibility) {
        if (bubbleTipView.getVisibility() == VISIBLE && visibility != VISIBLE) {
            return;
        }
        if (visibility == VISIBLE && IndexImmersiveMode.isBigScreenEnabled()) {
            visibility = INVISIBLE;
        }
        settingButton.setVisibility(visibility);
    }

    /**
     * Shows prev only when a controller callback exists and allows going back; without a video
     * view it stays invisible.
     */
    private void setPrevButtonVisibility(int visibility) {
        if (visibility == VISIBLE) {
            HkBaseVideoView.ControlCallback controlListener = getControllerListener();
            if (controlListener == null || !controlListener.canGoPrev()) {
                visibility = INVISIBLE;
            }
        }
        prevButton.setVisibility(visibility);
    }

    /**
     * Same rule as prev, using canGoNext.
     */
    private void setNextButtonVisibility(int visibility) {
        if (visibility == VISIBLE) {
            HkBaseVideoView.ControlCallback controlListener = getControllerListener();
            if (controlListener == null || !controlListener.canGoNext()) {
                visibility = INVISIBLE;
            }
        }
        nextButton.setVisibility(visibility);
    }

    /**
     * Bound to the main looper, so all view changes run on the UI thread in the order the messages
     * arrive.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Recorded before dispatch, so even a hide that is skipped in state 6 counts as the
            // last action.
            pendingAction = msg.what;
            switch (pendingAction) {
                case MSG_SHOW_TIP:
                    showBubbleTip();
                    break;
                case MSG_HIDE_CONTROLS:
                    // 播放完成状态不隐藏
                    if (canReplay()) {
                        hideControls();
                    }
                    break;
                case MSG_SHOW_PLAY_CONTROLS:
                    // Runs 4 s after the replay controls appear; it clears the video view's
                    // playback state and then replaces those controls with the normal set.
                    if (videoView != null) {
                        videoView.clearPlaybackState();
                    }
                    showPlayControls();
                    break;
                case MSG_SHOW_CONTROLS:
                    showNormalControls();
                    rescheduleHideDelayed();
                    break;
                case MSG_SHOW_REPLAY_CONTROLS:
                    showReplayControls();
                    sendEmptyMessageDelayed(MSG_SHOW_PLAY_CONTROLS, 4000);
                    break;
                case MSG_HIDE_TIP:
                    hideBubbleTip();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Acts only while playing: it replaces any pending hide and replay switch with a single hide 3
     * s from now, so a paused or finished overlay stays up.
     */
    private void rescheduleHideDelayed() {
        if (isPlaying()) {
            mHandler.removeMessages(MSG_HIDE_CONTROLS);
            mHandler.removeMessages(MSG_SHOW_PLAY_CONTROLS);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
        }
    }

    /**
     * With no video view this is false even in state 2; otherwise either the view's own playing
     * flag or state 2 is enough.
     */
    private boolean isPlaying() {
        return videoView != null && (videoView.isPlaying() || state == 2);
    }

    private HkBaseVideoView.ControlCallback getControllerListener() {
        if (videoView != null) {
            return videoView.getControllerListener();
        }
        return null;
    }

    /**
     * True for every state except 6; it gates MSG_HIDE_CONTROLS.
     */
    private boolean canReplay() {
        return state != 6;
    }
}
