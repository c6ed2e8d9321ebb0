package com.baidu.barrage.model.android;

import android.graphics.Canvas;

import com.baidu.barrage.model.BarrageItem;

/** Draws what goes behind a barrage's text; the host sets one on the context. */
public abstract class BarrageRenderer {
    public abstract void drawBackground(BarrageItem item, Canvas canvas, float left, float top);
}
