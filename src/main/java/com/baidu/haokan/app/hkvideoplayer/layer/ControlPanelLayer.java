/*
 * Builds a control panel layer from the widgets of a ShortLayout and registers each one as a
 * component. It then attaches a FullScreenController when the layer is initialised. initLayer
 * reads controlView, which only setupComponent assigns. So the components must be set up first, or
 * the controller's primary handler is null. Once the player reports it is ready, the panel is
 * hidden.
 */
package com.baidu.haokan.app.hkvideoplayer.layer;

import android.content.Context;

import com.baidu.haokan.app.hkvideoplayer.clarity.FullScreenController;
import com.baidu.haokan.app.hkvideoplayer.view.PlayerCallback;
import com.baidu.haokan.app.hkvideoplayer.barrage2.FullScreenTopInfoLayer;
import com.baidu.haokan.app.hkvideoplayer.layout.ShortLayout;
import com.baidu.searchbox.player.event.VideoEvent;

public class ControlPanelLayer extends AbsLayer2 implements PlayerCallback {

    public FullScreenController eventBinder;

    public ControlPanelLayer(Context context) {
        super(context);
    }

    @Override
    public void setupComponent() {
        ShortLayout container = new ShortLayout(getContext());
        // The top bar is kept in a field as well as added as a component, so initLayer can hand it
        // to the controller.
        controlView = container.topBar;
        addComponent(container.bottomControls);
        addComponent(container.sideControls);
        addComponent(container.gestureOverlay);
        addComponent(controlView);
        addComponent(container.gestureHelper);
        addComponent(container.seekBar);
        addComponent(container.volumeBar);
        addComponent(container.dlnaPanel);

        // Every component of the short bottom panel.
        addComponent(container.shortPanel.errorView);
        addComponent(container.shortPanel.loadingView);
        addComponent(container.shortPanel.titleView);
        addComponent(container.shortPanel.networkTip);
        addComponent(container.shortPanel.replayView);
        addComponent(container.shortPanel.progressBar);
    }

    public FullScreenTopInfoLayer controlView;

    @Override
    public void initLayer() {
        super.initLayer();
        // The controller is given this layer and then the top bar as its primary handler.
        eventBinder = new FullScreenController(this);
        eventBinder.primaryHandler = this.controlView;
    }


    @Override
    public void onLayerEventNotify(VideoEvent event) {
        super.onLayerEventNotify(event);
    }

    @Override
    public void onPlayerReady() {
        // Called through PlayerCallback; hiding the panel at ready leaves playback starting with
        // no controls shown.
        setPanelVisible(false);
    }

}
