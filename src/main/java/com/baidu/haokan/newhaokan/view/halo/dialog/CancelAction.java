/*
 * Menu action that runs the callback's onCancel when executed, and does nothing if the callback is
 * null.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

public final class CancelAction implements HaloDialogs.MenuAction {
    public final HaloDialogs.ActionCallback callback;

    public CancelAction(HaloDialogs.ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        if (callback != null) callback.onCancel();
    }
}
