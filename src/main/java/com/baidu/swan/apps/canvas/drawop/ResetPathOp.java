/*
 * Clears the shared path in CanvasState so later path ops start a new path; it takes no arguments.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * Reset the draw path of canvas
 */
public class ResetPathOp extends DrawOp {

    @Override
    public void setArgs(JSONArray jArray) {
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        state.mPath.reset();
    }
}
