package com.baidu.haokan.praiseanim.base;

/**
 * An element as a praise layout places it: its box, and the call that gives it a new box.
 */
public interface ActivityCollector {
    int getLeft();

    int getTop();

    int getWidth();

    int getHeight();

    void applyLayout(int left, int top, int width, int height, ElementParams params);

    /**
     * secondaryOffset moves the content sideways inside the box.
     */
    void applyLayout(int left, int top, int width, int height, ElementParams params, int secondaryOffset);
}
