/*
 * Turns raw touches on the player into gestures. Single-finger events go to the fast-forward
 * handler and a GestureDetector, and multi-finger events go to a ScaleGestureDetector. The
 * resulting callbacks are routed to helpers for scrolling, zooming and double-tap praise.
 * setupContainer must run before handleTouch, because handleTouch uses the detectors and handlers
 * it builds without null checks. A confirmed single tap shows the container and may send a
 * touch-down event. A double tap starts the praise animation, and its start is reported back
 * through PraiseListenerAdapter.
 */
package com.baidu.haokan.app.hkvideoplayer.layer;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.baidu.haokan.app.feature.land.DetailPraiseContainer;
import com.baidu.haokan.app.hkvideoplayer.praise.DoubleClickPraiseView;
import com.baidu.haokan.app.hkvideoplayer.touch.FastForwardHandler;
import com.baidu.haokan.app.hkvideoplayer.touch.VideoTouchScaleHandler;
import com.baidu.haokan.app.hkvideoplayer.gesture.scale.ScaleListener;
import com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerImpl;
import com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.player.event.LayerEvent;

public final class GestureLayer extends AbsContainerLayer implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener {
    public GestureDetector mGestureDetector;
    public ScaleGestureDetector scaleDetector;
    public DoubleClickPraiseView doubleTapHandler;
    public FastForwardHandler touchHandler;
    public VideoTouchScaleHandler scrollHandler;
    public ScaleListener scaleListener;
    /**
     * Optional outside listener for praise starts; it may stay null, which PraiseListenerAdapter
     * checks before calling it.
     */
    public DetailPraiseContainer.PraiseCallback praiseListener;

    public GestureLayer(Context context) {
        super(context);
    }

    @Override
    public void setupContainer() {
        mGestureDetector = new GestureDetector(mContext, this);
        mGestureDetector.setOnDoubleTapListener(this);
        scaleListener = new ScaleListener(this);
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);

        // gestureControl must exist before the two handlers, since both take it in their
        // constructors.
        gestureControl = new VideoPlayerImpl(this);
        touchHandler = new FastForwardHandler(getContext(), mContainer, gestureControl);
        scrollHandler = new VideoTouchScaleHandler(getContext(), mContainer, gestureControl);
        // Points the scale listener at scrollHandler, so pinches and zoomed-state scrolls are
        // handled by the same VideoTouchScaleHandler.
        scaleListener.callback = scrollHandler;
        doubleTapHandler = new DoubleClickPraiseView(mContainer);
        doubleTapHandler.setPraiseCallback(new PraiseListenerAdapter(this));

    }

    @Override
    public void onLayerRelease() {
        super.onLayerRelease();
        // Clearing the double-tap listener on release drops the detector's link back to this
        // layer.
        if (mGestureDetector != null) {
            mGestureDetector.setOnDoubleTapListener(null);
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        try {
            int pointCount = event.getPointerCount();
            LogUtils.d("gesture", "GestureLayer——》 " + "onGestureTouchEvent " + event.getAction() + ", " + "pointCount=" + pointCount);
            // multi-pointer events go to the scale detector, single-pointer ones to the gesture detector
            if (pointCount > 1) {
                boolean isConsume = scaleDetector.onTouchEvent(event);
                LogUtils.d("gesture", "ScaleGestureDetector isConsume=" + isConsume);
                if (isConsume) {
                    return true;
                }
            } else {
                // touchHandler sees every single-pointer event, whether or not the gesture
                // detector then consumes it.
                touchHandler.onTouch(event);
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            // Any exception from the detectors or handlers is logged and swallowed, and control
            // falls through to the ACTION_DOWN check below.
            Log.e("gesture", "", ex);
        }

        // If nothing consumed the event, only ACTION_DOWN is reported as handled; for example, an
        // unconsumed ACTION_MOVE returns false.
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Player-facing object built in setupContainer and shared by touchHandler and scrollHandler.
     */
    public VideoPlayerView gestureControl;

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return handleSingleTap(event);
    }

    private boolean handleSingleTap(MotionEvent event) {
        // On a completed or errored player the tap is still consumed, but the layer is not shown.
        if (getHkPlayer().isComplete() || getHkPlayer().isError()) {
            return true;
        }
        dispatchTouchFeedback(event);
        return true;
    }

    private void dispatchTouchFeedback(MotionEvent event) {
        // 显示分层
        mContainer.setVisibility(View.VISIBLE);
        // 更新交互分层
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getHkPlayer().isComplete()) {
                return;
            }
            sendEvent(LayerEvent.obtainEvent("layer_event_touch_down"));
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Each double tap is consumed after handing the event to the praise view's animation.
        doubleTapHandler.playPraiseAnimation(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        LogUtils.d("gesture", "onDown " + event);
        // Returning false here means a first down usually is not consumed by the detector, so
        // handleTouch's ACTION_DOWN rule reports it as handled.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        //NOP
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        LogUtils.d("gesture", "onScroll " + e1.getAction() + ", " + e2.getAction() + ", " + distanceX + ", " + distanceY + ", " + scrollHandler.isZoomedOrScaling());
        // While the scale handler reports zoom or scaling, scroll deltas go to it; otherwise they
        // go to touchHandler.
        if (scrollHandler.isZoomedOrScaling()) {
            return scrollHandler.onScroll(e1, e2, distanceX, distanceY);
        }
        return touchHandler.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        //NOP
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        //NOP
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

}
