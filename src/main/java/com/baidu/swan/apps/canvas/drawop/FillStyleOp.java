package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * Set paint style of canvas from a color or a shader
 */
public class FillStyleOp extends DrawOp {

    public FillStyle fillStyle;

    @Override
    public void setArgs(JSONArray jArray) {
        if (jArray.length() > 0) {
            fillStyle = new FillStyle(jArray);
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        // A shader replaces the fill paint's shader. A plain color is also stored in
        // state.color, which FillTextOp uses as the text color.
        if (fillStyle != null && fillStyle.isValid()) {
            if (fillStyle.hasShader()) {
                state.mFillPaint.setShader(fillStyle.getShader());
            } else {
                state.color = fillStyle.getColor();
                state.mFillPaint.setColor(fillStyle.getColor());
                state.mFillPaint.setShader(null);
            }
        }
    }
}
