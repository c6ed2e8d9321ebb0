package com.lorvidor.elvetor.ui.feed.feedviewchat.listview.mvp;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.param.req.FeedAskTogetherReq;
import com.lorvidor.elvetor.param.req.FeedConnectReq;
import com.lorvidor.elvetor.param.req.FeedFetchUsersReq;
import com.lorvidor.elvetor.param.req.FeedGetUserInfoReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.ui.feed.feedviewchat.model.VideoChat;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.VideoGetMsg;
import com.lorvidor.elvetor.ui.feed.indexfragment.IndexPresenter;
import com.lorvidor.elvetor.ui.main.presenter.FourFeedPresenter;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The feed's video-chat list: loads the chats on offer from the server, asks a chat's owner to
 * watch together, loads the videos that a chat message names (one "video one" request each) and
 * tracks the connection that the user asked for. The call itself (RTC) is a device feature that
 * nothing here renders.
 */
public class ChatListPresenter extends BasePresenter<ChatListView> {
    private final List<VideoChat> chats = new ArrayList<>();
    private FeedConnectReq pendingConnect;
    private long connectVid;
    private String connectRoomId;
    private String rtcRoomId;

    /** The chats on offer where the user was last found; the list shows them, or hides while none is. */
    public void loadChats() {
        String body = new Gson().toJson(new FeedFetchUsersReq(FourFeedPresenter.latitude, FourFeedPresenter.longitude));
        addSubscribe(api().fetchUsers(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> setChats(rsp.data), e -> setChats(null)));
    }

    public void refreshChatList() {
        loadChats();
    }

    public void setChats(List<VideoChat> list) {
        chats.clear();
        if (list != null) {
            chats.addAll(list);
        }
        ChatListView view = getView();
        if (view == null) {
            return;
        }
        if (chats.isEmpty()) {
            view.hideChatList();
        } else {
            view.showChatList(new ArrayList<>(chats));
        }
    }

    private static IndexPresenter.FeedChatApi api() {
        return Speedy.get().appendObservalApi(IndexPresenter.FeedChatApi.class);
    }

    /** Emits the video vid: currentData when it already is that video, else the server's copy. */
    public Observable<VideoData> checkVideoStatus(long vid, VideoData currentData) {
        if (currentData != null && currentData.getVid() == vid) {
            return Observable.just(currentData);
        }
        return Observable.create(emitter -> requestVideo(vid, new RspCall<RealRsp<VideoData>>(VideoData.class) {
            @Override
            public void onReturn(RealRsp<VideoData> rsp) {
                if (rsp != null && rsp.data != null) {
                    emitter.onNext(rsp.data);
                }
                emitter.onComplete();
            }

            @Override
            public void onError(Throwable t) {
                emitter.tryOnError(t);
            }
        }));
    }

    /** Loads the videos a chat message names, in its order; the first load goes in after the front video. */
    public void handleVideoGetMsg(VideoGetMsg msg) {
        if (msg == null || msg.getVids() == null || msg.getVids().isEmpty()) {
            return;
        }
        final boolean pull = !msg.getIsFirstLoad();
        final List<String> vids = msg.getVids();
        final VideoData[] loaded = new VideoData[vids.size()];
        final int[] left = {vids.size()};
        for (int i = 0; i < vids.size(); i++) {
            final int index = i;
            long vid;
            try {
                vid = Long.parseLong(vids.get(i));
            } catch (NumberFormatException e) {
                vid = -1;
            }
            if (vid < 0) {
                onVideoDone(loaded, left, pull);
                continue;
            }
            requestVideo(vid, new RspCall<RealRsp<VideoData>>(VideoData.class) {
                @Override
                public void onReturn(RealRsp<VideoData> rsp) {
                    loaded[index] = rsp == null ? null : rsp.data;
                    onVideoDone(loaded, left, pull);
                }

                @Override
                public void onError(Throwable t) {
                    onVideoDone(loaded, left, pull);
                }
            });
        }
    }

    private void onVideoDone(VideoData[] loaded, int[] left, boolean pull) {
        if (--left[0] > 0) {
            return;
        }
        List<VideoData> videos = new ArrayList<>();
        for (VideoData v : loaded) {
            if (v != null) {
                videos.add(v);
            }
        }
        ChatListView view = getView();
        if (view != null && !videos.isEmpty()) {
            view.onVideoListLoaded(videos, pull);
        }
    }

    private void requestVideo(long vid, RspCall<RealRsp<VideoData>> callback) {
        Pip pip = MainApplication.getInstance().getPip();
        String body = new Gson().toJson(new VideoOneReq(vid, "chat"));
        pip.enqueue(pip.getApi().getVideoOne(body), callback);
    }

    public void handleConnectReq(FeedConnectReq connectReq) {
        pendingConnect = connectReq;
    }

    public FeedConnectReq getPendingConnect() {
        return pendingConnect;
    }

    /** Asks the owner of the chat offered in roomId to watch together; the view gets the owner's card and the room. */
    public void requestConnect(long vid, String roomId) {
        connectVid = vid;
        connectRoomId = roomId;
        VideoChat chat = null;
        for (VideoChat offered : chats) {
            if (offered.getVid() == vid && TextUtils.equals(offered.getRoomId(), roomId)) {
                chat = offered;
            }
        }
        if (chat == null) {
            return;
        }
        Gson gson = new Gson();
        String info = gson.toJson(new FeedGetUserInfoReq(String.valueOf(chat.getUid()), chat.getUdid()));
        String ask = gson.toJson(new FeedAskTogetherReq(chat.getUid(), chat.getUdid()));
        addSubscribe(api().getUserInfo(info)
                .flatMap(owner -> api().askTogether(ask).map(room -> Pair.create(owner.data, room.data)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    ChatListView view = getView();
                    if (view != null) {
                        view.updateUserInfo(answer.first);
                        view.onAskTogether(answer.first, answer.second);
                    }
                }, Throwable::printStackTrace));
    }

    public void startRtc(String roomId, long fromUid, String fromUdid, long uid, boolean createRoom,
                         int remoteVersion, List<VideoData> videos) {
        rtcRoomId = roomId;
    }

    public void stopChatSession() {
        rtcRoomId = null;
        connectRoomId = null;
        connectVid = 0;
        pendingConnect = null;
    }
}
