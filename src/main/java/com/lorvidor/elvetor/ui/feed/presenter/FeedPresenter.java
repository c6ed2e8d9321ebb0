/*
 * Presents a vertical video feed by fetching pages of feed videos, author live status and report
 * categories through chatApi and passing the results to mView. requestFeed hands work to
 * TaskExecutor, and requestVideos uses requestInFlight to let only one feed request run at a time.
 * Network subscriptions run on the single "feed_t" thread and deliver on the main thread, and each
 * disposable is added to uiHost. Each feed request posts a PageLoadSuccess, PageLoadEmpty or
 * PageLoadFailed event with its duration. onDestroy resets the request flags, unregisters from the
 * lifecycle, disposes the map entries, detaches the gesture detector and shuts the executor down.
 */
package com.lorvidor.elvetor.ui.feed.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.commonlib.ErrorUtils;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.feed.api.VideoService;
import com.lorvidor.elvetor.network.FollowRequest;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.network.video.feed.VideoFeedReq;
import com.lorvidor.elvetor.param.log.PageLoadEmpty;
import com.lorvidor.elvetor.param.log.PageLoadFailed;
import com.lorvidor.elvetor.param.log.PageLoadSuccess;
import com.lorvidor.elvetor.param.log.PageVerticalLoadingEvent;
import com.lorvidor.elvetor.param.req.FeedAuthorLiveReq;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.FeedFragment;
import com.lorvidor.elvetor.ui.feed.FeedGestureDetector;
import com.lorvidor.elvetor.ui.feed.contract.FeedContract;
import com.lorvidor.elvetor.ui.feed.feedviewchat.ChatRoomState;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.ui.feed.autoplay.AutoPlayManager;
import com.lorvidor.elvetor.uikit.app.DisposableBag;
import com.lorvidor.elvetor.util.CloudConfig;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.ListUtil;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.AuthorLiveData;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FeedPresenter extends FeedContract.AbsFeedPresenter {
    /**
     * Single worker thread used as the subscribeOn scheduler for the feed, author-live and
     * report-category calls, so those subscriptions start one after another in submission order;
     * it is shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "feed_t");
        }
    });

    private final ChatApi chatApi;
    private final FeedGestureDetector gestureDetector;
    private DisposableBag uiHost;
    private final WeakHashMap<Integer, Disposable> disposableMap;
    /**
     * Volatile because requestFeed reads it without a lock on any caller thread, while
     * requestVideos sets it under synchronized(this) and the main-thread callbacks clear it.
     */
    private volatile boolean requestInFlight = false;
    /**
     * Lets PageVerticalLoadingEvent be posted at most once while a request is in flight; it is set
     * again when the request finishes or the presenter is destroyed.
     */
    private boolean verticalLoadEnabled = true;

    /**
     * uiHost collects the disposables of every request started here; the gesture detector gets a
     * back-reference so its gestures can reach this presenter.
     */
    public FeedPresenter(DisposableBag uiHost) {
        this.chatApi = Speedy.get().appendObservalApi(ChatApi.class);
        this.uiHost = uiHost;
        gestureDetector = new FeedGestureDetector();
        gestureDetector.setPresenter(this);
        disposableMap = new WeakHashMap<>(1);
    }

    @Override
    public FeedGestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * Position changes count as non-user requests, so a busy request is skipped without posting
     * the loading event.
     */
    @Override
    public void onPositionChanged(int position) {
        requestFeed(position, false);
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Builds a request for 8 videos in the "down" direction and runs requestVideos on
     * TaskExecutor, off the caller's thread.
     */
    public void requestFeed(int position, boolean isUserTrigger) {

        // Fast check that avoids queuing a task; two tasks can still both get past it, so
        // requestVideos checks again under a lock. A user-triggered attempt during a load posts
        // one loading event and then disarms itself until the request ends.
        if (requestInFlight) {
            if (isUserTrigger && verticalLoadEnabled) {
                EventBus2.getInstance().post(new PageVerticalLoadingEvent());
                verticalLoadEnabled = false;
            }
            return;
        }

        // No feed is requested while the chat room is both open and active.
        if (ChatRoomState.isOpen && ChatRoomState.isActive) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                VideoFeedReq realReq;
                realReq = new VideoFeedReq(
                        MainApplication.getInstance(),
                        8,
                        null,
                        "down",
                        (position == 2) ? 1 : 0);
                requestVideos(realReq, position);
            }
        });
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Clearing both flags leaves the presenter able to start a new request if it is used
        // again.
        AppLogger.log("----> FeedPresenter onDestroy ");
        requestInFlight = false;
        verticalLoadEnabled = true;
        owner.getLifecycle().removeObserver(this);
        disposeAll();
        gestureDetector.detach();
        executor.shutdown();
    }

    /**
     * The synchronized check-and-set lets only one caller through until a success or error
     * callback clears requestInFlight. Later callers return quietly.
     */
    public void requestVideos(@NonNull VideoFeedReq req, final int position) {

        synchronized (this) {
            if (requestInFlight) {
                return;
            }
            requestInFlight = true;
        }

        final VideoService videoService = (VideoService)
                Router.getService("/feed/service/video");
        // A pending video id above zero is attached to the request. It is cleared only after a
        // non-empty response, so an empty or failed response keeps it for the next request.
        long pushVid = videoService.getVideoId();
        if (pushVid > 0L) {
            req.setPushVid(pushVid);
        }
        // chatApi takes the request as a JSON string, so the request object is serialized with
        // Gson.
        final String request = new Gson().toJson(req);
        final long startTime = System.currentTimeMillis();
        // observeOn(mainThread) makes both callbacks below run on the UI thread, where they touch
        // mView.
        Disposable disposable = chatApi
                .getFeed(request)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealRsp<VideoData[]>>() {
                    @Override
                    public void accept(RealRsp<VideoData[]> response) throws Exception {
                        handleSuccess(response);
                    }

                    public void handleSuccess(RealRsp<VideoData[]> response) throws Exception {

                        long endTime = System.currentTimeMillis();
                        // Elapsed milliseconds converted to seconds, for example 1500 ms gives
                        // 1.5.
                        double duration = (endTime - startTime) / 1000.0;
                        // Clearing the flags first unblocks the next request before the view is
                        // updated.
                        requestInFlight = false;
                        verticalLoadEnabled = true;
                        VideoData[] list = response.data;
                        // Null and zero-length data are told apart in the event's reason
                        // ("data_null" or "data_zero"), and the requested position is handed back
                        // to the view.
                        if (list == null || list.length < 1) {
                            // 空返回
                            EventBus2.getInstance().post(new PageLoadEmpty(EMConstant.PageLoadSource.Down, duration,
                                    list == null ? "data_null" : "data_zero"));
                            mView.setCurrentPosition(position);
                        } else {
                            ((VideoService)
                                    Router.getService("/feed/service/video"))
                                    .setVideoId(0L);
                            // Reached only with at least one video, after the pending video id was
                            // reset to 0 just above.
                            EventBus2.getInstance().post(new PageLoadSuccess(EMConstant.PageLoadSource.Down, duration));
                            if (mView != null) {
                                mView.showVideoList(Arrays.asList(list), position);
                            }
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        handleError(t);
                    }

                    public void handleError(Throwable t) throws Exception {
                        long endTime = System.currentTimeMillis();
                        double duration = (endTime - startTime) / 1000.0;
                        requestInFlight = false;
                        verticalLoadEnabled = true;
                        // The failure path mirrors the empty path: it clears the flags, restores
                        // the position and posts a PageLoadFailed event with the error message.
                        mView.setCurrentPosition(position);
                        EventBus2.getInstance().post(new PageLoadFailed(EMConstant.PageLoadSource.Down, duration, ErrorUtils.getMessage(t)));
                    }

                });
        uiHost.add(disposable);

    }

    @Override
    public void lifecycleHide(String eventClassName) {
        if (mView != null) {
            mView.showMessage(eventClassName);
        }
    }

    @Override
    public void lifecycleShow(String eventClassName) {
        if (mView != null) {
            mView.showError(eventClassName);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
    }


    /**
     * Runs only when the view is a FeedFragment. It refreshes the current item, shows the campaign
     * hint, releases the page and resets autoplay, all before onCategoryLoaded.
     */
    public void showFeed(String category, int needResetFeed) {
        if (mView instanceof FeedFragment) {
            resetFragment();
            showHintIfNeeded();
            pauseFragment();
            AutoPlayManager.getInstance().reset();
            ((FeedFragment) mView).onCategoryLoaded(category, needResetFeed);
        }
    }

    /**
     * Casts mView without a check, so it relies on the caller having confirmed a FeedFragment
     * view, as showFeed does.
     */
    public void resetFragment() {
        ((FeedFragment) mView).refreshCurrentItem();
    }

    public void showHintIfNeeded() {
        // The campaign hint is shown only when the current video is not an author video.
        if (!VcUtils.isAuthorVideo(FeedDataStore.getInstance().getCurrentVideo())) {
            ((FeedFragment) mView).setCampaignVisible(true);
        }
    }

    public void pauseFragment() {
        ((FeedFragment) mView).onPageReleased();
    }

    @Override
    public void loadVideos(List<VideoData> datas) {
        // Stops on a null or empty list, or when the remote config turns author-live lookup off.
        if (ListUtil.isEmpty(datas) || CloudConfig.isFeedAuthorLiveDisabled()) {
            return;
        }

        VideoData dataFirst = datas.get(0);
        if (dataFirst == null) {
            return;
        }
        // Builds a comma-separated list of distinct author ids in first-seen order, for example
        // authors 5, 7, 5, 9 give "5,7,9". It is seeded with the first element, so the loop starts
        // at index 1.
        HashSet<Long> authorSet = new HashSet<>();
        StringBuilder authorIds = new StringBuilder("" + dataFirst.getAuthorId());
        authorSet.add(dataFirst.getAuthorId());
        for (int i = 1; i < datas.size(); i++) {
            long id = datas.get(i).getAuthorId();
            if (!authorSet.contains(id)) {
                authorIds.append(",").append(id);
                authorSet.add(id);
            }
        }

        FeedAuthorLiveReq dataLiveReq = new FeedAuthorLiveReq(authorIds.toString());
        final String request = new Gson().toJson(dataLiveReq);

        Disposable disposable = chatApi
                .getAuthorLive(request)//RealRsp<AuthorLiveData>
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealRsp<AuthorLiveData>>() {
                    @Override
                    public void accept(RealRsp<AuthorLiveData> realRsp) throws Exception {
                        handleAuthorLive(realRsp);
                    }

                    public void handleAuthorLive(RealRsp<AuthorLiveData> realRsp) throws Exception {
                        // The store is updated only when the response carries data. The fragment
                        // is still told the live info for the current video's author either way,
                        // so it gets whatever the store holds.
                        if (realRsp != null && realRsp.data != null) {
                            List<AuthorLiveData.Info> list = realRsp.data.getInfoList();
                            FeedDataStore.getInstance().updateLiveInfo(list);
                        }
                        // 主播更新了，通知feed刷新
                        ((FeedFragment) mView).onAuthorInfoChanged(
                                FeedDataStore.getInstance().getLiveInfo(FeedDataStore.getInstance().getCurrentVideo().getAuthorId()));

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleAuthorLiveError(throwable);
                    }

                    // Failures are ignored, so the store and the view keep their previous live
                    // state.
                    public void handleAuthorLiveError(Throwable throwable) throws Exception {
                    }
                });
        uiHost.add(disposable);

    }

    /**
     * 关注主播
     */
    public Observable<BaseRsp> followAuthor(long id, boolean follow) {
        // Returns a cold Observable, so nothing is sent until the caller subscribes. It runs on
        // the io scheduler rather than the feed thread.
        return chatApi.follow(new Gson().toJson(new FollowRequest(id, follow)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<RealRsp<BaseRsp>, ObservableSource<BaseRsp>>() {
                    @Override
                    public ObservableSource<BaseRsp> apply(RealRsp<BaseRsp> response) throws Exception {
                        return unwrap(response);
                    }

                    public ObservableSource<BaseRsp> unwrap(RealRsp<BaseRsp> response) throws Exception {
                        // Emits the payload only when the response and its data are non-null and
                        // the code equals "A0000"; any other case becomes an error.
                        return (response != null && response.data != null) && "A0000".equals(response.code) ?
                                Observable.just(response.data) : Observable.<BaseRsp>error(new Throwable("返回值为null"));
                    }

                });

    }

    /**
     * 获取举报类别
     */
    public void loadReportCategories() {

        String request = new Gson().toJson(new ReportCateGoryReq(2));

        Disposable disposable = chatApi.getReportCategories(request)//RealRsp<ReportItemData[]>
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealRsp<ReportItemData[]>>() {
                    @Override
                    public void accept(RealRsp<ReportItemData[]> realRsp) throws Exception {
                        handleReportItems(realRsp);
                    }

                    public void handleReportItems(RealRsp<ReportItemData[]> realRsp)
                            throws Exception {
                        // The data array is passed on as it is, so the view can receive null both
                        // here and from the error handler below.
                        ReportItemData[] list = realRsp.data;
                        if (mView != null) {
                            mView.showReportItems(list);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleReportError(throwable);
                    }

                    public void handleReportError(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.showReportItems(null);
                        }
                    }
                });
        uiHost.add(disposable);

    }

    /**
     * Disposes every entry still live and then clears the map, so a second call does nothing.
     */
    private void disposeAll() {
        if (!disposableMap.isEmpty()) {
            for (int key : disposableMap.keySet()) {
                if (!disposableMap.get(key).isDisposed()) {
                    disposableMap.get(key).dispose();
                }
            }
            disposableMap.clear();
        }
    }
}
