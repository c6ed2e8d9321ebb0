/*
 * Base player layer that funnels all four event channels into one VideoEventDispatcher, so
 * behaviour can be added with registerCommand instead of overriding each notify method. It exposes
 * the bound player as a VideoPlayer2. On release, it clears pending handler work before releasing
 * the dispatcher.
 */
package com.baidu.haokan.app.hkvideoplayer.layer;

import android.content.Context;

import com.baidu.haokan.app.hkvideoplayer.listener.impl.VideoEventDispatcher;
import com.baidu.haokan.app.hkvideoplayer.listener2.VideoEventListener;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.layer.AbsLayer;

public abstract class HkBaseLayer extends AbsLayer {
    public Context mContext;
    public VideoEventDispatcher dispatcher = new VideoEventDispatcher();

    public HkBaseLayer(Context context) {
        this.mContext = context;
    }

    @Override
    public void initLayer() {
        super.initLayer();
        initViews();
    }

    public void initViews() {

    }

    @Override
    public BDVideoPlayer getBindPlayer() {
        return getHkPlayer();
    }

    public VideoPlayer2 getHkPlayer() {
        // Throws ClassCastException if the bound player is not a VideoPlayer2.
        return (VideoPlayer2) super.getBindPlayer();
    }

    @Override
    public void onLayerRelease() {
        super.onLayerRelease();
        // A null token removes every pending callback and message, so nothing already posted runs
        // after release.
        mHandler.removeCallbacksAndMessages(null);
        dispatcher.onLayerRelease();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int[] getSubscribeEvent() {
        // Subclasses override this to narrow the set; NetErrorLayer drops code 1.
        return new int[]{4, 2, 3, 5, 1};
    }

    @Override
    public void onPlayerEventNotify(VideoEvent playerEvent) {
        dispatchEvent(playerEvent);
    }

    @Override
    public void onSystemEventNotify(VideoEvent systemEvent) {
        dispatchEvent(systemEvent);
    }

    @Override
    public void onLayerEventNotify(VideoEvent layerEvent) {
        dispatchEvent(layerEvent);
    }

    @Override
    public void onControlEventNotify(VideoEvent controlEvent) {
        dispatchEvent(controlEvent);
    }

    /**
     * A subclass that overrides a notify method without calling super bypasses the registered
     * listeners for that channel.
     */
    private void dispatchEvent(VideoEvent event) {
        dispatcher.onVideoEvent(this, event);
    }

    public final void registerCommand(VideoEventListener videoEventListener) {
        dispatcher.addListener(videoEventListener);
    }
}
