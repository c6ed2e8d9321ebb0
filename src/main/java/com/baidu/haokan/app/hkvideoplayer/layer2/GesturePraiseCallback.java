/*
 * Relays a praise start from the double-tap praise view. It first sends an hk_praise_start action
 * event through the owning GestureLayer, then calls that layer's praiseListener if one has been
 * set.
 */
package com.baidu.haokan.app.hkvideoplayer.layer2;

import com.baidu.haokan.app.feature.land.DetailPraiseContainer;
import com.baidu.haokan.app.hkvideoplayer.event.ActionEvent;

public class GesturePraiseCallback implements DetailPraiseContainer.PraiseCallback {
    private final GestureLayer layer;

    public GesturePraiseCallback(GestureLayer layer) {
        this.layer = layer;
    }


    @Override
    public void onPraiseStart() {
        layer.sendEvent(ActionEvent.obtainEvent("hk_praise_start"));
        if (null != layer.praiseListener) {
            layer.praiseListener.onPraiseStart();
        }
    }

}
