/*
 * Defines the contract between a feed video item's presenter and its view: the abstract presenter
 * receives video data, id, play source and position, and the view exposes the display, loading,
 * dialog and video-state operations it drives. The presenter is also a lifecycle observer, so its
 * six annotated methods run on the matching events once it is added to an owner's Lifecycle.
 */
package com.lorvidor.elvetor.ui.feed.contract;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.graphics.drawable.Drawable;

import com.lorvidor.elvetor.base.BasePresenter2;
import com.lorvidor.elvetor.ui.core.FeedLifecycleCallbacks;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface FeedItemContract {

    /**
     * BasePresenter2 is typed on FeedItemView, so implementations hold this view type, and they
     * also take on FeedLifecycleCallbacks.
     */
    abstract class AbsFeedItemPresenter extends BasePresenter2<FeedItemView> implements LifecycleObserver,
            FeedLifecycleCallbacks {

        public abstract EMConstant.VideoPlaySource getPlaySource();

        public abstract void setPlayPosition(long position);

        public abstract void setPlaySource(EMConstant.VideoPlaySource source);

        public abstract void bindVideoData(VideoData data);

        public abstract void setVideoId(String id);

        /**
         * These callbacks fire only after the presenter is registered with addObserver on the
         * owner's Lifecycle, and each receives that owner.
         */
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


    }

    interface FeedItemView {

        void showTag(String tag);

        void showTitle(String title);

        void showToast(String content);

        void setCover(Drawable drawable);

        void showLoading();

        void hideLoading();

        void showCoverUrl(String coverUrl);

        EMConstant.VideoState getVideoState();

        void dismissDialog();

        EMConstant.VideoState changeVideoState(EMConstant.VideoState state);

        /**
         * One call both sets the play source and passes continue2Play, whereas setPlaySource only
         * sets the source.
         */
        void setPlaySourceAndPlay(EMConstant.VideoPlaySource source, boolean continue2Play);

        void setPlaySource(EMConstant.VideoPlaySource source);

        void showPlayButton();
        void showDescription(String desc);

    }

}
