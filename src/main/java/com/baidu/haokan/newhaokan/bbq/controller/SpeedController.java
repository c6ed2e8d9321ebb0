/*
 * Controls the playback speed of an immersive video player. It maps a speed index from 0 to 4 to a
 * rate and pushes that rate to both the video view and the barrage controller, keeping the index
 * in the SpeedSettings singleton. A popup, built on its first toggle, reports the picked index to
 * onSpeedSelected. That method applies the index only while the video plays, logs the time spent
 * at the old speed plus a click event, and saves the choice. Binding starts a play session, and
 * onStart, ON_RESUME and updateControlVisibility reapply the stored index. UI feedback goes
 * through an optional SpeedCallback and MuteTipController, each null-checked before use.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedPopup;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedSettings;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages video playback speed logic for immersive player.
 */
public class SpeedController extends ImmersiveVideoBaseController {

    /**
     * Hooks into the hosting UI; each is called only when a callback has been set through
     * setPlaybackCallback.
     */
    public interface SpeedCallback {
        void setSpeedLabel(int labelResId);

        void hideDelayed(int delayMs);

        void prepareShow();

        void onPopupDismissed();
    }

    public Context mContext;
    public BarrageManageController barrageController;

    public SpeedPopup speedPopup;
    /**
     * Current index; applySpeed clamps it to 0..4, and getSpeedType and updateControlVisibility
     * read it.
     */
    public int speedIndex = 0;
    /**
     * Wall-clock start of the current speed segment; while it is 0, onSpeedSelected sends no time
     * statistic.
     */
    public long playStartMillis;
    /**
     * Rate last derived by applySpeed: 1.0 for indexes 0 and 4, otherwise 1.25, 1.5 or 2.0.
     */
    public float mSpeed = 1.0f;

    public SpeedCallback callback;
    public MuteTipController tipsManager;

    public SpeedController(Context context) {
        this.mContext = context;
        this.barrageController = new BarrageManageController();
    }

    @Override
    public void bind(BaseVideoMediaController controller, ImmersiveBaseHolder holder,
            ImmersiveVideoView videoView) {
        super.bind(controller, holder, videoView);
        beginPlaySession();
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event) {
        super.onLifecycleEvent(event);
        switch (event) {
            case ON_RESUME:
                // Reapplies the stored index with no tip and no delayed hide, so index 4 resumes
                // at 1x under the generic label.
                applySpeed(SpeedSettings.getInstance().getSpeedIndex(), false, false);
                break;
            default:
                break;
        }
    }

