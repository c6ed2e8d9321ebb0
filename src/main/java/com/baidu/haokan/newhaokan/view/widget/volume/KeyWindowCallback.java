/*
 * Window callback wrapper that offers every key event to the volume controller first, and forwards
 * it to the wrapped callback only when the controller did not consume it.
 */
package com.baidu.haokan.newhaokan.view.widget.volume;

import android.view.KeyEvent;
import android.view.Window;

import com.baidu.haokan.app.feature.skin.SkinKpiLogger;

public class KeyWindowCallback extends WindowCallbackWrapper {
    private final VolumeKeyController controller;

    public KeyWindowCallback(VolumeKeyController controller, Window.Callback callback) {
        super(callback);
        this.controller = controller;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consume = false;
        try {
            consume = controller.handleVolumeKey(event.getAction() == KeyEvent.ACTION_DOWN, event.getKeyCode());
            return consume || super.dispatchKeyEvent(event);
        } catch (Exception e) {
            SkinKpiLogger.logSkinError(e);
        }
        return consume;
    }

}
