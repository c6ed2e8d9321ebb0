/*
 * Adds an arc to the shared path in CanvasState. The arc is given as a centre, a radius and start
 * and end angles in radians. setArgs converts the centre and radius through DisplayUtils.dp2px and
 * the angles to degrees, and draw picks the sweep from the direction flag.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * Create an arc draw path of canvas
 */
public class ArcPathOp extends DrawOp {

    public RectF oval;
    public float startAngle;
    public float sweepAngle;
    public boolean counterclockwise;

    @Override
    public void setArgs(JSONArray jArray) {
        if (jArray.length() > 4) {
            int x = DisplayUtils.dp2px((float) jArray.optDouble(0));
            int y = DisplayUtils.dp2px((float) jArray.optDouble(1));
            int radius = DisplayUtils.dp2px((float) jArray.optDouble(2));

            float tempStartAngle = (float) jArray.optDouble(3);
            float tempEndAngle = (float) jArray.optDouble(4);

            // For example, start 0 and end π/2 become 0° and a 90° sweep.
            tempStartAngle = (float) Math.toDegrees(tempStartAngle);
            tempEndAngle = (float) Math.toDegrees(tempEndAngle);

            oval = new RectF(x - radius, y - radius, x + radius, y + radius);
            startAngle = tempStartAngle;
            sweepAngle = tempEndAngle - tempStartAngle;
        }
        if (jArray.length() > 5) {
            counterclockwise = jArray.optBoolean(5);
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (oval != null) {
            // A clockwise sweep of a full turn or more becomes a whole circle. The arc from 0° to
            // startAngle then leaves the path's end point at the start angle.
            if (!counterclockwise && Math.abs(sweepAngle) >= 360) {
                state.mPath.addCircle((oval.right + oval.left) / 2,
                        (oval.bottom + oval.top) / 2,
                        (oval.bottom - oval.top) / 2,
                        Path.Direction.CW);
                state.mPath.arcTo(oval, 0, startAngle);
            } else {
                // Java's % keeps the sign, so the sweep is folded toward the requested direction:
                // -90 clockwise becomes 270, and 90 counterclockwise becomes -270.
                float sweep = sweepAngle % 360;
                if (sweep < 0 && !counterclockwise) {
                    sweep += 360;
                } else if (sweep > 0 && counterclockwise) {
                    sweep -= 360;
                }
                state.mPath.arcTo(oval, startAngle, sweep);
            }
        }
    }
}
