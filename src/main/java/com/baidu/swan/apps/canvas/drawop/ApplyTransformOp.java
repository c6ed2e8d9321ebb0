/*
 * Multiplies the canvas's current matrix by a six-value affine transform, so it adds to earlier
 * transforms instead of replacing them. draw records a canvas save in CanvasState only if none is
 * recorded yet.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.baidu.swan.apps.SwanAppConfig;
import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * The second ways to define a transform by affine matrix of canvas
 */
public class ApplyTransformOp extends DrawOp {

    public float scaleX;
    public float skewY;
    public float skewX;
    public float scaleY;
    public int translateX;
    public int translateY;

    @Override
    public void setArgs(JSONArray jArray) {
        try {
            // Any other length leaves all six fields at their previous values, which are 0 for a
            // new op.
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
        }
        Matrix matrix = new Matrix();
        // The matrix is row-major: x' = scaleX*x + skewX*y + translateX and y' = skewY*x +
        // scaleY*y + translateY. For example, args [1, 0, 0, 1, 10, 20] only shift the canvas.
        matrix.setValues(new float[] { scaleX, skewX, translateX, skewY, scaleY, translateY, 0.0f, 0.0f, 1.0f });
        canvas.concat(matrix);
    }
}
