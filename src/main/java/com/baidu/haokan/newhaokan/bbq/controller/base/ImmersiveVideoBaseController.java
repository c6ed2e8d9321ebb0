/*
 * Base class for controllers that receive player callbacks for an immersive video item. The bind
 * method stores the media controller, the holder and the video view. It also copies the root view
 * and the context out of the media controller, so subclasses can reach them through the getters.
 * Every callback here is an empty hook or returns false, so a subclass overrides only the events
 * it needs. The only state this class keeps for itself is the paused flag, which setPlaying
 * writes.
 */
package com.baidu.haokan.newhaokan.bbq.controller.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.bbq.player.BbqVideoViewCallback;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.PlayStatus;

public abstract class ImmersiveVideoBaseController<T extends ImmersiveBaseHolder> implements BbqVideoViewCallback<T> {

    public ViewGroup mRootView; //EXTERNAL INPUT
    public Context mContext; //EXTERNAL INPUT

    public ImmersiveVideoView videoView; //EXTERNAL INPUT
    public BaseVideoMediaController<T> mediaController; //EXTERNAL INPUT
    public T holder; //EXTERNAL INPUT
    /**
     * Holds the inverse of the last setPlaying argument, and stays false until setPlaying is first
     * called.
     */
    public boolean paused;

    @Override
    public void bind(BaseVideoMediaController<T> mediaController, T holder, ImmersiveVideoView videoView) {
        // A null media controller leaves the earlier controller, root view and context as they
        // were. Holder and video view below are overwritten on every call, even with null.
        if (mediaController != null) {
            this.mediaController = mediaController;
            mRootView = mediaController.getRootView();

            mContext = mediaController.getContext();
        }

        this.holder = holder;
        this.videoView = videoView;
    }

    @Override
    public void onProgress(long currentTime) {
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event) {
    }

    @Override
    public void setPlaying(boolean play) {
        // Only records the requested state here, without touching the player; for example,
        // setPlaying(false) leaves paused true.
        paused = !play;
    }

    @Override
    public void onPlayStatusChanged(PlayStatus oldPlayStatus, PlayStatus newPlayStatus) {

    }

    @Override
    public void onVideoReady() {

    }

    public void onFullScreenChanged(boolean isFullScreen) {
    }

    @Override
    public void onProgress(long position, long duration, long bufferingPercentage) {

    }

    public void onLoadStateChanged(int stateWhat, int isStart, boolean isReady) {

    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    public BaseVideoMediaController<T> getMediaController() {
        return mediaController;
    }

    public ImmersiveVideoView getVideoView() {
        return videoView;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public Context getContext() {
        return mContext;
    }

    public VideoDBEntity getVideoDBEntity() {
        // Both entity getters return null until bind has stored a non-null video view.
        if (videoView != null) {
            return videoView.getVideoDBEntity();
        }
        return null;
    }

    public VideoEntity getVideoEntity() {
        if (videoView != null) {
            return videoView.getVideoEntity();
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public boolean onError(int framework_err, int impl_err) {

        // Defaults to false. A subclass that handles errors overrides this and returns its own
        // result.
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {

        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

}
