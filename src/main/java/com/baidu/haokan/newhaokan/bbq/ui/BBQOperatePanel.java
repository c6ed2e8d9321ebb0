/*
 * Turns touches on the panel into three kinds of output for its host. The visibility listener gets
 * a notice of each first-finger down. The touch listener gets the full event stream and a
 * two-finger zoom as begin, move and end. A confirmed single tap flips an internal shown flag and
 * calls show or hide. Four flags, checked on every event in onTouchEvent and in the tap callback,
 * turn these off one by one. The video view, entity and full-screen flag are only stored for the
 * host to read back.
 */
package com.baidu.haokan.newhaokan.bbq.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;

/**
 * The touch layer over an immersive video. A single tap shows or hides the control panel
 * (onPanelShow / onPanelHide), every touch is handed on (onPanelTouch, for double-tap likes),
 * and a two-finger pinch zooms the video through the touch listener. Each feature can be turned
 * off by the page that hosts the panel.
 */
public class BBQOperatePanel extends FrameLayout {

    /** Raw touches and the pinch-zoom gesture. */
    public interface PanelTouchListener {
        /**
         * Receives every event of the gesture, from down to up, while slide is on; for each event
         * it runs before the zoom callbacks.
         */
        void onTouch(MotionEvent event);

        /**
         * Called for each move while two fingers are zooming; the panel ignores its return value.
         */
        boolean onZoomMove(android.view.View view, MotionEvent event);

        void onZoomBegin(android.view.View view, MotionEvent event);

        void onZoomEnd(android.view.View view, MotionEvent event);
    }

    private PanelVisibilityListener panelListener;
    private PanelTouchListener touchListener;
    private ImmersiveVideoView videoView;
    private Object videoEntity;
    private boolean gestureEnabled = true;
    private boolean switchEnabled = true;
    private boolean featureEnabled = true;
    private boolean slideEnabled = true;
    private boolean fullScreen;
    /**
     * Starts false and is flipped only by a confirmed tap, so the first tap calls onPanelShow and
     * the second onPanelHide; nothing else resets it.
     */
    private boolean panelShown;
    /**
     * True from the second finger's down until any finger lifts or the gesture is cancelled, which
     * keeps each begin paired with one end.
     */
    private boolean zooming;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;

    public BBQOperatePanel(Context context) {
        this(context, null);
    }

    public BBQOperatePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down lets the detector follow the gesture far enough to report a
                // confirmed single tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The detector confirms a single tap only after the double-tap timeout passes with
                // no second tap, so a double tap never toggles the panel. With switching off or no
                // listener, the tap is reported as unhandled and panelShown keeps its value.
                if (!switchEnabled || panelListener == null) {
                    return false;
                }
                panelShown = !panelShown;
                if (panelShown) {
                    panelListener.onPanelShow(BBQOperatePanel.this);
                } else {
                    panelListener.onPanelHide(BBQOperatePanel.this);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener());
    }

    /**
     * setOperateListener and setGestureListener write this same field, so the listener from
     * whichever of the three is called last is the only one.
     */
    public BBQOperatePanel setPanelListener(PanelVisibilityListener listener) {
        this.panelListener = listener;
        return this;
    }

    public BBQOperatePanel setOperateListener(PanelVisibilityListener listener) {
        return setPanelListener(listener);
    }

    public BBQOperatePanel setGestureListener(PanelVisibilityListener listener) {
        return setPanelListener(listener);
    }

    public BBQOperatePanel setTouchListener(PanelTouchListener listener) {
        this.touchListener = listener;
        return this;
    }

    public BBQOperatePanel setVideoView(ImmersiveVideoView view) {
        this.videoView = view;
        return this;
    }

    public BBQOperatePanel bindVideoView(ImmersiveVideoView view) {
        return setVideoView(view);
    }

    public BBQOperatePanel setVideoEntity(Object entity) {
        this.videoEntity = entity;
        return this;
    }

    public BBQOperatePanel bindEntity(Object entity) {
        return setVideoEntity(entity);
    }

    /** Off: the panel ignores every touch. */
    public BBQOperatePanel setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
        return this;
    }

    /** Off: a single tap no longer shows or hides the control panel. */
    public BBQOperatePanel setSwitchEnabled(boolean enabled) {
        this.switchEnabled = enabled;
        return this;
    }

    /** Off: no pinch zoom (ads and other content that must not be zoomed). */
    public BBQOperatePanel setFeatureEnabled(boolean enabled) {
        this.featureEnabled = enabled;
        return this;
    }

    /** Off: touches are not handed on to the touch listener (no sliding or zooming). */
    public BBQOperatePanel setSlideEnabled(boolean enabled) {
        this.slideEnabled = enabled;
        return this;
    }

    public BBQOperatePanel setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public ImmersiveVideoView getVideoView() {
        return videoView;
    }

    public Object getVideoEntity() {
        return videoEntity;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the whole gesture, so its later events go to the views under
        // the panel.
        if (!gestureEnabled) {
            return false;
        }
        // Only the first finger's down reaches onPanelTouch; moves, ups and second fingers do not.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && panelListener != null) {
            panelListener.onPanelTouch(this, event);
        }
        if (touchListener != null && slideEnabled) {
            touchListener.onTouch(event);
            // Zoom is nested inside the slide check, so it needs slide on as well as the feature;
            // with slide off the feature flag has no effect.
            if (featureEnabled) {
                handleZoom(event);
            }
        }
        // Both detectors get every event even when slide or zoom is off, so taps still toggle the
        // panel.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void handleZoom(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Begins only when the second finger arrives; a third finger sees a count of 3, or
                // zooming already true, and starts nothing.
                if (event.getPointerCount() == 2 && !zooming) {
                    zooming = true;
                    touchListener.onZoomBegin(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming) {
                    touchListener.onZoomMove(this, event);
                }
                break;
            // Any finger lifting ends the zoom: with two fingers down and one raised, onZoomEnd
            // runs, and later moves of the remaining finger are not sent as zoom moves.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    touchListener.onZoomEnd(this, event);
                }
                break;
            default:
                break;
        }
    }
}
