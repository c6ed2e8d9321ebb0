package com.lorvidor.elvetor.ui.main;

/** A screen whose share panel can offer more actions, and that picks the panel's mode. */
public interface SharePopupHost {
    default void onShareMoreAction() {
    }

    default int getShareDialogMode() {
        return 0;
    }
}
