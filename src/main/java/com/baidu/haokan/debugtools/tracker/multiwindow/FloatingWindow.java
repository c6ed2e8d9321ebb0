package com.baidu.haokan.debugtools.tracker.multiwindow;

/**
 * Floating window that shows a single layout.
 *
 * @see FloatingWindowManager
 */
public abstract class FloatingWindow extends FloatingWindowManager {

    public MultiWindowLayout windowLayout;

    /**
     * Create a window object.
     */
    public FloatingWindow() {
        super();
    }

    /**
     * Layout params are created only on the first show, from the layout's own flags. Later shows
     * reuse them, so size and position carry over.
     */
    public void show() {
        if (windowLayout.getLayoutParams() == null) {
            WindowLayoutParams layout_params = createLayoutParams(windowLayout.flags);
            windowLayout.setLayoutParams(layout_params);
        }

        showLayout(windowLayout);
    }
}
