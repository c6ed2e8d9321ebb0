/*
 * Maps an alignment name to a Paint.Align and sets it on the state's text paint, which FillTextOp
 * draws with; this op draws nothing itself.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.baidu.swan.apps.SwanAppConfig;

import org.json.JSONArray;

/**
 * Set the default text align of canvas, not a real render operation
 */
public class TextAlignOp extends DrawOp {

    public Paint.Align textAlign;

    @Override
    public void setArgs(JSONArray jArray) {
        try {
            if (jArray.length() > 0) {
                // Only left, center and right are recognised. Any other value leaves textAlign
                // null, and draw keeps the paint's current alignment.
                final String value = jArray.optString(0);
                if (TextUtils.equals(value, "left")) {
                    textAlign = Paint.Align.LEFT;
                } else if (TextUtils.equals(value, "center")) {
                    textAlign = Paint.Align.CENTER;
                } else if (TextUtils.equals(value, "right")) {
                    textAlign = Paint.Align.RIGHT;
                }
            }
        } catch (Exception e) {
            if (SwanAppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (textAlign != null) {
            state.textPaint.setTextAlign(textAlign);
        }
    }
}
