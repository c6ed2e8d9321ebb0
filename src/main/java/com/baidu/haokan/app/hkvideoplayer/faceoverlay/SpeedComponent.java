/*
 * Runs a playback-speed button laid over the video player. Each tap while the video plays steps
 * through the speed levels, sets the player's rate, spins a ring view, sends an hk_speed_change
 * event and logs click and time-spent statistics. Player events drive the rest: a full or half
 * screen switch resizes and moves the button, new video data may restore a saved speed and show a
 * timed tip popup, and leaving the preparing state re-applies the stored index. speedIndex decides
 * the label, rate, ring spin and button visibility, while the SpeedSettings singleton keeps the
 * index and flags between videos. initComponent must run first, because applySpeed,
 * refreshVisibility and updateSizeForScreen use the views it looks up without null checks.
 */
package com.baidu.haokan.app.hkvideoplayer.faceoverlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.event.ActionEvent;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedConfig;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedSettings;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 2倍速播放
 */
public class SpeedComponent extends AbsLayerComponent implements View.OnClickListener {
    /**
     * Layer root: the supplied rootView when there is one, otherwise video_speed_layout inflated
     * with no parent; getContentView returns it.
     */
    public ViewGroup mContainer;
    /**
     * Speed level 0 to 4: 0 is the start state, 1 is 1.25x, 2 is 1.5x, 3 is 2x, and 4 is 1x
     * reached by cycling. applySpeed turns any other value into 0.
     */
    public int speedIndex = 0;
    public Button speedButton;
    /**
     * Rate derived from speedIndex in applySpeed, then passed to the player and carried in the
     * hk_speed_change event.
     */
    public float mSpeed = 1;
    public int speedOption = 0;
    /**
     * Ring around the button, spun when a level with a non-zero rotation is applied and hidden
     * again when the spin ends.
     */
    public View speedingView;
    /**
     * Wall-clock milliseconds of the last speed change. A value of 0 means no start point yet, so
     * cycleSpeed logs no duration.
     */
    public long lastSpeedTime;
    /**
     * Tip popup, built on the first showSpeedTip call and reused afterwards.
     */
    public PopupWindow tipPopup;
    /**
     * Schedules the delayed tip show and its auto-dismiss. Clearing all of its callbacks cancels
     * both.
     */
    public Handler tipHandler;
    public Button screenShotButton;

    public SpeedComponent() {
        super();
    }

    public SpeedComponent(ViewGroup videoView) {
        super(videoView);
    }

    /**
     * Picks the container before the views are looked up. initData then attaches the click
     * listener, so speed_btn must exist in the layout.
     */
    @Override
    public void initComponent() {
        if (rootView != null) {
            mContainer = rootView;
        } else {
            mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        }
        speedButton = (Button) findViewById(R.id.speed_btn);
        speedingView = findViewById(R.id.speeding_view);
        screenShotButton = (Button) findViewById(R.id.screen_shot_btn);
        initData();
    }

    private void initData() {
        speedButton.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    /**
     * Only the speed button has this listener attached, and only its id is acted on.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.speed_btn) {
            cycleSpeed();
        }

    }

    /**
     * The parent handles the event first. A video size change is matched here but needs no work.
     */
    @Override
    public void onEventNotify(VideoEvent event) {
        LogUtils.d("AbsLayerComponent", "onEventNotify act=" + event.getAction());
        super.onEventNotify(event);
        switch (event.getAction()) {
            case "layer_event_switch_full":
            case "layer_event_switch_half":
                updateSizeForScreen(isFullScreen());
                break;
            case "player_event_video_size_changed":
                break;
            case "player_event_set_data":
                onVideoDataSet();
                break;
            default:
                break;
        }
    }

    /**
     * Runs once the status leaves PREPARING, whatever the new status is. It re-applies the stored
     * index without a spin and recomputes visibility.
     */
    @Override
    public void onPlayerStatusChanged(PlayerStatus oldStatus, PlayerStatus newStatus) {
        super.onPlayerStatusChanged(oldStatus, newStatus);
        if (PlayerStatus.PREPARING == oldStatus) {
            updateForVideoState(false, true);
        }
    }

    /**
     * The lock flag is passed as isShow. Locking forces the button visible, and unlocking hides it
     * unless speedIndex is 1, 2 or 3.
     */
    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        updateSpeedVisibility(locked);
    }

