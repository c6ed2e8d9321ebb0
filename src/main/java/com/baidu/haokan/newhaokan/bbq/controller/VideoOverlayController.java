/*
 * Switches ad controls on either the full-screen or the half-screen AdControllerCallback,
 * depending on the current screen mode. While the overlay is shown, the active view's ad controls
 * are hidden; while it is hidden, they are shown. show(timeout) posts hideTask on a WeakHandler,
 * and that task hides the overlay only if the video is still playing. Only the view matching
 * fullScreen receives calls.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.os.Handler;
import android.os.Message;

import com.baidu.haokan.ad.video.AdControllerCallback;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.WeakHandler;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class VideoOverlayController extends ImmersiveVideoBaseController implements WeakHandler.IHandler {

    /**
     * Chooses which of the two views receives show and hide calls.
     */
    public boolean fullScreen;
    public AdControllerCallback fullScreenView, halfScreenView;

    /**
     * Both views get this controller as their manager, so neither may be null here.
     */
    public VideoOverlayController(AdControllerCallback halfScreenView, AdControllerCallback fullScreenView) {
        this.halfScreenView = halfScreenView;
        this.fullScreenView = fullScreenView;
        this.halfScreenView.setVideoControllerViewManager(this);
        this.fullScreenView.setVideoControllerViewManager(this);
    }

    /**
     * The argument is the screen mode. The current shown state is reapplied to the newly active
     * view, and the other view is left untouched.
     */
    @Override
    public void setPlaying(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreenView != null && halfScreenView != null) {
            if (showing) {
                showActiveView();
            } else {
                hideActiveView();
            }
        }
    }

    /**
     * Despite the name, this hides the active view's ad controls, which matches the shown state in
     * show.
     */
    private void showActiveView() {
        if (fullScreen) {
            fullScreenView.hideAdControls();
        } else {
            halfScreenView.hideAdControls();
        }
    }

    private void hideActiveView() {
        if (fullScreen) {
            fullScreenView.showAdControls();
        }else{
            halfScreenView.showAdControls();
        }
    }

    /**
     * Clears both flags, brings the ad controls back and drops any pending auto-hide.
     */
    public void hide() {
        if (fullScreenView != null && halfScreenView != null) {
            isShowing = false;
            showing = false;
            if (fullScreen) {
                fullScreenView.showAdControls();
            }else{
                halfScreenView.showAdControls();
            }
            cancelHide();
        }
    }

    public void show(int timeout) {
        if (fullScreenView != null && halfScreenView != null) {
            isShowing = true;
            showing = true;
            // Replaces any earlier timer. For example, calling show(3000) and again one second
            // later hides 3 seconds after the second call.
            scheduleHide(timeout);
            if (fullScreen) {
                fullScreenView.hideAdControls();
            } else {
                halfScreenView.hideAdControls();
            }
        }
    }

    @Override
    public void onLoadStateChanged(int state, int errCode, boolean fromPool) {
        // Each time the immersive guide is due, its counter is raised, the controls are hidden and
        // a half-screen play_zone log is sent.
        if (IndexImmersiveMode.shouldShowImmersiveGuide()) {
            IndexImmersiveMode.increaseModeShowCount();
            showActiveView();
            sendPlayZoneLog(false);
        }
        super.onLoadStateChanged(state, errCode, fromPool);
    }

    public void scheduleHide(int timeout) {
        cancelHide();
        mHandler.postDelayed(hideTask, timeout);
    }

    public void cancelHide() {
        mHandler.removeCallbacks(hideTask);
    }

    /**
     * Attaching to a window and a new video being ready both start from the hidden state.
     */
    @Override
    public void onAttachedToWindow() {
        this.hide();
    }

    /**
     * Static, so every instance shares it. The per-instance showing flag is what setPlaying reads.
     */
    public static boolean isShowing;

    private boolean showing;

    @Override
    public void onVideoReady() {
        this.hide();
    }

    public void sendPlayZoneLog(boolean isFullScreen) {
        if(getVideoEntity() == null){
            return;
        }

        List<AbstractMap.SimpleEntry<String, String>> exts = new ArrayList<>();
        exts.add(new AbstractMap.SimpleEntry<>("vid", getVideoEntity().getVid()));
        exts.add(new AbstractMap.SimpleEntry<>("videotype", getVideoEntity().type));
        exts.add(new AbstractMap.SimpleEntry<>("entry", getVideoEntity().videoStatisticsEntity.preTab));
        // "1" marks full screen and "0" half screen.
        exts.add(new AbstractMap.SimpleEntry<>("type", isFullScreen ? "1" : "0"));
        KPILog.sendClickLog("play_zone", "", getVideoEntity().videoStatisticsEntity.tab,
                getVideoEntity().contentTag, null, null, null, exts);
    }

    /**
     * Only posted runnables go through this handler, so no messages are handled.
     */
    @Override
    public void handleWeakMessage(Message msg) {

    }

    protected class HideRunnable implements Runnable {

        @Override
        public void run() {
            // A paused video keeps the overlay showing until hide is called directly.
            if (getVideoView() != null && getVideoView().isPlaying())
                hide();
        }
    }

    public HideRunnable hideTask = new HideRunnable();

    public Handler mHandler = new WeakHandler(this);
}
