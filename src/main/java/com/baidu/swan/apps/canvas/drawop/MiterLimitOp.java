/*
 * Sets the stroke paint's miter limit from one value converted through DisplayUtils.dp2px.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * Set MiterLimit of canvas
 */
public class MiterLimitOp extends DrawOp {

    /**
     * -1 means unset. draw also skips any negative converted value but applies 0.
     */
    public int miterLimit = -1;

    @Override
    public void setArgs(JSONArray jArray) {
        if (jArray.length() > 0) {
            miterLimit = DisplayUtils.dp2px((float) jArray.optDouble(0));
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (miterLimit >= 0) {
            state.mStrokePaint.setStrokeMiter(miterLimit);
        }
    }
}
