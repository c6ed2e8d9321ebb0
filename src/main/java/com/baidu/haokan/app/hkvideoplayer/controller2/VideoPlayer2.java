/*
 * Player subclass that adds a gesture layer and a control layer to the parent's layers and never
 * allows orientation changes. It supplies its own HaokanPlayerCallbackManager, which is created in
 * initCallBackManager and returned from getPlayerCallbackManager.
 */
package com.baidu.haokan.app.hkvideoplayer.controller2;

import android.content.Context;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.layer.GestureLayer;
import com.baidu.haokan.app.hkvideoplayer.layer.PlayerControlLayer;

public class VideoPlayer2 extends com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2 {
    private HaokanPlayerCallbackManager playerCallbackManager;
    public VideoPlayer2(Context context) {
        super(context);
    }

    @Override
    public void setupLayers(Context context) {
        // The parent's layers are set up first, so these two are added after them.
        super.setupLayers(context);
        addLayer(new GestureLayer(context));
        addLayer(new PlayerControlLayer(context));
    }

    @Override
    public void initCallBackManager() {
        // getPlayerCallbackManager returns null until this has run.
        playerCallbackManager = new HaokanPlayerCallbackManager();
    }

    @Override
    public boolean canChangeOrientation() {
        return false;
    }

    @Override
    public HaokanPlayerCallbackManager getPlayerCallbackManager() {
        return playerCallbackManager;
    }
    @Override
    public void setVideoEntity(VideoEntity videoEntity) {
        super.setVideoEntity(videoEntity);
    }



}
