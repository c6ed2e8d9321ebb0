/*
 * Drives a paged, deduplicated room list for one group tab and reports progress to a
 * RoomEntryView. load() requests the page at index page, prefetches page + 1 on TaskExecutor into
 * preloadData, and reuses a prefetched response when one is already stored for the requested
 * index. Results pass through a shared filter set so a group or voice room shown on an earlier
 * page is dropped later. page, hasMore, isLoading, filter and preloadData form one session that
 * clearSession() resets, so loadFirstPage() or a successful refresh() starts counting again from
 * page 0.
 */
package com.lorvidor.elvetor.chatgroup.fragment.roomlist_b;

import android.text.TextUtils;

import com.lorvidor.elvetor.chatgroup.fragment.RoomEntryView;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.voice_live.config.VoiceLiveSwitch;
import com.zalretor.voice_live.network.entity.VoiceRoom;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyRoomListPresenter extends BasePresenter<RoomEntryView> {
    /**
     * Latest page response; its group list is replaced by the deduplicated items before rendering,
     * and it is null after clearSession().
     */
    private RoomInfo data;
    /**
     * Taken from has_more == 1 of the last response; once false, load() renders an empty append
     * and makes no request.
     */
    private boolean hasMore = true;
    /**
     * Set before a request and cleared in onNext, onError or clearSession(); a second load() while
     * a request is in flight only renders type -1.
     */
    private boolean isLoading;
    /**
     * Holds both group ids and voice show ids as strings in one set, so an item repeated on any
     * later page of the same session is skipped.
     */
    private HashSet<String> filter = new HashSet<>();
    /**
     * Index of the next page to request; 0 means the first page, which drives the loading and
     * failure UI.
     */
    private int page;
    /**
     * Responses fetched ahead by preload(), keyed by page index; only the first response stored
     * for an index is kept.
     */
    private HashMap<Integer, RoomInfo> preloadData = new HashMap<>();

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Disposes every subscription registered through addSubscribe, including in-flight loads,
     * refreshes and prefetches.
     */
    public void cancel() {
        mDisposableManager.clear();
    }

    public void loadFirstPage(int tabId) {
        clearSession();
        load(tabId);
    }

    public void load(int tabId) {
        if (!hasMore) {
            mView.render(null, 2, hasMore);
            return;
        }

        if (mView == null) {
            return;
        }

        if (isLoading) {
            mView.render(null, -1, hasMore);
            return;
        }

        isLoading = true;
        try {
            // At page 0 the view gets loadingStart/loadingEnd and failed(); later pages only get
            // render type 2.
            final boolean isMoreData = page <= 0 ? false : true;
            if (!isMoreData) {
                mView.loadingStart();
            }
            // Prefetches the following page in the background; for example, a load at page 1
            // starts fetching index 2 while index 1 is served from preloadData if present.
            TaskExecutor.getInstance().execute(() -> preload(tabId, page + 1));
            // Read at call time, so a prefetch that finishes after this line is not used for this
            // request and the page is fetched from the network instead.
            final RoomInfo preloaded = preloadData.get(page);
            Observable.just(page).flatMap(new Function<Integer, ObservableSource<RoomInfo>>() {
                @Override
                public ObservableSource<RoomInfo> apply(Integer integer) throws Exception {
                    RoomInfo cachedData = preloaded;
                    // A stored prefetch skips the network call entirely.
                    if (cachedData != null) {
                        return Observable.just(cachedData);
                    }
                    JSONObject jsonObject = new JSONObject().put("page_idx", page).put("has_ticket", 1).put("group_tab_id", tabId);

                    jsonObject.put("show_audio_live", VoiceLiveSwitch.showAudioLive());
                    return Speedy.get().appendObservalApi(ChatApi.class).getRoomList(jsonObject.toString()).map(new Function<RealRsp<RoomInfo>, RoomInfo>() {
                        @Override
                        public RoomInfo apply(RealRsp<RoomInfo> roomInfoRealRsp) throws Exception {
                            return roomInfoRealRsp.data;
                        }
                    });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RoomInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addSubscribe(d);
                }

                @Override
                public void onNext(RoomInfo data) {
                    isLoading = false;
                    if (data != null) {
                        ClassifyRoomListPresenter.this.data = data;
                        // Only a non-null response updates hasMore; otherwise the previous value
                        // and data are kept.
                        hasMore = ClassifyRoomListPresenter.this.data.getHas_more() == 1;
                    }
                    if (ClassifyRoomListPresenter.this.data == null || ClassifyRoomListPresenter.this.data.getGroup_list() == null || ClassifyRoomListPresenter.this.data.getGroup_list().isEmpty()) {
                        // An empty first page ends the session and shows the error view, while an
                        // empty later page just finishes load-more with hasMore.
                        if (!isMoreData) {
                            clearSession();
                            mView.failed();
                        } else {
                            mView.render(ClassifyRoomListPresenter.this.data, 2, ClassifyRoomListPresenter.this.hasMore);
                        }
                        return;
                    }

                    List<RoomInfo.GroupListBean> temp = new ArrayList<>();

                    // Keep only groups and voice rooms that have not been shown yet
                    for (RoomInfo.GroupListBean groupListBean : ClassifyRoomListPresenter.this.data.getGroup_list()) {
                        if (groupListBean.getItem_info() != null && !TextUtils.isEmpty(groupListBean.getItem_info().getGroup_id())) {
                            String groupId = groupListBean.getItem_info().getGroup_id();

                            if (!filter.contains(groupId)) {
                                temp.add(groupListBean);
                                filter.add(groupId);
                            }

                        }

                        VoiceRoom voiceInfo = groupListBean.getVoice_info();
                        if (voiceInfo != null && voiceInfo.getShow_id() != 0) {
                            long showId = voiceInfo.getShow_id();

                            if (!filter.contains(showId + "")) {
                                // The identity check stops a bean from being added twice when its
                                // group id was added just above; for example, a bean with new
                                // group "g1" and new show id 5 is added once and both keys enter
                                // filter.
                                if (temp.isEmpty() || temp.get(temp.size() - 1) != groupListBean) {
                                    temp.add(groupListBean);
                                }
                                filter.add(showId + "");
                            }
                        }
                    }

                    // Replaces the response's list so the view receives only unseen items.
                    ClassifyRoomListPresenter.this.data.setGroup_list(temp);
                    if (!isMoreData) {
                        mView.loadingEnd(ClassifyRoomListPresenter.this.data);
                    }

                    // Advanced only on success, so a failed page is requested again at the same
                    // index on the next load().
                    page += 1;
                    if (isMoreData) {
                        mView.render(ClassifyRoomListPresenter.this.data, 2, hasMore);
                    } else {
                        mView.render(ClassifyRoomListPresenter.this.data, 1, hasMore);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    isLoading = false;
                    // A first-page failure resets the session and shows the error view; render is
                    // still called so the refresh layout stops its load-more state.
                    if (!isMoreData) {
                        clearSession();
                        mView.failed();
                    }
                    mView.render(null, 2, hasMore);
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches index 0 and replaces the list with render type 0; the current session is kept when
     * the response is empty or the call fails.
     */
    public void refresh(int tabId) {
        try {
            JSONObject jsonObject = new JSONObject().put("page_idx", 0).put("group_tab_id", tabId).put("has_ticket", 1);
            Speedy.get().appendObservalApi(ChatApi.class).getRoomList(jsonObject.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RealRsp<RoomInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addSubscribe(d);
                }

                @Override
                public void onNext(RealRsp<RoomInfo> roomInfoRealRsp) {
                    if (roomInfoRealRsp == null || roomInfoRealRsp.data == null || roomInfoRealRsp.data.getGroup_list() == null || roomInfoRealRsp.data.getGroup_list().isEmpty()) {
                        mView.render(null, 0, hasMore);
                        return;
                    }
                    // Reset happens only after a usable response, so the old filter and page are
                    // discarded just before the new first page is applied.
                    clearSession();
                    data = roomInfoRealRsp.data;
                    List<RoomInfo.GroupListBean> temp = new ArrayList<>();

                    if (data.getGroup_list() != null) {
                        for (RoomInfo.GroupListBean groupListBean : data.getGroup_list()) {
                            if (groupListBean.getItem_info() != null && !TextUtils.isEmpty(groupListBean.getItem_info().getGroup_id())) {
                                if (!filter.contains(groupListBean.getItem_info().getGroup_id())) {
                                    temp.add(groupListBean);
                                    filter.add(groupListBean.getItem_info().getGroup_id());
                                }
                            }
                        }
                    }
                    data.setGroup_list(temp);
                    // After clearSession() this sets page to 1, so the next load() requests index
                    // 1.
                    page += 1;
                    hasMore = data.getHas_more() == 1;
                    mView.render(data, 0, hasMore);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    mView.render(null, 0, hasMore);
                }

                @Override
                public void onComplete() {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearSession() {
        page = 0;
        hasMore = true;
        filter.clear();
        preloadData.clear();
        data = null;
        isLoading = false;
    }

    /**
     * Fetches one page ahead and stores it in preloadData; failures are only printed, and load()
     * then falls back to a network request.
     */
    private void preload(int tabId, int page) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject().put("page_idx", page).put("has_ticket", 1).put("group_tab_id", tabId);

            jsonObject.put("show_audio_live", VoiceLiveSwitch.showAudioLive());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Speedy.get().appendObservalApi(ChatApi.class).getRoomList(jsonObject.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RealRsp<RoomInfo>>() {

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onNext(RealRsp<RoomInfo> roomInfoRealRsp) {
                // Keeps the first stored response for an index, so a later prefetch of the same
                // index does not replace it.
                if (preloadData.get(page) == null) {
                    preloadData.put(page, roomInfoRealRsp.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

  /**
   * The same as RoomListPresenter.zipView: one view that hands each call on to every given view.
   */
  public static RoomEntryView zipView(Class<? extends RoomEntryView> type, RoomEntryView[] views) {
    // Delegates to RoomListPresenter so both presenters build the fan-out view the same way.
    return com.lorvidor.elvetor.chatgroup.fragment.RoomListPresenter.zipView(type, views);
  }
}
