/*
 * Each presenter is bound to one row view and one row index. loadVideos turns a VideoFeedReq into
 * a JSON tree, adds the row fields, and posts it through ChatApi.getFeed. The loading flag keeps
 * it to one request at a time. The released flag, which only release sets, stops any later load
 * and any late reply from reaching the view. The preloaded flag is set from outside; it is cleared
 * by any reply that arrives before release, but not by an error.
 */
package com.lorvidor.elvetor.ui.feed.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.network.video.feed.VideoFeedReq;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.ui.feed.contract.FeedContract2;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.Arrays;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the videos of one row of the four-feed grid through the feed request (api/chatgroup/
 * get_feed/), with the row's category, video collection and first video added to the usual feed
 * request fields. One request runs at a time per row; results go back to the row view on the main
 * thread.
 */
public class FeedRowPresenter implements FeedContract2.FeedPresenter2 {
    /**
     * This page size is sent with both refresh and load-more requests.
     */
    private static final int PAGE_LENGTH = 10;

    private final FeedContract2.FeedView view;
    private final int feedPosition;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean loading;
    private boolean released;
    private boolean preloaded;

    public FeedRowPresenter(FeedContract2.FeedView view, int feedPosition) {
        this.view = view;
        this.feedPosition = feedPosition;
    }

    public int getFeedPosition() {
        return feedPosition;
    }

    /** Marks the row's current videos as coming from a preload. */
    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    @Override
    public boolean isPreloaded() {
        return preloaded;
    }

    @Override
    public void loadVideos(int categoryId, boolean refresh, String vcId, boolean atEnd, long firstVid) {
        // A call made while a request is running is dropped, not queued. After release, no request
        // starts at all.
        if (loading || released) {
            return;
        }
        loading = true;
        // A refresh carries "refresh" and 1; a load-more carries "load_more" and 0.
        VideoFeedReq req = new VideoFeedReq(MainApplication.getAppContext(), PAGE_LENGTH, null,
                refresh ? "refresh" : "load_more", refresh ? 1 : 0);
        JsonObject json = new Gson().toJsonTree(req).getAsJsonObject();
        json.addProperty("category_id", categoryId);
        // vc_id is left out entirely when it is null or empty, rather than sent as an empty
        // string.
        if (!TextUtils.isEmpty(vcId)) {
            json.addProperty("vc_id", vcId);
        }
        json.addProperty("first_vid", firstVid);
        json.addProperty("row", feedPosition);
        // Flags go to the server as 1 or 0, not as JSON booleans.
        json.addProperty("at_end", atEnd ? 1 : 0);
        disposables.add(Speedy.get().appendObservalApi(ChatApi.class)
                .getFeed(json.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((RealRsp<VideoData[]> rsp) -> {
                    // loading is reset before the released check, so the flag never stays stuck on
                    // a reply that arrives after release.
                    loading = false;
                    if (released) {
                        return;
                    }
                    preloaded = false;
                    // An empty or missing page reaches the view through onRowLoadFailed with a
                    // null throwable. A network error passes its throwable instead, so the view
                    // can tell the two cases apart.
                    if (rsp == null || rsp.data == null || rsp.data.length == 0) {
                        view.onRowLoadFailed(null);
                    } else {
                        // Arrays.asList gives a fixed-size list over the array, so the view must
                        // not add to it or remove from it.
                        view.onRowVideosLoaded(Arrays.asList(rsp.data), refresh);
                    }
                }, error -> {
                    loading = false;
                    if (!released) {
                        view.onRowLoadFailed(error);
                    }
                }));
    }

    @Override
    public void release() {
        released = true;
        // clear disposes any pending request without running its callbacks, so loading may stay
        // true; this is harmless because released already blocks loadVideos.
        disposables.clear();
    }
}
