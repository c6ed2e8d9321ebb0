/*
 * Receives transition text with its state, and integer progress.
 */
package com.baidu.fc.sdk;

public interface TransitionListener {
    void onTransition(String text, AdTransitionView.TransitionState state);
    void onTransitionProgress(int progress);
}
