/*
 * Replaces the canvas transform with a six-value affine matrix. draw restores the canvas to the
 * save recorded in CanvasState, which drops transforms and translations made since then. It then
 * saves again and concatenates the new matrix; the first call only records a save.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.baidu.swan.apps.SwanAppConfig;
import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * Define a transform by affine matrix of canvas
 */
public class TransformOp extends DrawOp {

    public float scaleX;
    public float skewY;
    public float skewX;
    public float scaleY;
    public int translateX;
    public int translateY;

    @Override
    public void setArgs(JSONArray jArray) {
        try {
            if (jArray.length() == 6) {
                scaleX = (float) jArray.optDouble(0);
                skewY = (float) jArray.optDouble(1);
                skewX = (float) jArray.optDouble(2);
                scaleY = (float) jArray.optDouble(3);
                translateX = DisplayUtils.dp2px((float) jArray.optDouble(4));
                translateY = DisplayUtils.dp2px((float) jArray.optDouble(5));
            }
        } catch (Exception e) {
            if (SwanAppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (state.getSaveCount() == 0) {
            state.setSaveCount(canvas.save());
        } else {
            // restoreToCount returns the canvas to its state before that save. The count of the
            // new save is stored so the next TransformOp can do the same.
            canvas.restoreToCount(state.getSaveCount());
            state.setSaveCount(canvas.save());
        }

        Matrix matrix = new Matrix();
        // For example, values [2, 0, 0, 2, 0, 0] scale both axes by 2 relative to the canvas at
        // the recorded save.
        matrix.setValues(new float[] { scaleX, skewX, translateX, skewY, scaleY, translateY, 0.0f, 0.0f, 1.0f });
        canvas.concat(matrix);
    }
}
