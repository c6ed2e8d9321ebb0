package com.baidu.haokan.floating.widget;

/**
 * Told when the floating ball is tapped, and when it is closed by its close button.
 */
public interface FloatingViewListener {
    void onClick(FloatingMagnetView view);

    void onRemove(FloatingMagnetView view);
}
