/*
 * Sets the stroke paint's shader or plain color from a FillStyle, the same way FillStyleOp does
 * for the fill paint.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * Set stroke style of canvas
 */
public class StrokeStyleOp extends DrawOp {

    public FillStyle fillStyle;

    @Override
    public void setArgs(JSONArray jArray) {
        if (jArray.length() > 0) {
            fillStyle = new FillStyle(jArray);
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (fillStyle != null && fillStyle.isValid()) {
            if (fillStyle.hasShader()) {
                state.mStrokePaint.setShader(fillStyle.getShader());
            } else {
                // A plain color also goes into state.color, which FillTextOp uses as its text
                // color, so the last plain fill or stroke color wins.
                state.color = fillStyle.getColor();
                state.mStrokePaint.setColor(fillStyle.getColor());
                state.mStrokePaint.setShader(null);
            }
        }
    }
}
