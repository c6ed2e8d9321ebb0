/*
 * Shifts the canvas origin by x and y, converted through DisplayUtils.dp2px; the shift adds to
 * earlier transforms.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * Translate the x and y axis of the canvas
 */
public class TranslateOp extends DrawOp {

    public int mX;
    public int mY;

    @Override
    public void setArgs(JSONArray jArray) {
        if (jArray.length() > 1) {
            mX = DisplayUtils.dp2px((float) jArray.optDouble(0));
            mY = DisplayUtils.dp2px((float) jArray.optDouble(1));
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        // The first transform op records a canvas save in CanvasState, and TransformOp later
        // restores to that save.
        if (state.getSaveCount() == 0) {
            state.setSaveCount(canvas.save());
        }
        canvas.translate(mX, mY);
    }
}
