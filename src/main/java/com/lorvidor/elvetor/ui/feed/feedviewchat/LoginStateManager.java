package com.lorvidor.elvetor.ui.feed.feedviewchat;

import androidx.fragment.app.FragmentManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.param.req.FeedAskTogetherRsp;
import com.lorvidor.elvetor.param.req.FeedConnectReq;
import com.lorvidor.elvetor.param.req.FeedGetUserInfoRsp;
import com.lorvidor.elvetor.ui.feed.feedviewchat.listview.FeedViewChatListFragment;
import com.lorvidor.elvetor.ui.feed.feedviewchat.model.VideoChat;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.ConnectMsg;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.FeedMqttPlainData;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.VideoGetMsg;
import com.lorvidor.elvetor.ui.feed.feedviewchat.rtc.FeedRtcSurfaceView;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.mqtt2.MQTTManager2;
import com.zalretor.mqtt2.service.section.MQTTCallBack;
import com.zalretor.mqtt2.service.section.UHMessage;

import java.util.List;

/**
 * The feed chat's session. From the ask to watch together (updateUserInfo) until release, it
 * listens on MQTT for the chat's messages to this user: the other side's connect message opens
 * the call, and the callback gets it on the main thread.
 */
public class LoginStateManager {
    /** The MQTT tag of the feed chat's messages, and the data type of the connect message. */
    private static final String TAG = "feed_chat";
    private static final String TYPE_CONNECT = "connect";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MQTTCallBack mqttCallBack = message -> handler.post(() -> onMessage(message));
    private FeedViewChatListFragment callback;
    private FeedGetUserInfoRsp mate;

    /** The user asked mate to watch together: the session starts listening. */
    public void updateUserInfo(FeedGetUserInfoRsp rsp) {
        mate = rsp;
        ChatRoomState.chatting = true;
        ChatRoomState.inChatRoom = true;
        MQTTManager2.getInstance().registerMsgCallBack(TAG, mqttCallBack);
    }

    public void pause() {
    }

    public void resume() {
    }

    /** The feed shows again: a chat still asked for or running listens again. */
    public void show() {
        if (mate != null) {
            MQTTManager2.getInstance().registerMsgCallBack(TAG, mqttCallBack);
        }
    }

    public LoginStateManager(Context context, FragmentManager fragmentManager) {
        this.context = context;
    }

    public void setCallback(FeedViewChatListFragment callback) {
        this.callback = callback;
    }

    /** The feed is hidden: no more messages until show. */
    public void stop() {
        MQTTManager2.getInstance().unregisterMsgCallBack(TAG, mqttCallBack);
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        end();
        callback = null;
    }

    /** The chat was ended with the server: the session ends and the callback is told. */
    public void release() {
        end();
        if (callback != null) {
            callback.onChatEnded();
        }
    }

    private void end() {
        stop();
        mate = null;
        ChatRoomState.chatting = false;
        ChatRoomState.inChatRoom = false;
        ChatRoomState.opened = false;
        ChatRoomState.rtcMode = false;
    }

    /** A connect message to this user, while a chat is asked for, opens the call in its room. */
    private void onMessage(UHMessage message) {
        if (callback == null || mate == null || !TextUtils.equals(message.getData_type(), TYPE_CONNECT)
                || message.getPlain_data() == null) {
            return;
        }
        FeedMqttPlainData data = new Gson().fromJson(message.getPlain_data(), FeedMqttPlainData.class);
        if (data.getTo_user_info() == null
                || !String.valueOf(data.getTo_user_info().getUser_id()).equals(AccountUtils.getUid(context))) {
            return;
        }
        ConnectMsg connect = data.getContent(ConnectMsg.class);
        ChatRoomState.opened = true;
        ChatRoomState.rtcMode = true;
        callback.onMqttMessage(data, connect.getRoom_name(), connect.getStatus());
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
