/*
 * Turns taps on the player's container into layer events. Single-pointer touches from handleTouch
 * go to a GestureDetector that calls back into this class. A confirmed single tap shows the
 * container and sends a touch-down layer event unless the player has completed or failed. A double
 * tap plays the praise animation through a DoubleClickPraiseView, whose callback forwards to
 * praiseListener.
 */
package com.baidu.haokan.app.hkvideoplayer.layer2;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.haokan.app.feature.land.DetailPraiseContainer;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsContainerLayer;
import com.baidu.haokan.app.hkvideoplayer.praise.DoubleClickPraiseView;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.player.event.LayerEvent;

public final class GestureLayer extends AbsContainerLayer implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    public GestureDetector mGestureDetector;
    /**
     * Optional outside listener. GesturePraiseCallback reads it directly and skips it when it is
     * null.
     */
    public DetailPraiseContainer.PraiseCallback praiseListener;
    public DoubleClickPraiseView doubleTapHelper;

    public GestureLayer(Context context) {
        super(context);
    }

    @Override
    public void setupContainer() {
        // This class is the detector's gesture listener and, on the next line, its double-tap
        // listener, so onSingleTapConfirmed fires only after the double-tap timeout passes.
        mGestureDetector = new GestureDetector(mContext, this);
        mGestureDetector.setOnDoubleTapListener(this);
        //双击点赞
        doubleTapHelper = new DoubleClickPraiseView(mContainer);
        doubleTapHelper.setPraiseCallback(new GesturePraiseCallback(this));
    }

    @Override
    public void onLayerRelease() {
        super.onLayerRelease();
        if (mGestureDetector != null) {
            // With the double-tap listener removed, the detector no longer calls onDoubleTap or
            // onSingleTapConfirmed after release.
            mGestureDetector.setOnDoubleTapListener(null);
        }
    }

    public void setPraiseCallback(DetailPraiseContainer.PraiseCallback praiseListener){
        this.praiseListener = praiseListener;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {

        try {
            int pointCount = event.getPointerCount();
            LogUtils.d("gesture", "GestureLayer——》 onGestureTouchEvent " + event.getAction() + ", pointCount=" + pointCount);
            // Multi-finger events never reach the detector, so pinches are not read as taps. If
            // the detector does not consume an event, or throws, the last line decides: it claims
            // ACTION_DOWN and declines everything else.
            if (pointCount == 1 && mGestureDetector.onTouchEvent(event)) {
                return true;
            }
        } catch (Exception e) {
            Log.e("gesture", "", e);
        }
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        doubleTapHelper.playPraiseAnimation(e);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return handleSingleTap(e);
    }

    private boolean handleSingleTap(MotionEvent e) {
        if (!getHkPlayer().isComplete() && !getHkPlayer().isError()) {
            // GestureDetector passes onSingleTapConfirmed the original down event, so the
            // ACTION_DOWN check in handleTouchDown passes here.
            handleTouchDown(e);
        }
        return true;
    }

    private void handleTouchDown(MotionEvent e) {
        mContainer.setVisibility(View.VISIBLE);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (getHkPlayer().isComplete()) {
                return;
            }

            sendEvent(LayerEvent.obtainEvent("layer_event_touch_down"));
        }
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        LogUtils.d("gesture", "onDown " + e);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        LogUtils.d("gesture", "onScroll " + e1.getAction() + ", " + e2.getAction());
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
