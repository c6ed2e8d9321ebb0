package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * Base class of canvas element draw class
 */
public abstract class DrawOp {

    /**
     * Set the properties required for the canvas draw
     *
     * @param args JSONArray
     */
    public abstract void setArgs(JSONArray args);

    /**
     * The canvas draw operation, applied with the given {@link CanvasState}
     *
     * @param state   CanvasState
     * @param canvas  Canvas
     */
    public abstract void draw(CanvasState state, Canvas canvas);
}