    private void cycleSpeed() {
        if (getHkPlayer().isPlaying()) {
            VideoEntity videoEntity = getHkPlayer().getVideoEntity();
            long currentTime = System.currentTimeMillis();
            // Integer division truncates, so 2999 ms becomes 2 s.
            long totalSeconds = (currentTime - lastSpeedTime) / 1000;
            // Logs the time spent at the old level, labelled by getSpeedType before the index
            // changes.
            if (lastSpeedTime > 0) {
                VideoStatistics.sendSpeedNoticeWithTime(getSpeedType(), "fast_play_time", totalSeconds, videoEntity);
            }
            lastSpeedTime = currentTime;
            int tempSpeedIndex = speedIndex;
            // Wraps 4 back to 1, so 0 is only ever a start state: 0→1→2→3→4→1. The new index
            // always differs from the old one, so applySpeed never returns early here.
            tempSpeedIndex = tempSpeedIndex == 4 ? 1 : tempSpeedIndex+1;
            setSpeedType(tempSpeedIndex);
            // Saves the new index so refreshVisibility and later videos can restore it.
            SpeedSettings.getInstance().setSpeedIndex(tempSpeedIndex);
            SpeedSettings.getInstance().setUserChangeSpeed(tempSpeedIndex);
            // Read after setSpeedType, so the click log carries the new level's label.
            String speedMode = getSpeedType();
            List<Map.Entry<String, String>> extraList = new ArrayList<>();
            extraList.add(new AbstractMap.SimpleEntry("vid", videoEntity.getVid()));
            extraList.add(new AbstractMap.SimpleEntry("videotype", "video"));
            extraList.add(new AbstractMap.SimpleEntry("speed", speedMode));
            KPILog.sendClickLog("fast_play", null, videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag, null, null, null,
                    extraList);
        } else {
            // When the video is not playing, nothing changes and only a toast is shown.
            MToast.showFullScreenToastMessage(getContext(), R.string.speed_play_disable_tip);
        }

    }

    /**
     * Index 0 and index 4 both map to the speed_play_x1 label, while 1 to 3 each have their own
     * label.
     */
    public String getSpeedType() {
        int resSpeedId = R.string.speed_play_x1;
        if (speedIndex == 1) {
            resSpeedId = R.string.speed_play_x1_25;
        } else if (speedIndex == 2) {
            resSpeedId = R.string.speed_play_x1_5;
        } else if (speedIndex == 3) {
            resSpeedId = R.string.speed_play_x2;
        }

        return getContext().getResources().getString(resSpeedId);
    }

    /**
     * The user-facing path, which always runs with the spin animation.
     */
    public void setSpeedType(int index) {
        applySpeed(index, true);
    }

