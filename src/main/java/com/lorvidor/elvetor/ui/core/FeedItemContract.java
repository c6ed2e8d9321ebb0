/*
 * Defines the contract between a feed item's presenter and its view. The presenter is a lifecycle
 * observer, so once registered with an owner it receives that owner's create-to-destroy events
 * through the annotated abstract methods, and it also implements LifecycleObservable. The view
 * interface covers video state, progress, cover, author, countdown, hints, errors, and playback
 * start and resume, plus access to its Activity and to toasts.
 */
package com.lorvidor.elvetor.ui.core;

import android.app.Activity;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface FeedItemContract {
    /**
     * Concrete presenters must implement every lifecycle callback and the video-binding methods.
     * The view type is fixed to FeedItemView through BasePresenter's generic parameter.
     */
    abstract class AbsFeedItemPresenter extends BasePresenter<FeedItemView> implements
            LifecycleObserver, LifecycleObservable {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public abstract void onCreate(LifecycleOwner owner);

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public abstract void onStart(LifecycleOwner owner);

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public abstract void onResume(LifecycleOwner owner);

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public abstract void onPause(LifecycleOwner owner);

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public abstract void onStop(LifecycleOwner owner);

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public abstract void onDestroy(LifecycleOwner owner);

        public abstract void setVideoId(long videoId);

        public abstract void setPlaySourceView(EMConstant.VideoPlaySource source);

        public abstract void bindVideo(VideoData videoData);

        public abstract void showCoverUrl(String coverUrl);

        public abstract String getCoverView();

        public abstract EMConstant.VideoPlaySource showPlayer();
    }

    /**
     * The presenter side reaches the item's UI through this interface, because BasePresenter is
     * parameterized with it.
     */
    interface FeedItemView {
        void setPlaySourceView(EMConstant.VideoPlaySource playSource);

        long getVideoId();

        void setProgress(int progress);

        EMConstant.VideoState updateVideoState(EMConstant.VideoState videoState);

        void hideControls();

        EMConstant.VideoState getVideoState();

        void hideCover();

        void showAuthor(String author);

        void showCoverUrl(String coverUrl);

        ImageView getCoverView();

        void setCountdown(int i);

        void showHint(String s);

        void showPlayer();

        void startPlayback(EMConstant.VideoPlaySource videoPlaySource, boolean completion);

        void resumePlayback();

        void hideLoading();

        void showError(String errorHint);

        Activity getActivity2();

        void showToast2(String hint);
    }

}
