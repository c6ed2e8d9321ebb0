/*
 * Wraps the act's restore-scroll step in a Runnable for deferred execution; it keeps no state
 * beyond the act reference.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

/**
 * Scrolls to the saved position.
 */
class ScrollRestoreRunnable implements Runnable {

    private final MiniVideoAct miniVideoAct;

    ScrollRestoreRunnable(final MiniVideoAct miniVideoAct) {
        this.miniVideoAct = miniVideoAct;
    }    public void run() {
        MiniVideoAct.scrollToSavedPositionFor(this.miniVideoAct);
    }
}
