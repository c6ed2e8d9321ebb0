/*
 * Base type for objects that report where a root view sits vertically. The base calibrate does
 * nothing, so subclasses supply the work. A listener registered through setListener receives the
 * calibrator itself via onCalibrated.
 */
package com.baidu.haokan.app.feature.index.calibrate;

import android.content.Context;
import android.view.View;

/**
 * interface for calibrator
 */
public abstract class PositionCalibrator {
    public Context mContext;
    public View mRoot;

    public PositionCalibrator() {
    }


    public CalibrateListener listener;

    public void setListener(CalibrateListener listener) {
        this.listener = listener;
    }

    /**
     * Both offsets need mRoot to be set first, or they throw IllegalStateException. The values are
     * the view's top and bottom edges relative to its parent, in pixels.
     */
    public int getTopOffset(){
        if(mRoot == null){
            throw new IllegalStateException("点击校准位置时ROOT VIEW为空");
        }
        return mRoot.getTop();
    }

    public int getBottomOffset(){
        if(mRoot == null){
            throw new IllegalStateException("点击校准位置时ROOT VIEW为空");
        }
        return mRoot.getBottom();
    }

    /**
     * 默认不做处理，由子类实现
     */
    public void calibrate() {
    }

    public interface CalibrateListener {
        void onCalibrated(PositionCalibrator offSet);
    }
}
