/*
 * Pairs an abstract presenter, bound to FeedView through BasePresenter, with the view interface it
 * drives. The presenter is also a LifecycleObserver: each on* method carries an OnLifecycleEvent
 * annotation, so a Lifecycle it is added to calls that method when the matching event happens. The
 * view gets video lists with a start index, error and message text, report items, and optional
 * page show and hide notices.
 */
package com.lorvidor.elvetor.ui.feed.contract;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.feed.FeedGestureDetector;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.List;

/**
 * Feed的契约类：
 * <ul>
 *     <li>{@link FeedView} View接口</li>
 *     <li>{@link AbsFeedPresenter} Presenter抽象类</li>
 * </ul>
 */
public interface FeedContract {

    abstract class AbsFeedPresenter extends BasePresenter<FeedView> implements LifecycleObserver, LifecycleObservable {

        public abstract void loadVideos(List<VideoData> data);

        public abstract void onPageSelected(int position);

        public abstract FeedGestureDetector getGestureDetector();

        public abstract void onPositionChanged(int position);

        /**
         * Called by a Lifecycle for its ON_CREATE event only after the presenter has been added as
         * an observer; the five methods below follow the same pattern.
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

    interface FeedView {

        /**
         * index is the position in videos that the view should show first.
         */
        void showVideoList(List<VideoData> videos, int index);

        void showError(String error);

        void showMessage(String message);

        void setCurrentPosition(int position);

        void showReportItems(ReportItemData[] data);

        /** The page came on screen without a lifecycle observer of its own. */
        default void onPageShow(String trigger) {
        }

        /**
         * Empty by default, like onPageShow, so a view only overrides it when it needs the notice.
         */
        default void onPageHide(String trigger) {
        }
    }
}
