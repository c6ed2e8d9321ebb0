/*
 * Tracks floating window layouts in a list whose order is their stacking order, with the last
 * added on top, and keeps that list matched with the window manager. All changes run under the
 * instance lock. Adding a layout that is already listed moves it to the end. bringToFront removes
 * and re-adds its view so the window manager stacks it above the others.
 */
package com.baidu.haokan.debugtools.tracker.multiwindow;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating window layouts in the window manager, last shown on top.
 */
public class WindowStack {
    private final WindowManager windowManager;
    private final List<MultiWindowLayout> layouts = new ArrayList<>();

    public WindowStack(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public synchronized void addLayout(MultiWindowLayout layout, WindowLayoutParams params) {
        // Removing first keeps each layout in the list once and moves a re-added one to the top.
        layouts.remove(layout);
        layouts.add(layout);
        layout.setVisibility(View.VISIBLE);
        // A parent means the view is still attached to the window manager, so only its params are
        // updated.
        if (layout.getParent() == null) {
            windowManager.addView(layout, params);
        } else {
            windowManager.updateViewLayout(layout, params);
        }
    }

    public synchronized void updateLayout(MultiWindowLayout layout, WindowLayoutParams params) {
        if (layout.getParent() != null) {
            windowManager.updateViewLayout(layout, params);
        }
    }

    public synchronized void hideLayout(MultiWindowLayout layout) {
        // Hiding keeps the layout in the list and attached; only the view's visibility changes.
        layout.setVisibility(View.GONE);
    }

    public synchronized void closeLayout(MultiWindowLayout layout) {
        removeLayout(layout);
    }

    public synchronized void removeLayout(MultiWindowLayout layout) {
        layouts.remove(layout);
        if (layout.getParent() != null) {
            windowManager.removeView(layout);
        }
    }

    public synchronized void bringToFront(MultiWindowLayout layout) {
        WindowLayoutParams params = layout.getLayoutParams();
        layouts.remove(layout);
        if (layout.getParent() != null) {
            // Immediate removal detaches the view at once, so addLayout sees no parent and adds it
            // again on top rather than only updating it.
            windowManager.removeViewImmediate(layout);
        }
        addLayout(layout, params);
    }

    public synchronized MultiWindowLayout getTopLayout() {
        return layouts.isEmpty() ? null : layouts.get(layouts.size() - 1);
    }

    public synchronized List<MultiWindowLayout> getLayouts() {
        // Returns a copy, so callers can walk it while the stack changes.
        return new ArrayList<>(layouts);
    }

    public synchronized MultiWindowLayout findLayoutById(int layoutId) {
        for (MultiWindowLayout layout : layouts) {
            if (layout.getLayoutId() == layoutId) {
                return layout;
            }
        }
        return null;
    }

    public Display getDefaultDisplay() {
        return windowManager.getDefaultDisplay();
    }
}
