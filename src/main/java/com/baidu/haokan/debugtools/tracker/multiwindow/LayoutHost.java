package com.baidu.haokan.debugtools.tracker.multiwindow;

/**
 * Told when a floating window layout is shown or closed.
 */
public interface LayoutHost {
    void onLayoutShown(MultiWindowLayout layout);

    void onLayoutClosed(int layoutId);
}
