package com.baidu.haokan.app.hkvideoplayer.gesture.rotate;

/**
 * 手势旋转回调
 */
public interface RotateCallback {
    /**
     * 设置旋转角度，相对于原始角度的变化值
     */
    void onRotate(float rotation);

    /** The snap animation after a rotation ended at this scale; nothing more is needed by default. */
    default void onRotateEnd(float scale) {
    }
}
