package com.lorvidor.elvetor.ui.feed.feedviewchat;

import androidx.fragment.app.FragmentManager;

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
    }

    public void pause() {
    }

    public void resume() {
    }

    public void show() {
    }

    public LoginStateManager(Context arg0, FragmentManager arg1) {
    }

    public void setCallback(FeedViewChatListFragment callback) {
        this.callback = callback;
    }

    public void stop() {
    }

    public void destroy() {
    }

    public void release() {
    }

    public interface ChatCallback {
        default void showChatList(List<VideoChat> list) {
        }

        default void hideChatList() {
        }

        default void updateUserInfo(FeedGetUserInfoRsp rsp) {
        }

        default void onVideoListLoaded(List<VideoData> videos, boolean pull) {
        }

        default FeedRtcSurfaceView getRtcSurfaceView() {
            return null;
        }

        default void onAskTogether(FeedGetUserInfoRsp userInfoRsp, FeedAskTogetherRsp askTogetherRsp) {
        }

        default void onChatClosed() {
        }

        default void onChatStart() {
        }

        default void onMqttMessage(FeedMqttPlainData feedMqttPlainData, String roomId, int status) {
        }

        default void onChatEnded() {
        }

        default void onAcceptVideo(long vid) {
        }

        default void onRejectVideo(long vid) {
        }

        default void onNextVideo(long vid) {
        }

        default void onPreviousVideo(long vid) {
        }

        default void onVideoGetMsg(VideoGetMsg msg) {
        }

        default void onToast(String content) {
        }

        default void onConnectReq(FeedConnectReq connectReq) {
        }
    }
}
