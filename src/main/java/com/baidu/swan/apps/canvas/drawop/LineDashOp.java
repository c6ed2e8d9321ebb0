/*
 * Builds a dash pattern from an array of lengths and an optional offset, converting each through
 * DisplayUtils.dp2px. draw sets the pattern as the path effect of the state's stroke paint.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * Set LineDashPath
 */
public class LineDashOp extends DrawOp {

    public DashPathEffect dashEffect;

    @Override
    public void setArgs(JSONArray jArray) {
        float[] dashArray = null;
        if (jArray.length() > 0) {
            JSONArray dashs = jArray.optJSONArray(0);
            if (dashs != null) {
                int count = dashs.length();
                if (count > 0) {
                    dashArray = new float[count];
                    for (int i = 0; i < count; i++) {
                        dashArray[i] = DisplayUtils.dp2px((float) dashs.optDouble(i));
                    }
                }
            }
        }

        int offset = 0;
        if (jArray.length() > 1) {
            offset = DisplayUtils.dp2px((float) jArray.optDouble(1));
        }

        // An absent or empty array, or a negative offset, creates no effect, so draw leaves the
        // stroke paint's current dashes in place. For example, args [[4, 2], 1] give two dash
        // lengths and offset 1, each converted.
        if (dashArray != null && offset >= 0) {
            dashEffect = new DashPathEffect(dashArray, offset);
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (dashEffect != null) {
            state.mStrokePaint.setPathEffect(dashEffect);
        }
    }
}
