package com.lorvidor.elvetor.ui.feed.presenter;

import android.view.View;

import com.lorvidor.elvetor.uikit.behavior.BottomSheetBehavior.BottomSheetCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's top sheet: shown or hidden (by the sheet service), expanded or collapsed (by the
 * user), visible and enabled (by the page). Each change of the expanded state reaches the callback
 * as STATE_EXPANDED (3) or STATE_COLLAPSED (4); collapseThen runs its task once collapsed.
 */
public class FeedSheetController {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    protected View sheetView;
    private boolean showing;
    private boolean expanded;
    private boolean sheetVisible = true;
    private boolean sheetEnabled = true;
    private BottomSheetCallback callback;
    private final List<Runnable> afterCollapse = new ArrayList<>();

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        applyVisibility();
    }

    public void hide() {
        collapse();
        showing = false;
        applyVisibility();
    }

    /** Reloads the sheet's content; the base sheet has none of its own. */
    public void refresh() {
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (!expanded && sheetEnabled && showing) {
            expanded = true;
            if (callback != null) {
                callback.onStateChanged(sheetView, STATE_EXPANDED);
            }
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            if (callback != null) {
                callback.onStateChanged(sheetView, STATE_COLLAPSED);
            }
        }
        List<Runnable> tasks = new ArrayList<>(afterCollapse);
        afterCollapse.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public void collapseThen(Runnable task) {
        if (task != null) {
            afterCollapse.add(task);
        }
        collapse();
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public void resume() {
        applyVisibility();
    }

    public void release() {
        afterCollapse.clear();
        callback = null;
    }

    public void setSheetVisible(boolean sheetVisible) {
        this.sheetVisible = sheetVisible;
        applyVisibility();
    }

    public void setSheetEnabled(boolean sheetEnabled) {
        this.sheetEnabled = sheetEnabled;
    }

    private void applyVisibility() {
        if (sheetView != null) {
            sheetView.setVisibility(showing && sheetVisible ? View.VISIBLE : View.GONE);
        }
    }
}
