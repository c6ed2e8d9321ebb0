/*
 * Control layer built from a LocalLayout's top bar, gesture helper, seek bar, loading view and
 * error view. It also reacts to full- and half-screen switches. Both switches hide the panel.
 * Switching to half screen also stops the player and reports the end to its callback manager.
 */
package com.baidu.haokan.app.hkvideoplayer.layer;

import android.content.Context;

import com.baidu.haokan.app.hkvideoplayer.layout.LocalLayout;
import com.baidu.searchbox.player.event.VideoEvent;

public class PlayerControlLayer extends AbsLayer2 {

    public PlayerControlLayer(Context context) {
        super(context);
    }

    @Override
    public void setupComponent() {
        LocalLayout container = new LocalLayout(getAppContext());
        addComponent(container.topBar);
        addComponent(container.gestureHelper);
        addComponent(container.seekBar);
        addComponent(container.loadingView);
        addComponent(container.errorView);
    }

    @Override
    public void onLayerEventNotify(VideoEvent event) {
        // The base class handles every event first; the switch only adds behaviour for the two
        // screen-mode actions.
        super.onLayerEventNotify(event);
        switch (event.getAction()) {
            case "layer_event_switch_full":
                setPanelVisible(false);
                break;
            case "layer_event_switch_half":
                setPanelVisible(false);
                // stop is called before onEnd, so callbacks hear of the end after playback has
                // already halted.
                getHkPlayer().stop();
                getHkPlayer().getPlayerCallbackManager().onEnd(0);
                break;
        }
    }
}
