/*
 * Relays the start of a double-tap praise to the owning GestureLayer, which broadcasts it as an
 * action event and forwards it to its optional listener.
 */
package com.baidu.haokan.app.hkvideoplayer.layer;

import com.baidu.haokan.app.feature.land.DetailPraiseContainer;
import com.baidu.haokan.app.hkvideoplayer.event.ActionEvent;

public class PraiseListenerAdapter implements DetailPraiseContainer.PraiseCallback {

    public final GestureLayer gestureLayer;

    public PraiseListenerAdapter(GestureLayer gestureLayer) {
        this.gestureLayer = gestureLayer;
    }

    @Override
    public void onPraiseStart() {
        // The hk_praise_start event is always sent first; with a null praiseListener the forward
        // is simply skipped.
        gestureLayer.sendEvent(ActionEvent.obtainEvent("hk_praise_start"));
        if (gestureLayer.praiseListener != null) {
            gestureLayer.praiseListener.onPraiseStart();
        }
    }
}
