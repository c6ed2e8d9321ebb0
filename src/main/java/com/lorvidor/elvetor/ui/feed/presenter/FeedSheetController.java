package com.lorvidor.elvetor.ui.feed.presenter;

import com.lorvidor.elvetor.uikit.behavior.BottomSheetBehavior.BottomSheetCallback;

public class FeedSheetController {
    private boolean showing;
    private boolean expanded;
    private boolean sheetVisible;
    private boolean sheetEnabled;

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // GEN
    }

    public void hide() {
        // GEN
    }

    public void refresh() {
        // GEN
    }

    public boolean isExpanded() {
        return expanded;
    }

    public Object collapseThen(Runnable arg0) {
        return null; // GEN
    }

    public Object setBottomSheetCallback(BottomSheetCallback arg0) {
        return null; // GEN
    }

    public void resume() {
        // GEN
    }

    public void release() {
        // GEN
    }

    public void collapse() {
        // GEN
    }

    public void setSheetVisible(boolean sheetVisible) {
        this.sheetVisible = sheetVisible;
    }

    public void setSheetEnabled(boolean sheetEnabled) {
        this.sheetEnabled = sheetEnabled;
    }
}
