/*
 * Maps a line-cap name to a Paint.Cap in setArgs, and draw sets that cap on the state's stroke
 * paint.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import org.json.JSONArray;

/**
 * Set lineCap of canvas
 */
public class LineCapOp extends DrawOp {

    public Paint.Cap lineCap;

    @Override
    public void setArgs(JSONArray jArray) {
        if (jArray.length() > 0) {
            // Only butt, round and square are recognised. Any other value leaves lineCap null, and
            // draw then changes nothing.
            final String capStyle = jArray.optString(0);
            if (TextUtils.equals(capStyle, "butt")) {
                lineCap = Paint.Cap.BUTT;
            } else if (TextUtils.equals(capStyle, "round")) {
                lineCap = Paint.Cap.ROUND;
            } else if (TextUtils.equals(capStyle, "square")) {
                lineCap = Paint.Cap.SQUARE;
            }
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (lineCap != null) {
            state.mStrokePaint.setStrokeCap(lineCap);
        }
    }
}
