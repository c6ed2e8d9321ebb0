package com.baidu.haokan.newhaokan.view.halo.dialog;

/**
 * Menu action that runs the callback's onCopy when executed, and does nothing if the callback is
 * null.
 */
public final class CopyAction implements HaloDialogs.MenuAction {
    public final HaloDialogs.ActionCallback callback;

    public CopyAction(HaloDialogs.ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        if (callback != null) callback.onCopy();
    }
}
