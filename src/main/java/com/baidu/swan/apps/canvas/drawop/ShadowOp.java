/*
 * Parses shadow args into a ShadowStyle and makes it the state's current shadow if it has a valid
 * fill style; an invalid one leaves the previous shadow.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * Set shadow of canvas
 */
public class ShadowOp extends DrawOp {

    public ShadowStyle shadow;

    @Override
    public void setArgs(JSONArray jArray) {
        shadow = new ShadowStyle(jArray);
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (shadow != null && shadow.isValid()) {
            state.shadow = shadow;
        }
    }
}
