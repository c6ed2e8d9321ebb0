/*
 * Strokes the shared path in CanvasState with the stroke paint after applyStyle adds shadow and
 * global alpha, then puts the paint's alpha back.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * Render of stroke path
 */
public class StrokeOp extends DrawOp {

    @Override
    public void setArgs(JSONArray jArray) {
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        int alpha = state.mStrokePaint.getAlpha();
        state.applyStyle(state.mStrokePaint);
        canvas.drawPath(state.mPath, state.mStrokePaint);
        state.mStrokePaint.setAlpha(alpha);
    }
}
