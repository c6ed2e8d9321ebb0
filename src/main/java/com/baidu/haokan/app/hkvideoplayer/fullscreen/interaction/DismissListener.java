/*
 * On dialog dismissal, clears the resume flag and detaches the dialog as the layer's full-screen
 * state listener, so later mode switches no longer reach it.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {

    private final FullScreenInteractLayer layer;

    public DismissListener(FullScreenInteractLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        layer.setResumeOnDismiss(false);
        layer.setStateListener(null);
    }
}
