package com.baidu.haokan.act.anim.callback;

/**
 * Told when a switch between two acts has finished.
 */
public interface TransitionCallback {
    void onTransitionEnd();
}
