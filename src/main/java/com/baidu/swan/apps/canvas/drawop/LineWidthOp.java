/*
 * Sets the stroke paint's width from one length converted through DisplayUtils.dp2px.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * Set the draw line width
 */
public class LineWidthOp extends DrawOp {

    /**
     * -1 means unset. draw also skips any negative converted width but applies 0.
     */
    public int mLineWidth = -1;

    @Override
    public void setArgs(JSONArray jArray) {
        if (jArray.length() > 0) {
            mLineWidth = DisplayUtils.dp2px((float) jArray.optDouble(0));
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (mLineWidth >= 0) {
            state.mStrokePaint.setStrokeWidth(mLineWidth);
        }
    }
}
