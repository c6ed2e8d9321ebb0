/*
 * Builds a rectangle path from x, y, width and height and strokes it at once with the state's
 * stroke paint. The rectangle uses its own Path, so the shared path in CanvasState is neither read
 * nor changed.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.baidu.swan.apps.SwanAppConfig;
import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * Create a rect path and stroke it on canvas
 */
public class RectPathOp extends DrawOp {

    public Path mPath;

    @Override
    public void setArgs(JSONArray jArray) {
        try {
            // Exactly four args are needed; any other count leaves mPath null, and draw does
            // nothing.
            if (jArray.length() == 4) {
                final int x = DisplayUtils.dp2px((float) jArray.optDouble(0));
                final int y = DisplayUtils.dp2px((float) jArray.optDouble(1));
                final int width = DisplayUtils.dp2px((float) jArray.optDouble(2));
                final int height = DisplayUtils.dp2px((float) jArray.optDouble(3));
                mPath = new Path();
                mPath.addRect(new RectF(x, y, x + width, y + height), Path.Direction.CW);
            }
        } catch (Exception e) {
            if (SwanAppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (mPath != null) {
            // applyStyle scales the paint's alpha, so the alpha is saved and put back to keep
            // globalAlpha from compounding on each draw.
            int alpha = state.mStrokePaint.getAlpha();
            state.applyStyle(state.mStrokePaint);
            canvas.drawPath(mPath, state.mStrokePaint);
            state.mStrokePaint.setAlpha(alpha);
        }
    }
}
