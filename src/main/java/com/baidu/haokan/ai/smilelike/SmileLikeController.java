/*
 * Connects the smile-like feature to a video player screen. It owns the praise animation manager,
 * the PannelController panel, the first-use guide and the battery receiver, and forwards panel
 * settings to the luckysmile plugin as JSON through HkPluginLoader. prepareForPlayback refreshes
 * the praise id and, on the view's next pass, binds listeners and shows the guide for logged-in
 * users who have not liked the video. resume schedules battery registration and release cancels
 * it. The helper classes read private state through the static getters at the end.
 */
package com.baidu.haokan.ai.smilelike;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.baidu.haokan.ai.PannelController;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.luckysmile.api.LuckySmileProxy;
import com.baidu.haokan.praiseanim.PraiseAnimManager;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.rm.utils.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SmileLikeController implements PannelController.ControllerCallback {
    public Activity activity;
    public HkVideoView videoView;
    public VideoEntity videoEntity;

    /**
     * PraiseActionCallback.onPraiseEnd swaps this for a new instance after each praise, so other
     * code must not hold on to the old reference.
     */
    public PraiseAnimManager praiseView;
    public String mPraiseSource, mPraiseIdPrefix, mPraiseId;
    /**
     * Pixel sizes from initPraiseView; PraisePositionProvider reports them as start Y and end X.
     */
    public int praiseWidth, praiseHeight;
    /**
     * Four ints allocated in the constructor; PraisePositionProvider reads slots 0 and 1 as count
     * and start X.
     */
    public int[] praisePosition;

    public PannelController pannelController;
    public LuckysmileGuideController guideView;
    /**
     * Guards both directions, so repeated register or unregister calls do nothing.
     */
    public boolean receiverRegistered = false;
    public BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    /**
     * One shared instance, so the removeCallbacks in release matches what scheduleRegisterReceiver
     * posted.
     */
    private final Runnable registerReceiverTask = new RegisterReceiverTask(this);

    /**
     * Static, so setRandomEnabled on any controller changes the value every instance sees.
     */
    public static boolean smileEnabled = true;

    public static boolean isSmileEnabled() {
        return smileEnabled;
    }


    /**
     * Fields are assigned before initPraiseView because it reads activity, mPraiseSource and
     * videoEntity.vid. A null entity or video view throws here.
     */
    public SmileLikeController(Activity activity, VideoEntity entity, HkVideoView videoView) {
        praisePosition = new int[4];
        mPraiseSource = "haokan_mini_detail_screen";
        mPraiseIdPrefix = "";
        this.activity = activity;
        this.videoView = videoView;
        this.videoEntity = entity;

        initPraiseView();

        videoView.addFullScreenListener(new FullScreenCallback(this));
        pannelController = new PannelController(activity);
        pannelController.setiControllerCallback(this);

        // The proxy is installed only when none is set, so a later controller keeps the first one.
        if (LuckySmileProxy.getVLogProxy() == null) {
            LuckySmileProxy.setLuckySmileProxy(new LuckySmilePoxyImpl());
        }
    }


    //------------------------------Praise Proxy Start--------------------------------------------------//
    public void initPraiseView() {
        praiseWidth = DisplayUtils.dip2px(activity, 150f);
        praiseHeight = DisplayUtils.dip2px(activity, 150f);
        praiseView = new PraiseAnimManager(activity, "");
        praiseView.attachToView(activity.getWindow().getDecorView());
        setPraiseSource(mPraiseSource);
    }

    /**
     * Changes the manager's source and recomputes the id, but does not call bindSource; that runs
     * only in bindPraiseListeners.
     */
    private void setPraiseSource(String source) {
        mPraiseSource = source;
        praiseView.setPraiseSource(mPraiseSource);
        updatePraiseId();
    }

    private void setVideoEntity(VideoEntity entity) {
        videoEntity = entity;
    }

    /**
     * Call this when the player switches videos, so the praise id and the cache keys built from it
     * follow the new vid.
     */
    public void updateVideoEntity(VideoEntity entity) {
        setVideoEntity(entity);
        updatePraiseId();
    }

    /**
     * Example: vid "123" gives "123praise123". Nothing changes while praiseView is null.
     */
    private void updatePraiseId() {
        if (praiseView != null) {
            mPraiseId = videoEntity.vid + "praise" + videoEntity.vid;
            praiseView.setPraiseId(mPraiseId);
        }
    }

    /**
     * Each call creates a new config provider and callback, both reading this controller's fields
     * when they are invoked.
     */
    private void bindPraiseListeners() {
        praiseView.bindSource(mPraiseSource);
        praiseView.setPraiseAnimConfig(new PraisePositionProvider(this));
        praiseView.setPraiseCountListener(new PraiseActionCallback(this));
    }

    /**
     * Reads the entity from the video view, not the videoEntity field, so it reflects what the
     * player holds now.
     */
    public boolean isLikeEligible() {
        if (videoView == null) return false;

        VideoEntity entity = videoView.getVideoEntity();
        if (entity == null) return false;

        return UserEntity.get().isLogin() && !entity.isLike;
    }

    public void prepareForPlayback() {
        updatePraiseId();
        // Posting defers binding and the guide until after the view's queued work, on the UI
        // thread.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                if (isLikeEligible()) {
                    bindPraiseListeners();
                    showSmileGuide();
                }
            }
        });
    }
    //------------------------------Praise Proxy End--------------------------------------------------//

    public void release() {
        if (videoView != null) {
            // Cancelling first keeps a pending delayed task from registering the receiver again
            // after release.
            videoView.removeCallbacks(registerReceiverTask);
        }
        unregisterReceiver();
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                HkPluginLoader.get().load(activity, "com.baidu.haokan.luckysmile", "releaseDect", "9", "", null, null, false, true);
            }
        });
    }

    public void resume() {
        scheduleRegisterReceiver();
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                HkPluginLoader.get().load(activity, "com.baidu.haokan.luckysmile", "releaseDect", "9", "", null, null, false, true);
            }
        });
    }

    //-------------------------------Controller Panel Start--------------------------------------------------//
    @Override
    public void onModeChanged(int mode) {
        JSONObject data = new JSONObject();
        try {
            data.put("mode", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HkPluginLoader.get().load(activity, "com.baidu.haokan.luckysmile", "changeDectMode", "9", data.toString(), null, null, false, true);
    }

    @Override
    public void onDetectChanged(int mode, int progress) {
        JSONObject data = new JSONObject();
        try {
            data.put("mode", mode);
            data.put("progress", progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HkPluginLoader.get().load(activity, "com.baidu.haokan.luckysmile", "setTapOrCnt", "9", data.toString(), null, null, false, true);
    }

    @Override
    public void onThresholdChanged(int threshold) {
        JSONObject data = new JSONObject();
        try {
            data.put("threshold", threshold);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HkPluginLoader.get().load(activity, "com.baidu.haokan.luckysmile", "chagneSmileThreshold", "9", data.toString(), null, null, false, true);
    }

    @Override
    public void onLikeModeChanged(String source) {
        setPraiseSource(source);
    }

    @Override
    public void setRandomEnabled(boolean enabled) {
        this.smileEnabled = enabled;
    }

    @Override
    public void onCloseClicked() {
        try {
            videoView.removeView(pannelController);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateState(String status) {
        if (pannelController != null) {
            pannelController.updateState(status);
        }
    }
    //------------------------------Controller Panel End--------------------------------------------------//

    //---------------------------------Guide Panel Start-------------------------------------//
    public void showSmileGuide() {
        if (videoView == null) return;

        if (LuckysmileConfig.isBatteryOk()) return;

        // All four must hold: full screen, feature available, smile not already on, and guide due.
        if (videoView.isFullscreen()
                && LuckysmileConfig.getInstance().isAvailable()
                && !LuckysmileConfig.isSmileOn(activity)
                && LuckysmileConfig.getInstance().shouldShowGuide()) {

            // The guide is built, laid out and attached once; later calls only make it visible and
            // refresh it.
            if (guideView == null) {
                guideView = new LuckysmileGuideController(activity);
                guideView.setiControllerCallback(new LuckysmileGuideController.GuideCallback() {

                    @Override
                    public void onGuideClicked() {
                        // Trying the guide turns smile-like on, in full screen too, before
                        // onFullscreenChanged() so the guide applies the new state.
                        LuckysmileConfig.setFullscreenOn();
                        LuckysmileConfig.enableSmile();
                        onFullscreenChanged();
                        hideSmileGuide();

                        // Adding a view that already has a parent throws, so the attach check
                        // keeps repeated clicks from adding the panel twice. The panel fills the
                        // width and is 120dp tall.
                        if (pannelController != null && !ViewCompat.isAttachedToWindow(pannelController)) {
                            pannelController.setLayoutParams(new FrameLayout.LayoutParams(-1, DisplayUtils.dip2px(activity, 120f)));
                            videoView.addView(pannelController);
                        }
                    }
                });
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Centred at the bottom, 95dp above the player's bottom edge.
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                lp.bottomMargin = DisplayUtils.dip2pix(activity, 95);
                guideView.setLayoutParams(lp);
                if (!ViewCompat.isAttachedToWindow(guideView)) {
                    videoView.addView(guideView);
                }
            }
            // Receives the current videoEntity on each call, so a reused guide shows the latest
            // video.
            guideView.setVisibility(View.VISIBLE);
            guideView.showGuide(videoEntity);
        }
    }

    /**
     * Set to GONE instead of removed, so showSmileGuide can reuse it.
     */
    public void hideSmileGuide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }
    //---------------------------------Guide Panel End-------------------------------------//

    //---------------------------------MAIN-------------------------------------//
    public void onFullscreenChanged() {
        if (guideView != null && videoView != null) {
            guideView.applyState(this, videoView.isFullscreen());
        }
    }

    public void onClosed() {

    }

    /**
     * Static so it can run without a controller; the plugin call runs on a ThreadManager thread
     * using the given context.
     */
    public static void runAsync(final Context context, final String delay) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                HkPluginLoader.get().load(context, "com.baidu.haokan.luckysmile", "setSmileAlwaysClosed", "9", "", null, null, false, true);
            }
        });
    }

    /**
     * Reposting while a task is still pending queues a second run, and registerReceiver's flag
     * makes that run a no-op.
     */
    private void scheduleRegisterReceiver() {
        if (videoView == null) {
            return;
        }

        videoView.postDelayed(registerReceiverTask, 5000);
    }

    /**
     * Registered on the application context, not the activity. Because ACTION_BATTERY_CHANGED is
     * sticky, onReceive runs right away with the current level.
     */
    private void registerReceiver() {
        if (activity == null) {
            return;
        }
        try {
            if (!receiverRegistered) {
                IntentFilter batteryFilter = new IntentFilter();
                batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                activity.getApplicationContext().registerReceiver(batteryReceiver, batteryFilter);
                receiverRegistered = true;
            }
        } catch (Exception ignore) {
        }

    }

    /**
     * Clears the flag so a later resume can register again; an exception from unregistering is
     * swallowed.
     */
    private void unregisterReceiver() {
        if (activity == null) {
            return;
        }

        try {
            if (receiverRegistered) {
                activity.getApplicationContext().unregisterReceiver(batteryReceiver);
                receiverRegistered = false;
            }
        } catch (Exception ignore) {
        }

    }

    /**
     * Example: angle 90 sends {"angle":90} to the plugin's setOrientation.
     */
    public void setOrientation(int angle) {
        JSONObject data = new JSONObject();
        try {
            data.put("angle", angle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HkPluginLoader.get().load(activity, "com.baidu.haokan.luckysmile", "setOrientation", "9", data.toString(), null, null, false, true);
    }

    /**
     * These getters let the helper classes read private state; they do not check the controller
     * argument for null.
     */
    public static String getPraiseSource(SmileLikeController smileLikeController) {
        return smileLikeController.mPraiseSource;
    }

    public static VideoEntity getVideoEntity(SmileLikeController smileLikeController) {
        return smileLikeController.videoEntity;
    }

    public static HkVideoView getVideoView(SmileLikeController smileLikeController) {
        return smileLikeController.videoView;
    }

    public static Activity getActivity(SmileLikeController smileLikeController) {
        return smileLikeController.activity;
    }

    public static void invokeBindPraiseListeners(SmileLikeController smileLikeController) {
        smileLikeController.bindPraiseListeners();
    }

    /**
     * RegisterReceiverTask calls this so the private registerReceiver can run from a posted
     * Runnable.
     */
    public static void invokeRegisterReceiver(SmileLikeController smileLikeController) {
        smileLikeController.registerReceiver();
    }
}
