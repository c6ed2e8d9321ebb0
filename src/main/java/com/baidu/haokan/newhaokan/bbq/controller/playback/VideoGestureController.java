/*
 * Sets up gesture handling and pinch-zoom for a bound short-video holder. bind wires the operate
 * panel in the root layout to a PanelGestureHandler and a PanelTouchForwarder, creates a
 * VideoPinchZoomController with a ScalePanelCallback, and then builds the scale reset tip view.
 * Those listener classes hold this controller and reach its state through the package-level
 * accessors. They share the gestureEnabled flag to tell a real click from the end of a panel
 * touch. Changes in playing state and video readiness reset the zoom, and player info events are
 * passed on to the zoom controller.
 */
package com.baidu.haokan.newhaokan.bbq.controller.playback;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.ui.ScaleResetPanel;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.newhaokan.bbq.controller.MuteTipController;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.ui.BBQOperatePanel;
import com.baidu.haokan.newhaokan.bbq.ui.VideoPinchZoomController;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.lorvidor.elvetor.R;

public class VideoGestureController extends ImmersiveVideoBaseController<ImmersiveBaseShortVideoHolder> {
    private VideoPinchZoomController scalePanel;
    private BBQOperatePanel gesturePanel;
    private ScaleResetPanel scaleTipView;
    /**
     * Read from the platform's double-tap timeout and used as the delay before gestures are
     * re-enabled after the panel shows.
     */
    public static int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    private GestureCallback callback;
    private MuteTipController tipsManager;
    /**
     * Starts true, is cleared by a panel touch, and is set again by the delayed reset or the click
     * runnable. While it is false, a panel hide does not report a click.
     */
    private boolean gestureEnabled = true;

    public interface GestureCallback {
        void handleHide();

        void handleClick(View view);

        void onPanelTouch(MotionEvent event);

        void onScaleTap();
    }

    public void setCallback(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void bind(BaseVideoMediaController<ImmersiveBaseShortVideoHolder> adapter,
            ImmersiveBaseShortVideoHolder holder, ImmersiveVideoView view) {
        super.bind(adapter, holder, view);
        initGesturePanel();
        // initScaleTip runs even when initGesturePanel returned early, so the reset tip view
        // exists whenever bind has run.
        initScaleTip();
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        super.setPlaying(isPlaying);
        // Any change of playing state drops the current zoom.
        refreshScalePanel();
    }

    @Override
    public void onVideoReady() {
        super.onVideoReady();
        refreshScalePanel();
    }

    @Override
    public boolean onInfo(int what, int extra) {
        if (scalePanel != null) {
            // The event code goes to the zoom controller first; the base handling still decides
            // the return value.
            scalePanel.onPlayerEvent(what);
        }
        return super.onInfo(what, extra);
    }

    private void initGesturePanel() {
        // Without a root view or a video view, the panel and the zoom controller stay null, and
        // the zoom-related calls in this class then do nothing.
        if (getRootView() == null || getVideoView() == null) {
            return;
        }
        gesturePanel = getRootView().findViewById(R.id.normal_gesture_layout);
        // The full-screen state is read once, at bind time.
        gesturePanel.setFullScreen(OrientationManager.getInstance().isFullScreen())
                .setVideoView(getVideoView())
                .setVideoEntity(getVideoEntity())
                .setGestureListener(new PanelGestureHandler(this))
                .setTouchListener(new PanelTouchForwarder(this));
        initScalePanel();
    }

    private void initScalePanel() {
        scalePanel = new VideoPinchZoomController();
        scalePanel.setPlayer(getVideoView());
        scalePanel.setVideoEntity(getVideoEntity());
        scalePanel.setZoomListener(new ScalePanelCallback(this));
    }

    private void initScaleTip() {
        scaleTipView = new ScaleTipView(this, getContext(), getRootView());
    }

    public void setScaleTipVisibility(int visible) {
        if (scaleTipView == null) {
            return;
        }
        if (visible == View.VISIBLE) {
            // A VISIBLE request is honoured only while the video is zoomed and playback is paused;
            // otherwise it is ignored and the current visibility stays.
            if (scalePanel != null && scalePanel.isScaled() && paused) {
                if (scaleTipView.getVisibility() != View.VISIBLE) {
                    scaleTipView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Any other value, such as GONE from onZoomReset, is applied without conditions.
            scaleTipView.setVisibility(visible);
        }
    }

    public void setTipsManager(MuteTipController tipsController) {
        this.tipsManager = tipsController;
    }

    void refreshScalePanel() {
        if (scalePanel != null) {
            // Called from setPlaying, from onVideoReady and from the reset button of ScaleTipView.
            scalePanel.resetZoom();
        }
    }

    // Accessors for the listener classes of this package.
    VideoPinchZoomController getScalePanel() {
        return scalePanel;
    }

    GestureCallback getCallback() {
        return callback;
    }

    boolean isGestureEnabled() {
        return gestureEnabled;
    }

    void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    MuteTipController getTipsManager() {
        return tipsManager;
    }

    VideoEntity getCurrentVideoEntity() {
        return getVideoEntity();
    }
}
