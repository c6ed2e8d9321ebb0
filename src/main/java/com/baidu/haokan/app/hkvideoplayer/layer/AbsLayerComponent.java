/*
 * Base for pieces of a player layer: each component wraps an optional root view and reaches the
 * player, context and event bus through the HkBaseLayer given to setLayer. Most helpers
 * dereference that layer, so setLayer must run before sendEvent, getContext or getHkPlayer.
 * attachTo places the root view into a parent once. The empty hooks at the end let subclasses
 * react to events, status changes, messages and release.
 */
package com.baidu.haokan.app.hkvideoplayer.layer;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.hkvideoplayer.event.ActionEvent;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;

public abstract class AbsLayerComponent implements ContentLayer {
    public ViewGroup rootView;
    /**
     * Null until setLayer runs; before that, helpers such as sendEvent, getContext and getHkPlayer
     * throw NullPointerException.
     */
    public HkBaseLayer layer;

    public AbsLayerComponent(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /**
     * Leaves rootView null, so attachTo does nothing for components built this way.
     */
    public AbsLayerComponent() {
        this(null);
    }

    public abstract void initComponent();

    public void setLayer(HkBaseLayer layer) {
        this.layer = layer;
    }

    public void sendEvent(VideoEvent event) {
        layer.sendEvent(event);
    }

    public Context getContext() {
        return getLayer().mContext;
    }

    public VideoPlayer2 getHkPlayer() {
        return layer.getHkPlayer();
    }

    /** The layer that holds this component. */
    public HkBaseLayer getController() {
        return getLayer();
    }

    /** The view that holds the player's kernel and layers. */
    public ViewGroup getPlayerContainer() {
        // Null when no player is bound yet.
        return getHkPlayer() != null ? getHkPlayer().getAttachedContainer() : null;
    }

    public HkBaseLayer getLayer() {
        return layer;
    }

    public final <T extends View> T findViewById(int id) {
        // The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
        // assigns the result.
        return getContentView() == null ? null : (T) getContentView().findViewById(id);
    }

    public int getDimen(int dimenResId) {
        return getContext().getResources().getDimensionPixelOffset(dimenResId);
    }

    /**
     * Adds the root view only when it has no parent, since ViewGroup.addView throws for a child
     * that already has one. An existing parent, whether this group or another, is only logged.
     */
    public void attachTo(ViewGroup hComponentViewGroup) {
        if (hComponentViewGroup != null && rootView != null) {
            if (rootView.getParent() == hComponentViewGroup) {
                LogUtils.error("AbsLayerComponent", "this view " + rootView + " is already attach to " + hComponentViewGroup + " ... ");
            } else if (rootView.getParent() != null) {
                LogUtils.error("AbsLayerComponent", "mComponentRootView.getParent() is not null ... ");
            } else {
                hComponentViewGroup.addView(rootView);
            }
        }
    }

    /**
     * Only AbsLayer2 layers support panel timing; other layers ignore the call.
     */
    public void setLayerState(int state) {
        if (getLayer() instanceof AbsLayer2)
            ((AbsLayer2) getLayer()).showPanelDelayed(state);
    }

    public void resetLayer() {
        if (getLayer() instanceof AbsLayer2) {
            ((AbsLayer2) getLayer()).cancelHidePanel();
        }
    }

    /**
     * Visibility and reason travel as extras under keys 1010 and 1011.
     */
    public void notifyVisibleChange(int visible, int reason) {
        sendEvent(new ActionEvent.EventBuilder("hk_view_visible_change")
                .withExtra(1010, visible).withExtra(1011, reason).build());

    }

    public ViewGroup getLayerContentView() {
        return getLayer().getContentView() instanceof ViewGroup ? (ViewGroup) getLayer().getContentView() : null;
    }

    public void attachView(View view) {

    }

    public void setLocked(boolean isLocked){

    }

    public void onContainerDetach() {

    }

    @Override
    public void onEventNotify(VideoEvent event) {

    }

    public void onLayerRelease() {

    }

    public void onPlayerStatusChanged(PlayerStatus oldStatus, PlayerStatus newStatus) {

    }

    public void handleMessage(Message msg) {

    }
}
