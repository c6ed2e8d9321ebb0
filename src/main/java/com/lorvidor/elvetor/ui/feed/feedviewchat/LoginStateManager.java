package com.lorvidor.elvetor.ui.feed.feedviewchat;

import android.app.FragmentManager;

import android.content.Context;
import com.lorvidor.elvetor.param.req.FeedAskTogetherRsp;
import com.lorvidor.elvetor.param.req.FeedConnectReq;
import com.lorvidor.elvetor.param.req.FeedGetUserInfoRsp;
import com.lorvidor.elvetor.ui.feed.feedviewchat.listview.FeedViewChatListFragment;
import com.lorvidor.elvetor.ui.feed.feedviewchat.model.VideoChat;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.FeedMqttPlainData;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.VideoGetMsg;
import com.lorvidor.elvetor.ui.feed.feedviewchat.rtc.FeedRtcSurfaceView;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class LoginStateManager {
    private FeedViewChatListFragment callback;

    public void updateUserInfo(FeedGetUserInfoRsp arg0) {
        // GEN
    }

    public void pause() {
        // GEN
    }

    public void resume() {
        // GEN
    }

    public void show() {
        // GEN
    }

    public LoginStateManager(Context arg0, FragmentManager arg1) {
        // GEN
    }

    public void setCallback(FeedViewChatListFragment callback) {
        this.callback = callback;
    }

    public void stop() {
        // GEN
    }

    public void destroy() {
        // GEN
    }

    public void release() {
        // GEN
    }

    public interface ChatCallback {
        void showChatList(List<VideoChat> list);

        void hideChatList();

        void updateUserInfo(FeedGetUserInfoRsp rsp);

        void onVideoListLoaded(List<VideoData> videos, boolean pull);

        FeedRtcSurfaceView getRtcSurfaceView();

        void onAskTogether(FeedGetUserInfoRsp userInfoRsp, FeedAskTogetherRsp askTogetherRsp);

        void onChatClosed();

        void onChatStart();

        void onMqttMessage(FeedMqttPlainData feedMqttPlainData, String roomId, int status);

        void onChatEnded();

        void onAcceptVideo(long vid);

        void onRejectVideo(long vid);

        void onNextVideo(long vid);

        void onPreviousVideo(long vid);

        void onVideoGetMsg(VideoGetMsg msg);

        void onToast(String content);

        void onConnectReq(FeedConnectReq connectReq);
    }
}