    public void toggleSpeedPopup() {
        if (!isPopupShowing()) {
            // The popup is created once and reused, so its two listeners are attached only at
            // creation.
            if (speedPopup == null) {
                speedPopup = new SpeedPopup();
                speedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (callback != null) {
                            callback.onPopupDismissed();
                        }
                    }
                });
                speedPopup.setSpeedListener(new SpeedPopup.OnSpeedSelectedListener() {
                    @Override
                    public void onSpeedSelected(int index) {
                        SpeedController.this.onSpeedSelected(index);
                    }
                });
            }
            if (callback != null) {
                callback.prepareShow();
            }
            speedPopup.showPopup(getRootView());
        } else if (speedPopup != null) {
            speedPopup.dismissPopup();
        }
    }

    private boolean isPopupShowing() {
        return speedPopup != null && speedPopup.isShowing();
    }

    public void onSpeedSelected(int which) {
        if (getVideoEntity() == null) {
            return;
        }
        // When nothing is playing, the choice is dropped and only a toast is shown, so no speed or
        // setting changes.
        if (isPlaying()) {
            long now = System.currentTimeMillis();
            // Whole seconds, truncated: 95,400 ms elapsed gives 95. The value is only sent when a
            // segment start exists.
            long duration = (now - playStartMillis) / 1000;
            if (playStartMillis > 0) {
                // getSpeedType still reads the old speedIndex here, so the elapsed time is
                // reported under the speed it was spent at.
                VideoStatistics.sendSpeedNoticeWithTime(getSpeedType(), "fast_play_time", duration, getVideoEntity());
            }
            // Starts the next segment at the moment of the change.
            playStartMillis = now;
            // A status of -1 also shows the new label as a type 1 tip.
            applySpeed(which, true, getVideoEntity().status == -1);
            SpeedSettings.getInstance().setSpeedIndex(which);
            SpeedSettings.setUserChangeSpeed(which);

            // Read after applySpeed, so the click log carries the new speed label.
            String sType = getSpeedType();
            List extMap = new ArrayList<>();
            extMap.add(new AbstractMap.SimpleEntry<>("vid", getVideoEntity().getVid()));
            extMap.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
            extMap.add(new AbstractMap.SimpleEntry<>("speed", sType));
            KPILog.sendClickLog("fast_play", null, getVideoEntity().videoStatisticsEntity.tab, getVideoEntity().contentTag, null, null, null, extMap);
        } else {
            MToast.showFullScreenToastMessage(getContext(), R.string.speed_play_disable_tip);
        }
    }

    /**
     * Maps speedIndex to a label string. Indexes 0 and 4, and any other value, give the x1 label,
     * and an empty string is returned without a context.
     */
    public String getSpeedType() {
        if (getContext() == null) {
            return "";
        }
        int targetValue = R.string.speed_play_x1;
        if (speedIndex == 1) {
            targetValue = R.string.speed_play_x1_25;
        } else if (speedIndex == 2) {
            targetValue = R.string.speed_play_x1_5;
        } else if (speedIndex == 3) {
            targetValue = R.string.speed_play_x2;
        }
        return getContext().getResources().getString(targetValue);
    }

    /**
     * An out-of-range index falls back to 0: which = 7 becomes 0, giving 1.0x and the generic
     * speed_play label. Index 4 also plays at 1x. With showTip it uses the x1 label and asks the
     * callback to hide after 2000 ms, and without it keeps the generic label. The tip, the label,
     * the barrage rate and the video rate are then updated in that order.
     */
    public void applySpeed(int which, boolean showTip, boolean alignCtrl) {
        if (which < 0 || which > 4) {
            which = 0;
        }
        speedIndex = which;
        int label = R.string.speed_play;
        switch (speedIndex) {
            case 0:
            default:
                mSpeed = 1.0f;
                break;
            case 1:
                label = R.string.speed_play_x1_25;
                mSpeed = 1.25f;
                break;
            case 2:
                label = R.string.speed_play_x1_5;
                mSpeed = 1.5f;
                break;
            case 3:
                label = R.string.speed_play_x2;
                mSpeed = 2.0f;
                break;
            case 4:
                if (!showTip) {
                    mSpeed = 1.0f;
                    break;
                } else {
                    label = R.string.speed_play_x1;
                    mSpeed = 1.0f;
                    if (callback != null) {
                        callback.hideDelayed(2000);
                    }
                    break;
                }
        }
        if (alignCtrl) {
            showTip(1, getContext().getString(label));
        }
        if (callback != null) {
            callback.setSpeedLabel(label);
        }
        if (barrageController != null) {
            // Keeps the barrage moving at the same rate as the video.
            barrageController.setSpeed(mSpeed);
        }
        if (getVideoView() != null) {
            getVideoView().setSpeed(mSpeed);
        }
    }

    private void showTip(int type, String text) {
        if (tipsManager != null) {
            tipsManager.showTip(type, text);
        }
    }

    /**
     * Returns early without a bound video entity, so no session starts and no saved speed is
     * restored.
     */
    public void beginPlaySession() {
        if (getVideoEntity() == null) {
            return;
        }
        // The session flag lives in the SpeedSettings singleton, so only the first bind of a
        // session starts the timer and restores the saved speed. Later binds leave both alone.
        if (!SpeedSettings.getInstance().isTipShown()) {
            playStartMillis = System.currentTimeMillis();
            syncSpeedWithPlayer();
            SpeedSettings.getInstance().setTipShown(true);
        }
    }

    /**
     * Acts only when SpeedSettings flags a non-normal speed, and it returns before touching the
     * index otherwise.
     */
    private void syncSpeedWithPlayer() {
        int savedIndex = SpeedSettings.getInstance().readSpeedIndex();
        if (!SpeedSettings.getInstance().isNonNormalSpeed()) {
            return;
        }
        // A speed the user once chose overrides the configured index with 4. Because of that, the
        // entrance below is never shown.
        if (SpeedSettings.getUserChangeSpeed() > 0) {
            savedIndex = 4;
        }
        // Stores the index in settings only; no rate is applied here.
        SpeedSettings.getInstance().setSpeedIndex(savedIndex);
        if (SpeedSettings.getInstance().shouldShowSpeedGuide() && savedIndex != 4) {
            prepareFastPlay();
            SpeedSettings.getInstance().increaseSpeedGuideCount();
        }
        // Clears the flag so a later session does not sync again unless it is set anew.
        SpeedSettings.getInstance().resetNonNormalSpeed();
    }

    private void prepareFastPlay() {
        setControlVisible(true);
        if (barrageController != null) {
            barrageController.setSwitchVisibility(View.VISIBLE);
        }
    }

    public void setControlVisible(boolean show) {
        updateControlVisibility(show, false);
    }

    /**
     * Visibility becomes INVISIBLE when speed play is disabled or the video is an auto-playing
     * live. Otherwise it is VISIBLE when show is true or speedIndex is 1 to 3. For example, show
     * false with index 2 stays VISIBLE. Whichever branch runs, a true deltaShow reapplies the
     * stored index exactly once.
     */
    public void updateControlVisibility(boolean show, boolean deltaShow) {
        int visibility = View.VISIBLE;
        if (com.baidu.haokan.player.manager.PlayerConfigManager.getInstance().isSpeedPlayEnabled()
                && !VideoTypeUtils.isAutoPlayLive(getVideoEntity())) {
            visibility = View.VISIBLE;
            if (!show) {
                int si = speedIndex;
                if (si == 1 || si == 2 || si == 3) {
                    // Keep visible for speed > 1x
                } else {
                    visibility = View.INVISIBLE;
                }
            }
        } else {
            visibility = View.INVISIBLE;
        }
        if (visibility != View.VISIBLE && deltaShow) {
            applySpeed(SpeedSettings.getInstance().getSpeedIndex(), false, false);
            // Cleared so the reapply below does not run a second time.
            deltaShow = false;
        }
        if (barrageController != null) {
            // The barrage switch follows show directly and uses GONE, not the computed visibility.
            barrageController.setSwitchVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (deltaShow) {
            applySpeed(SpeedSettings.getInstance().getSpeedIndex(), false, false);
        }
    }

    @Override
    public void setAutoPlay(boolean isPlay) {
        super.setAutoPlay(isPlay);
        // A change of auto-play closes any open speed popup.
        if (speedPopup != null) {
            speedPopup.dismissPopup();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        int currentSpeed = SpeedSettings.getInstance().getSpeedIndex();
        // Restores the stored speed each time the controller starts, without a tip.
        applySpeed(currentSpeed, false, false);
    }

    public void setVideoTipsManager(MuteTipController manager) {
        this.tipsManager = manager;
    }

    public void setPlaybackCallback(SpeedCallback callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        // Reports false when no video view is attached, which makes onSpeedSelected show the
        // disabled toast.
        return getVideoView() != null ? getVideoView().isPlaying() : false;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Closes the popup when playback completes, so no choice is made on a finished video.
        if (speedPopup != null) {
            speedPopup.dismissPopup();
        }
    }

}
