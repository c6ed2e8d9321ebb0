/*
 * Forwards ScaleGestureDetector events to the handler held in the public callback field, logging
 * the begin and end of each gesture.
 */
package com.baidu.haokan.app.hkvideoplayer.gesture.scale;

import android.view.ScaleGestureDetector;

import com.baidu.haokan.app.hkvideoplayer.touch.VideoTouchScaleHandler;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsContainerLayer;
import com.baidu.rm.utils.LogUtils;

public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public VideoTouchScaleHandler callback;
    public AbsContainerLayer controller;

    public ScaleListener(AbsContainerLayer controller) {
        this.controller = controller;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (callback != null) {
            return callback.onScale(detector);
        }
        // Returning false when no handler is set tells the detector the event was not handled, so
        // it keeps accumulating the scale factor.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        LogUtils.d("VideoScaleGestureListener", "——》 onScaleBegin " + detector);
        if (callback != null) {
            if (callback.onScaleBegin(detector)) {
                return true;
            }
        }
        // Returns true whether or not a handler exists or accepts, so the detector goes on to
        // deliver onScale and onScaleEnd.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        LogUtils.d("VideoScaleGestureListener", "——》 onScaleEnd " + detector);
        if (callback != null) {
            callback.onScaleEnd(detector);
        }
    }
}
