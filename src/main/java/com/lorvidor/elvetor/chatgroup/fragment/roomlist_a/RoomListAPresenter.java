/*
 * Loads the chat room list page by page for the room list view and hands each page to mView.render
 * with a mode: 1 replaces the list with the first page, 2 appends a later page, and 0 inserts a
 * refreshed page at the top. The paging state is shared by load, refresh and clearSession: the
 * next page index, the hasMore flag, the isLoading guard, a set of ids already shown and a cache
 * of pages fetched ahead. Each load also requests the following page through preload, so the next
 * load can use the cached result instead of waiting on the network. All callbacks are observed on
 * the Android main thread, so the fields are changed there. The remaining methods run single
 * requests: a random group pick, the like count, and an anchor check that decides whether the
 * voice room entrance is shown.
 */
package com.lorvidor.elvetor.chatgroup.fragment.roomlist_a;

import android.text.TextUtils;
import android.util.Log;

import com.lorvidor.elvetor.chatgroup.fragment.RoomEntryView;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListPresenter;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.GroupLikeNum;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.commonlib.AccountUtil;
import com.lorvidor.elvetor.commonlib.ContextHolder;
import com.lorvidor.elvetor.log.EventTracker;
import com.lorvidor.elvetor.pip.api.DismissGroupApi;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.lib.AppManger;
import com.zalretor.voice_live.network.api.AuthorLMApi;
import com.zalretor.voice_live.network.entity.IsAnchorResp;
import com.zalretor.voice_live.network.entity.VoiceRoom;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Presenter
 */
public class RoomListAPresenter extends RoomListPresenter {


    /**
     * Most recent page after duplicates are removed; openChat passes it to the view, and it is
     * null before the first load and after clearSession.
     */
    private RoomInfo data;
    /**
     * Set when load starts and cleared by its callbacks or by clearSession; a second load and any
     * refresh are turned away while it is true.
     */
    private boolean isLoading;

    /**
     * Index of the next page to request. It only advances after a successful load or refresh, so a
     * failed page is asked for again next time.
     */
    private int page;
    /**
     * Taken from has_more == 1 in the last response; load does nothing once it is false.
     */
    private boolean hasMore = true;
    /**
     * Group ids, and voice show ids written as decimal strings, that have already been shown;
     * entries whose ids are all in here are dropped from later pages.
     */
    private HashSet<String> filter = new HashSet<>();
    /**
     * Pages fetched ahead by preload, keyed by page index.
     */
    private HashMap<Integer, RoomInfo> preloadData = new HashMap<>();

    public boolean isLoading() {
        return isLoading;
    }


