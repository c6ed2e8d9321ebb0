package com.baidu.haokan.praiseanim.base;

import android.graphics.Canvas;

/**
 * One part of the praise animation: it loads its content, draws it at a progress from 0 to 1, and
 * can be copied to play several at once.
 */
public interface AnimElement extends ActivityCollector {
    void loadContent(Object... args);

    void draw(Canvas canvas, float progress, long count);

    void releaseResources();

    BaseAnimatedElement copy();
}
