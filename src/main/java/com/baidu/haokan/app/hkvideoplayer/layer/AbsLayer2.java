/*
 * Hosts subclass-supplied components in a full-size FrameLayout and manages a control panel that
 * hides itself on a timer. During initLayer, setupComponent fills the list, and then each
 * component gets the layer, is initialized and is attached. Events, status changes, handler
 * messages, release and detach are all forwarded to every component. setPanelVisible arms or
 * cancels the delayed hide, locks components and broadcasts the change.
 */
package com.baidu.haokan.app.hkvideoplayer.layer;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.haokan.app.hkvideoplayer.praise.VideoDetailHandler;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsLayer2 extends HkBaseLayer {

    /**
     * Milliseconds before the panel hides itself, shared by all instances because it is static.
     */
    public static int panelHideDelay = 3000;

    /**
     * Handler message code for the hide timer, used by both showPanelDelayed and cancelHidePanel.
     */
    public int hideMessageWhat = 1;
    public Boolean panelVisible = false;
    public List<AbsLayerComponent> components;
    public ViewGroup rootView;

    public AbsLayer2(Context context) {
        super(context);
        components = new ArrayList<>();

    }

    @Override
    public void initLayer() {
        super.initLayer();
        rootView = new FrameLayout(mContext);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Components must be added here, before the loop below, or they are never initialized or
        // attached.
        setupComponent();
        for (AbsLayerComponent componentComponent : components) {
            componentComponent.setLayer(this);
            componentComponent.initComponent();
            // A component with its own rootView attaches itself, and otherwise its content view,
            // if any, is added directly.
            if (componentComponent.rootView != null) {
                componentComponent.attachTo(rootView);
            } else {
                if (componentComponent.getContentView() != null) {
                    rootView.addView(componentComponent.getContentView());
                }
            }
        }

        bindComponentViews();
    }

    @Override
    public void initViews() {
        super.initViews();

        registerCommand(new VideoDetailHandler());
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public void bindComponentViews() {
        for (AbsLayerComponent component : components) {
            component.attachView(getContentView());
        }
    }

    // 子类实现，添加必和的组件
    public abstract void setupComponent();

    public void addComponent(AbsLayerComponent component) {
        components.add(component);
    }

    /**
     * Restarts the timer that hides the panel after the given delay.
     */
    public void showPanelDelayed(int delay) {
        // Cancelling first keeps at most one hide message queued, so repeated calls restart the
        // timer instead of stacking it.
        cancelHidePanel();
        Message message = mHandler.obtainMessage(hideMessageWhat);
        mHandler.sendMessageDelayed(message, delay);
    }

    public void cancelHidePanel() {
        mHandler.removeMessages(hideMessageWhat);
    }

    public void setPanelVisible(boolean visible) {
        panelVisible = visible;
        // Auto-hide runs only while playing; if the player is missing or paused, any pending hide
        // is cancelled and the panel stays shown.
        if (visible && (getHkPlayer() != null && !getHkPlayer().isPause())) {
            showPanelDelayed(panelHideDelay);
        } else {
            cancelHidePanel();
        }

        for (AbsLayerComponent component : components) {
            // Components are locked while the panel is shown and unlocked when it is hidden.
            component.setLocked(visible);
        }

        VideoEvent event = LayerEvent.obtainEvent("layer_event_panel_visible_changed");
        event.putExtra(9, visible);
        sendEvent(event);
        if (getHkPlayer() != null) {
            getHkPlayer().getPlayerCallbackManager().onPanelVisibilityChanged(visible);
        }
    }

    @Override
    public void onControlEventNotify(VideoEvent event) {
        super.onControlEventNotify(event);
        dispatcherEvent(event);

        switch (event.getAction()) {
            case "control_event_pause":
                // A pause stops the hide timer so the panel stays up while paused.
                cancelHidePanel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerEventNotify(VideoEvent event) {
        super.onPlayerEventNotify(event);
        dispatcherEvent(event);
        switch (event.getAction()) {
            case "player_event_on_error":
            case "player_event_on_complete":
                // Errors and completion hide the panel, which also cancels its timer.
                setPanelVisible(false);
                break;
        }
    }

    @Override
    public void onSystemEventNotify(VideoEvent event) {
        super.onSystemEventNotify(event);
        dispatcherEvent(event);


    }

    @Override
    public void onLayerEventNotify(VideoEvent event) {
        super.onLayerEventNotify(event);
        dispatcherEvent(event);

        switch (event.getAction()) {
            case "layer_event_switch_full":
            case "layer_event_switch_half":
                showPanelDelayed(panelHideDelay);
                break;
            case "layer_event_touch_down":
                // Each touch-down flips visibility; for example, going from hidden to shown while
                // playing starts a 3000 ms hide timer.
                setPanelVisible(!panelVisible);
                break;
        }
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus currStatus, PlayerStatus prevStatus) {
        super.onPlayerStatusChanged(currStatus, prevStatus);
        for (AbsLayerComponent component : components) {
            component.onPlayerStatusChanged(currStatus, prevStatus);
        }
    }

    @Override
    public void handleLayerMessage(Message msg) {
        super.handleLayerMessage(msg);

        // The hide timer fires here, and the message is still passed on to every component.
        if (msg.what == hideMessageWhat) {
            setPanelVisible(false);
        }
        for (AbsLayerComponent component : components) {
            component.handleMessage(msg);
        }
    }


    private void dispatcherEvent(VideoEvent event) {
        LogUtils.d("AbsLayer", "dispatcherEvent " + event.getAction());
        for (AbsLayerComponent component : components) {
            component.onEventNotify(event);
        }
    }

    @Override
    public void onLayerRelease() {
        super.onLayerRelease();
        for (AbsLayerComponent component : components) {
            component.onLayerRelease();
        }
    }

    @Override
    public void onContainerDetach() {
        super.onContainerDetach();
        for (AbsLayerComponent component : components) {
            component.onContainerDetach();
        }
        // Hiding on detach cancels the timer, so no hide message is left queued.
        setPanelVisible(false);
    }
}