    /**
     * Asks the server for a random group with an empty JSON body. Only a response code equal to
     * the literal passes the group to the view; any other code shows the server message, tells the
     * view the pick failed and tracks a group_chat_fail event with the message as its reason.
     */
    @Override
    public void randomEnterChatRoom() {
        Speedy.get().appendObservalApi(DismissGroupApi.class)
                .randomGroup(new JSONObject().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RealRsp<ChatGroup>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(RealRsp<ChatGroup> response) {
                        if (TextUtils.equals("A0000", response.code)) {
                            mView.groupRandomChoose(response.data);
                        } else {
                            ToastUtil.show(AppManger.getInstance().getApp(), response.msg);
                            mView.groupRandomChooseFailed();
                            Map<String, Object> map = new HashMap<>();
                            map.put("reason", response.msg);
                            EventTracker.getInstance().trackEvent("group_chat_fail", "shuffle", map);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Map<String, Object> map = new HashMap<>();
                        // A null throwable is tracked with an empty reason.
                        map.put("reason", e != null ? e.getMessage() : "");
                        EventTracker.getInstance().trackEvent("group_chat_fail", "shuffle", map);
                        ToastUtil.show(AppManger.getInstance().getApp(), "网络失败，请重试～");
                        mView.groupRandomChooseFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }




    /**
     * Fetches one page in the background and stores it in preloadData. Errors are only printed, so
     * load falls back to its own request for that page.
     */
    private void preload(int page) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject()
                    .put("page_idx", page)
                    .put("has_ticket", 1);
            jsonObject.put("show_audio_live", com.zalretor.voice_live.config.VoiceLiveConfig.getShowAudioLive());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Speedy.get().appendObservalApi(DismissGroupApi.class)
                .roomList(jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RealRsp<RoomInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(RealRsp<RoomInfo> roomInfoRealRsp) {

                        // The first stored result for a page is kept, so a page preloaded twice is
                        // not overwritten.
                        if (preloadData.get(page) == null){
                            preloadData.put(page,roomInfoRealRsp.data);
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
     * Example: on the first call page is 0, so the loading indicator is shown, page 1 is
     * preloaded, page 0 is fetched and rendered with mode 1, and page becomes 1. The next call
     * uses the cached page 1 if it has arrived, preloads page 2, renders with mode 2 and sets page
     * to 2.
     */
    @Override
    public void load() {
        if (!hasMore) {
            return;
        }

        if (isLoading){
            return;
        }
        isLoading = true;

        Log.e("xgroup", "room request start");
        try {
            JSONObject jsonObject;
            // page 0 means a fresh list, so it shows the loading indicator and renders with mode
            // 1; any later page appends with mode 2.
            boolean isMoreData = page>0;
            if (!isMoreData) {
                mView.loadingStart();
            }
            jsonObject = new JSONObject()
                    .put("page_idx", page)
                    .put("has_ticket", 1);
            // The cache entry for this page is read once, right after the next page's preload is
            // started; if it has not arrived yet, the page is requested again inside flatMap.
            preload(page+1);
            final RoomInfo preloaded = preloadData.get(page);
            Observable.just(page)
                    .flatMap(new Function<Integer, ObservableSource<RoomInfo>>() {
                        @Override
                        public ObservableSource<RoomInfo> apply(Integer page) throws Exception {

                            RoomInfo infoRsp = preloaded;
                            if (infoRsp != null){
                                return Observable.just(infoRsp);
                            }

                            // Runs on the io scheduler and reads the page field; page has not
                            // moved yet because it only advances in onNext.
                            JSONObject jsonObject = new JSONObject()
                                    .put("page_idx", RoomListAPresenter.this.page)
                                    .put("has_ticket", 1);
                            jsonObject.put("show_audio_live", com.zalretor.voice_live.config.VoiceLiveConfig.getShowAudioLive());
                            return Speedy.get().appendObservalApi(DismissGroupApi.class)
                                    .roomList(jsonObject.toString())
                                    .map(roomInfoRealRsp -> roomInfoRealRsp.data);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RoomInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addSubscribe(d);
                        }

                        @Override
                        public void onNext(RoomInfo response) {
                            isLoading = false;
                            RoomListAPresenter.this.data = response;
                            List<RoomInfo.GroupListBean> set =  new ArrayList<>();
                            // An entry is kept when its group id is non-empty and unseen, or when
                            // its voice show id is non-zero and unseen. For example, an entry with
                            // group id "g1" and show id 5, neither seen, is added once and both
                            // "g1" and "5" go into filter; a later entry with "g1" is dropped
                            // unless its show id is new.
                            for (RoomInfo.GroupListBean info : data.getGroup_list()) {
                                if (info.getItem_info() != null
                                        && !TextUtils.isEmpty(info.getItem_info().getGroup_id())
                                        && !filter.contains(info.getItem_info().getGroup_id())){
                                    set.add(info);
                                    filter.add(info.getItem_info().getGroup_id());
                                }
                                VoiceRoom voice_info = info.getVoice_info();
                                if (voice_info != null && voice_info.getShow_id() != 0L && !filter.contains(""+voice_info.getShow_id())){
                                    // Compares by reference with the last added entry, so an entry
                                    // that passed the group check is not added a second time.
                                    if (set.isEmpty() || set.get(set.size() - 1) != info) {
                                        set.add(info);
                                    }
                                    filter.add(""+voice_info.getShow_id());
                                }
                            }
                            data.setGroup_list(set);
                            if (!isMoreData) {
                                mView.loadingEnd(data);
                            }
                            page++;
                            hasMore = data.getHas_more() == 1;

                            if (isMoreData) {
                                mView.render(data, 2, hasMore);
                            } else {
                                mView.render(data, 1, hasMore);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed first page resets the whole session, which also clears the
                            // stored subscriptions, and shows the failure state. The null render
                            // that follows adds nothing but lets the view end its load-more and
                            // refresh animations.
                            isLoading = false;
                            e.printStackTrace();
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
     * While a load is running, it only renders null with mode 0 so the view ends its
     * pull-to-refresh. Otherwise it restarts from page 0 when no more pages remain, fetches the
     * page at the current index, and renders it with mode 0 so it is inserted at the top. It does
     * not set isLoading and does not use preloadData.
     */
    @Override
    public void refresh() {
        if (isLoading) {
            mView.render(null, 0, hasMore);
            return;
        }
        try {
            if (!hasMore) {
                page = 0;
            }
            JSONObject jsonObject = new JSONObject()
                    .put("page_idx", page)
                    .put("has_ticket", 1);

            Speedy.get().appendObservalApi(DismissGroupApi.class)
                    .roomList(jsonObject.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RealRsp<RoomInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(RealRsp<RoomInfo> response) {
                            data = response.data;
                            List<RoomInfo.GroupListBean> set =  new ArrayList<>();
                            // Only group ids are checked here. An entry with no item_info, or with
                            // an empty or already seen group id, is dropped, even if it carries a
                            // voice room.
                            for (RoomInfo.GroupListBean info : data.getGroup_list()) {
                                if (info.getItem_info() != null && !TextUtils.isEmpty(info.getItem_info().getGroup_id())
                                        && !filter.contains(info.getItem_info().getGroup_id())){
                                    set.add(info);
                                    filter.add(info.getItem_info().getGroup_id());
                                }
                            }
                            data.setGroup_list(set);
                            page++;
                            hasMore = data.getHas_more() == 1 ? true : false;
                            mView.render(data, 0, hasMore);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // A null render with mode 0 makes the view show its no-new-groups
                            // toast.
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


    /**
     * Returns to the first page, so the next load shows the loading indicator and renders with
     * mode 1. Clearing filter and preloadData lets entries seen before appear again.
     */
    @Override
    public void clearSession() {
        mDisposableManager.clear();
        page = 0;
        hasMore = true;
        filter.clear();
        preloadData.clear();
        data = null;
        isLoading = false;
    }

    @Override
    public void loadBanner() {

    }

    @Override
    public void openChat() {
        mView.openChat(data);
    }

    /**
     * Runs only for a logged-in user when voice rooms are enabled. It queries anchor status with
     * the user's uid and ticket token, and shows the entrance only when is_anchor is true; errors
     * are printed.
     */
    @Override
    public void showMyVoiceRoomEntrance() {


        if (AccountUtil.isLogin(AppManger.getInstance().getApp()) && com.zalretor.voice_live.config.VoiceLiveConfig.isVoiceRoomEnabled()) {
            Speedy.get().appendObservalApi(AuthorLMApi.class)
                    .isAnchor(AccountUtil.getUid(ContextHolder.getContext()), TicketManager.get().fetchToken().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        IsAnchorResp anchorResp = response.data;
                        if (anchorResp.getIs_anchor()) {
                            mView.showMyVoiceRoomEntrance();
                        }
                    }, e -> e.printStackTrace());
        }

    }

    @Override
    public void preLoadGift() {
        com.zalretor.gift.widget.GiftPreloader.preload(2);
    }

    /**
     * Skipped when logged out. The view is updated only when the response code equals the literal;
     * errors are ignored.
     */
    @Override
    public void refreshLikeNum() {
        if (!AccountUtil.isLogin(AppManger.getInstance().getApp())) return;

        Speedy.get().appendObservalApi(DismissGroupApi.class)
                .likeNum(new JSONObject().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RealRsp<GroupLikeNum>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(RealRsp<GroupLikeNum> likeNumRealRsp) {
                        if (TextUtils.equals("A0000", likeNumRealRsp.code)) {
                            mView.refreshLikeNum(likeNumRealRsp.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
