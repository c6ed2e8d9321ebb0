package com.lorvidor.elvetor.ui.feed.feedviewchat.listview.mvp;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.param.req.FeedConnectReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.ui.feed.feedviewchat.model.VideoChat;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.VideoGetMsg;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The feed's video-chat list: keeps the chats on offer, loads the videos that a chat message
 * names (one "video one" request each) and tracks the connection that the user asked for. The
 * call itself (RTC) is a device feature that nothing here renders.
 */
public class ChatListPresenter extends BasePresenter<ChatListView> {
    private final List<VideoChat> chats = new ArrayList<>();
    private FeedConnectReq pendingConnect;
    private long connectVid;
    private String connectRoomId;
    private String rtcRoomId;

    public void loadChats() {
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

    public void refreshChatList() {
        loadChats();
    }

    public void setChats(List<VideoChat> list) {
        chats.clear();
        if (list != null) {
            chats.addAll(list);
        }
        loadChats();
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

    public void requestConnect(long vid, String roomId) {
        connectVid = vid;
        connectRoomId = roomId;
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
