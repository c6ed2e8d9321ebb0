/*
 * Sets the controller's gestureEnabled flag back to true when run, which ends the delay started
 * when the panel shows.
 */
package com.baidu.haokan.newhaokan.bbq.controller.playback;

class ResetTouchRunnable implements Runnable {
    private final PanelGestureHandler handler;

    ResetTouchRunnable(PanelGestureHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.outer.setGestureEnabled(true);
    }
}
