/*
 * Implements every PlayerStatusListener method with empty or store-only bodies, so subclasses
 * override just the events they need. attach keeps the context and playback control in public
 * fields that subclasses read, and setControllerVisible records the controller's visibility the
 * same way.
 */
package com.baidu.haokan.app.hkvideoplayer.newplayer.listener;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.controller.PlayerStatusListener;
import com.baidu.haokan.player.inter.PlaybackControl;

/** A status listener that keeps what it is attached to; subclasses take the events they need. */
public class BaseVideoListener implements PlayerStatusListener {
    public Context context;
    public PlaybackControl control;
    public boolean controllerVisible;

    /**
     * Until this runs, context and control stay null, so subclasses must not use them earlier.
     */
    @Override
    public void attach(Context context, PlaybackControl control) {
        this.context = context;
        this.control = control;
    }

    @Override
    public void setControllerVisible(boolean visible) {
        controllerVisible = visible;
    }

    @Override
    public void onAdded(ViewGroup container) {
    }

    @Override
    public void onInit(ViewGroup container) {
    }

    @Override
    public void onVideoSwitched(VideoEntity last, VideoEntity current) {
    }

    @Override
    public void onScreenModeChanged(boolean fullscreen) {
    }
}
