/*
 * Posted when the operate panel hides. It forwards the hidden view to the gesture callback as a
 * click, unless a panel touch disabled gestures, and it re-enables gestures in either case.
 */
package com.baidu.haokan.newhaokan.bbq.controller.playback;

import android.view.View;

class ClickNotifyRunnable implements Runnable {
    private final PanelGestureHandler handler;
    private final View view;

    ClickNotifyRunnable(PanelGestureHandler handler, View view) {
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void run() {
        if (handler.outer.isGestureEnabled()
                && handler.outer.getCallback() != null) {
            handler.outer.getCallback().handleClick(view);
        }
        handler.outer.setGestureEnabled(true);
    }
}
