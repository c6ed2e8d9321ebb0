/*
 * Specialises VideoPlayer2 for the paged mini-video list. It installs a gesture layer that carries
 * the praise callback, a network-error layer and a loading layer. It also keeps the page index it
 * sits on and the last play position reported to it. The start, stop, pause and setVideoUrl
 * overrides only delegate to the parent.
 */
package com.baidu.haokan.app.minivideoplayer;

import android.content.Context;

import com.baidu.haokan.app.feature.land.DetailPraiseContainer;
import com.baidu.haokan.app.hkvideoplayer.layer.NetErrorLayer;
import com.baidu.haokan.app.hkvideoplayer.layer2.GestureLayer;
import com.baidu.haokan.app.hkvideoplayer.layer2.LoadingLayer;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;

public class MiniVideoPlayer extends VideoPlayer2 {

    public GestureLayer praiseLayer;
    public int pageIndex;

    public MiniVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public void setupLayers(Context context) {
        // Kept in a field so setPraiseCallback can reach it; until setupLayers runs the field is
        // null and a callback set earlier is dropped.
        praiseLayer = new GestureLayer(context);
        addLayer(praiseLayer);
        addLayer(new NetErrorLayer(context));
        addLayer(new LoadingLayer(context));
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        super.setVideoUrl(videoUrl);
    }

    public void setPraiseCallback(DetailPraiseContainer.PraiseCallback callback) {
        if (praiseLayer != null) {
            praiseLayer.setPraiseCallback(callback);
        }
    }

    /**
     * Writes the parent's loop counter directly; getLoopCount reads the same field back.
     */
    public void setLoopCount(int loopCount) {
        this.mVideoLoopCount = loopCount;
    }

    public void setPageIndex(int index) {
        this.pageIndex = index;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /** The position (ms) the progress callback last stored; the page reads it as the play time. */
    public int positionMs;

    public String getVideoUrl() {
        return mVideoTask.videoUrl;
    }

    public void setPositionMs(int positionMs) {
        this.positionMs = positionMs;
    }

    /**
     * Returns the stored value rather than asking the player, so it only changes when
     * setPositionMs is called again.
     */
    public int getPlayTime() {
        return positionMs;
    }

    public int getLoopCount() {
        return mVideoLoopCount;
    }
}
