/*
 * Maps a line-join name to a Paint.Join in setArgs, and draw sets that join on the state's stroke
 * paint.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import org.json.JSONArray;

/**
 * Set the lineJoin of canvas
 */
public class LineJoinOp extends DrawOp {

    public Paint.Join lineJoin;

    @Override
    public void setArgs(JSONArray jArray) {
        if (jArray.length() > 0) {
            // Only bevel, round and miter are recognised. Any other value leaves lineJoin null,
            // and draw then changes nothing.
            final String joinStyle = jArray.optString(0);
            if (TextUtils.equals(joinStyle, "bevel")) {
                lineJoin = Paint.Join.BEVEL;
            } else if (TextUtils.equals(joinStyle, "round")) {
                lineJoin = Paint.Join.ROUND;
            } else if (TextUtils.equals(joinStyle, "miter")) {
                lineJoin = Paint.Join.MITER;
            }
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (lineJoin != null) {
            state.mStrokePaint.setStrokeJoin(lineJoin);
        }
    }
}
