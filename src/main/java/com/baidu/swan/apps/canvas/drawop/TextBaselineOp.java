/*
 * Maps a baseline name to a mode number, and draw stores that number in CanvasState, where
 * FillTextOp uses it to place text vertically.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.baidu.swan.apps.SwanAppConfig;

import org.json.JSONArray;

/**
 * Set the default text baseline of canvas, but not a real render operation
 */
public class TextBaselineOp extends DrawOp {

    public int textBaseline = 0;

    @Override
    public void setArgs(JSONArray jArray) {
        try {
            if (jArray.length() > 0) {
                final String value = jArray.optString(0);
                // top, middle and bottom give modes 1, 2 and 3. Any other value gives 0, so draw
                // resets the state to mode 0, which draws at the given y.
                if (TextUtils.equals(value, "top")) {
                    textBaseline = 1;
                } else if (TextUtils.equals(value, "middle")) {
                    textBaseline = 2;
                } else if (TextUtils.equals(value, "bottom")) {
                    textBaseline = 3;
                } else {
                    textBaseline = 0;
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
        state.textBaseline = textBaseline;
    }
}