    public void applySpeed(int speedIdx, boolean needAnim) {
        // Out-of-range input such as -1 or 5 falls back to level 0.
        if (speedIdx < 0 || speedIdx > 4)
            speedIdx = 0;

        // Applying the same index again returns without calling the player or sending an event.
        if (speedIndex == speedIdx) {
            return;
        }

        speedIndex = speedIdx;
        // Defaults are a 1000 ms spin of 720° (two turns). Level 0 gets no spin, and level 3 gets
        // three turns (1080°).
        int rotateDuration = 1000;
        int rotateValue = 720;//默认2圈
        int resSpeedId = R.string.speed_play;
        if (speedIndex == 0) {
            mSpeed = 1;
            rotateValue = 0;
        } else if (speedIndex == 1) {
            resSpeedId = R.string.speed_play_x1_25;
            mSpeed = 1.25f;
        } else if (speedIndex == 2) {
            resSpeedId = R.string.speed_play_x1_5;
            mSpeed = 1.5f;
        } else if (speedIndex == 3) {
            resSpeedId = R.string.speed_play_x2;
            mSpeed = 2;
            rotateDuration = 1000;
            rotateValue = 3 * 360;
        } else if (speedIndex == 4) {
            // With animation, level 4 shows the x1 label, spins two turns over 1500 ms and calls
            // setLayerState(2000). Without animation it keeps the generic speed_play label and
            // does not spin.
            if (needAnim) {
                resSpeedId = R.string.speed_play_x1;
                mSpeed = 1;
                rotateDuration = 1500;
                setLayerState(2000);
            } else {
                mSpeed = 1;
                rotateValue = 0;
            }
        }
        speedButton.setText(resSpeedId);
        // rotation() animates to an absolute angle. Without resetting to 0 first, a ring already
        // at 720° would not move for a new 720° target.
        speedingView.animate().cancel();
        speedingView.setRotation(0);
        // The ring is shown only when there is a spin and the button itself is visible, so a
        // hidden button never gets a ring.
        boolean visible = rotateValue != 0 && speedButton.getVisibility() == View.VISIBLE;
        speedingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            speedingView.animate().rotation(rotateValue).setDuration(rotateDuration).setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            speedingView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                        }

                    }).start();
        }

        // The rate is set and broadcast even when no spin ran. The event carries mSpeed under
        // extra key 1000.
        getHkPlayer().setSpeed(mSpeed);
        VideoEvent event = new ActionEvent.EventBuilder("hk_speed_change").withExtra(1000,
                mSpeed).build();
        sendEvent(event);
    }

    /**
     * Ad videos leave the speed state and any open tip untouched.
     */
    private void onVideoDataSet() {
        VideoEntity videoEntity = getHkPlayer().getVideoEntity();
        if(videoEntity != null && videoEntity.isAdVideo()) {
            return;
        }
        // Closes any tip left from the previous video before deciding whether to sync.
        dismissTip();
        // Syncs only while isTipShown is false, then sets it to true, so later data sets skip the
        // sync while the flag stays true.
        if (!SpeedSettings.getInstance().isTipShown()) {
            lastSpeedTime = System.currentTimeMillis();
            syncSpeedWithPlayer();
            SpeedSettings.getInstance().setTipShown(true);
        }
    }

    /**
     * Works only when the non-normal speed flag is set. It saves the chosen index for
     * refreshVisibility to apply when resumePlay is true, and does not change the player itself.
     */
    private void syncSpeedWithPlayer() {
        int newSpeedIdx2 = SpeedSettings.getInstance().readSpeedIndex();
        if (SpeedSettings.getInstance().isNonNormalSpeed()) {
            // A positive getUserChangeSpeed value means the user picked a speed before, so the
            // saved index becomes 4.
            if (SpeedSettings.getInstance().getUserChangeSpeed() > 0) {
                newSpeedIdx2 = 4;
            }
            SpeedSettings.getInstance().setSpeedIndex(newSpeedIdx2);
            // The guide tip is skipped for level 4. Each tip shown increments the guide counter.
            if (SpeedSettings.getInstance().shouldShowSpeedGuide() && newSpeedIdx2 != 4) {
                showSpeedTip();
                SpeedSettings.getInstance().increaseSpeedGuideCount();
            }
            // Clearing the flag makes the next sync a no-op until the flag is set again.
            SpeedSettings.getInstance().resetNonNormalSpeed();
        }
    }

    /**
     * Makes the button visible, then after 400 ms shows the tip popup under it, and dismisses the
     * tip 4000 ms after it appears.
     */
    private void showSpeedTip() {
        final Context context = getContext();
        updateSpeedVisibility(true);
        if (speedButton != null) {
            setSpeedButtonVisibility(View.VISIBLE);
            final float width;
            if (tipPopup == null) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.video_view_speed_tip_bg, mContainer, false);
                TextView textView = (TextView) view.findViewById(R.id.search_voice_guide_tv);
                String tip = SpeedConfig.getSpeedTip();
                if (!TextUtils.isEmpty(tip)) {
                    textView.setText(tip);
                }
                width = textView.getPaint().measureText(SpeedConfig.getSpeedTip());
                tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                // A transparent background is needed for outside touches to dismiss the popup.
                tipPopup.setBackgroundDrawable(new ColorDrawable(0));
                tipPopup.setOutsideTouchable(true);
                tipPopup.setTouchable(true);
                tipPopup.setClippingEnabled(false);
                tipPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                width = 0;
            }

            // Returns so an already open tip is not shown twice.
            if (tipPopup.isShowing()) {
                return;
            }
            // Only schedules with a running Activity. The check is repeated inside the runnable
            // because the Activity may stop during the 400 ms delay.
            if (context instanceof Activity && CommonUtil.checkActivityIsRun((Activity) context)) {
                if (tipHandler == null) {
                    tipHandler = new Handler();
                }
                // Drops any earlier queued show or dismiss so only one cycle is pending.
                tipHandler.removeCallbacksAndMessages(null);

                tipHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtil.checkActivityIsRun((Activity) context)) {
                            try {
                                // Moves the tip left by the text width and back right by 23dp.
                                // With a 100 px text and a density of 2, x = -100 + 46 = -54 px.
                                tipPopup.showAsDropDown(speedButton, (int) (-width) + DisplayUtils.dip2px(context, 23.0f), DisplayUtils.dip2px(context, 2.0f));
                                tipHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 自动自动隐藏
                                        dismissTip();
                                    }

                                }, 4000);
                            } catch (Exception e) {
                            }
                        }
                    }
                }, 400);

                // Any dismissal, whether by timeout, outside touch or dismissTip, cancels the
                // callbacks still pending.
                tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (tipHandler != null) {
                            tipHandler.removeCallbacksAndMessages(null);
                        }
                    }
                });
            }
        }
    }

    /**
     * The visibility listener is notified only on a real change, with the button id and its new
     * visibility.
     */
    private void setSpeedButtonVisibility(int visibility) {
        if (speedButton.getVisibility() != visibility) {
            speedButton.setVisibility(visibility);
            notifyVisibleChange(speedButton.getId(), speedButton.getVisibility());
        }
    }

    /**
     * Clears the handler first, so a queued show cannot reopen the tip after it is dismissed.
     */
    private void dismissTip() {
        final Context context = getContext();
        if (tipHandler != null) {
            tipHandler.removeCallbacksAndMessages(null);
        }
        if (tipPopup != null && tipPopup.isShowing()) {
            try {
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    tipPopup.dismiss();
                } else {
                    tipPopup.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Recomputes visibility without re-applying the stored speed.
     */
    public void updateSpeedVisibility(boolean isShow) {
        refreshVisibility(isShow, false);
    }

    public void refreshVisibility(boolean isShow, boolean resumePlay) {
        // Levels 1 to 3 keep the button visible. Levels 0 and 4 show it only when isShow is true.
        boolean show = (isShow || speedIndex == 1 || speedIndex == 2 || speedIndex == 3);
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        if (visibility != speedButton.getVisibility()) {
            setSpeedButtonVisibility(visibility);
            // The button is already hidden at this point, so applySpeed cannot show the ring.
            // resumePlay is cleared so the stored index is not applied a second time below.
            if (visibility != View.VISIBLE) {
                if (resumePlay) {
                    applySpeed(SpeedSettings.getInstance().getSpeedIndex(), false);
                    resumePlay = false;
                }
                speedingView.setVisibility(visibility);
            }
        }
        // Reached when visibility did not change, or the button became visible: the stored index
        // is applied without a spin.
        if (resumePlay) {
            applySpeed(SpeedSettings.getInstance().getSpeedIndex(), false);
        }
        // While the small player shows, both views are set to GONE, whatever the checks above
        // decided.
        if (VideoPlayerUtils.isSmallPlayerShowing()) {
            setSpeedButtonVisibility(View.GONE);
            speedingView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据全屏状态和机型，设置倍速按钮布局位置及文字大小
     *
     * @param isFullScreen 当前是否全屏状态
     */
    private void updateLayoutForScreen(boolean isFullScreen) {
        // Left margin is 14dp, plus 10dp in full screen on the isPacm00Model device or plus 2dp in
        // full screen on others. For example, full screen on another device gives 16dp, which is
        // 48 px at a density of 3.
        if (speedButton != null) {
            final ViewGroup.LayoutParams lp = speedButton.getLayoutParams();
            if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                int left = 14;
                if (DeviceModelChecks.isPacm00Model()) {
                    if (isFullScreen) {
                        left += 10;
                    }
                } else {
                    if (isFullScreen) {
                        left += 2;
                    }
                }
                int marginLeft = DisplayUtils.dip2px(getContext(), left);
                ((RelativeLayout.LayoutParams) lp).leftMargin = marginLeft;
                speedButton.setLayoutParams(lp);

                // The ring gets the same margin so it stays centred on the button.
                if (speedingView != null) {
                    final ViewGroup.LayoutParams llp = speedingView.getLayoutParams();
                    if (llp != null && llp instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) llp).leftMargin = marginLeft;
                        speedingView.setLayoutParams(llp);
                    }
                }
            }

            // Text is 15dp only in full screen landscape, and 12dp otherwise.
            if (isFullScreen && isLandScreen()) {
                speedButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } else {
                speedButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
    }

    /**
     * Ring and button share one square size, taken from the full-screen dimension in full screen
     * landscape and from the normal play dimension otherwise.
     */
    private void updateSizeForScreen(boolean isFullScreen) {
        if (isFullScreen && isLandScreen()) {
            final int bg_size = getDimen(R.dimen.hk_video_full_speed_size);
            speedingView.getLayoutParams().width = bg_size;
            speedingView.getLayoutParams().height = bg_size;
            speedButton.getLayoutParams().width = bg_size;
            speedButton.getLayoutParams().height = bg_size;
            // The screenshot button is resized only in full screen landscape. The other branch
            // leaves its size as it is.
            if (screenShotButton != null) {
                screenShotButton.getLayoutParams().width = bg_size;
                screenShotButton.getLayoutParams().height = bg_size;
            }
        } else {
            final int bg_size = getDimen(R.dimen.hk_video_play_speed_size);
            speedingView.getLayoutParams().width = bg_size;
            speedingView.getLayoutParams().height = bg_size;
            speedButton.getLayoutParams().width = bg_size;
            speedButton.getLayoutParams().height = bg_size;
        }
        // The sizes above are changed in place. The setLayoutParams calls in updateLayoutForScreen
        // follow them and request a new layout.
        updateLayoutForScreen(isFullScreen);
    }

    private boolean isFullScreen() {
        return getHkPlayer().isFullMode();
    }

    private boolean isLandScreen() {
        return getHkPlayer().isLandScreen();
    }

    /**
     * Live and TV live videos take the first branch, which does not re-apply the stored speed. It
     * still leaves the button visible at levels 1 to 3.
     */
    public void updateForVideoState(boolean isShow, boolean resumePlay) {
        VideoEntity videoEntity = getHkPlayer().getVideoEntity();
        if (VideoTypeUtils.isLiveType(videoEntity) || VideoTypeUtils.isTvLive(videoEntity)
                || isFullScreenAd()) {
            updateSpeedVisibility(false);
        } else {
            refreshVisibility(isShow, resumePlay);
        }
    }

    /**
     * Returns false in every case, so this term never decides updateForVideoState's branch.
     */
    private boolean isFullScreenAd() {
        return false;
    }

    /**
     * Layout inflated by initComponent when no rootView was supplied.
     */
    public int getLayoutResId() {
        return R.layout.video_speed_layout;
    }
}
