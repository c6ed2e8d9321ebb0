package com.lorvidor.elvetor.ui.feed.feedviewchat;

import androidx.fragment.app.FragmentManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.param.req.FeedAskTogetherRsp;
import com.lorvidor.elvetor.param.req.FeedConnectReq;
import com.lorvidor.elvetor.param.req.FeedGetUserInfoRsp;
import com.lorvidor.elvetor.ui.feed.feedviewchat.listview.FeedViewChatListFragment;
import com.lorvidor.elvetor.ui.feed.feedviewchat.model.VideoChat;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.ConnectMsg;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.FeedMqttPlainData;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.VideoActionMsg;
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
 * the call, its video_get, video_action and toast messages drive the feed and the call bar, and
 * rtc_timeout ends the chat; the callback gets them on the main thread.
 */
public class LoginStateManager {
    /** The MQTT tag of the feed chat's messages, and the data types of its messages. */
    private static final String TAG = "feed_chat";
    private static final String TYPE_CONNECT = "connect";
    private static final String TYPE_VIDEO_GET = "video_get";
    private static final String TYPE_VIDEO_ACTION = "video_action";
    private static final String TYPE_TOAST = "toast";
    private static final String TYPE_RTC_TIMEOUT = "rtc_timeout";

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

    /** The chat was ended with the server, or its call timed out: the session ends and the callback is told. */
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

    /** A message to this user, while a chat is asked for, goes to the callback by its data type. */
    private void onMessage(UHMessage message) {
        if (callback == null || mate == null || message.getData_type() == null || message.getPlain_data() == null) {
            return;
        }
        FeedMqttPlainData data = new Gson().fromJson(message.getPlain_data(), FeedMqttPlainData.class);
        if (data.getTo_user_info() == null
                || !String.valueOf(data.getTo_user_info().getUser_id()).equals(AccountUtils.getUid(context))) {
            return;
        }
        switch (message.getData_type()) {
            case TYPE_CONNECT:
                ConnectMsg connect = data.getContent(ConnectMsg.class);
                ChatRoomState.opened = true;
                ChatRoomState.rtcMode = true;
                callback.onMqttMessage(data, connect.getRoom_name(), connect.getStatus());
                break;
            case TYPE_VIDEO_GET:
                callback.onVideoGetMsg(data.getContent(VideoGetMsg.class));
                break;
            case TYPE_VIDEO_ACTION:
                onVideoAction(data.getContent(VideoActionMsg.class));
                break;
            case TYPE_TOAST:
                callback.onToast(data.getContent(String.class));
                break;
            case TYPE_RTC_TIMEOUT:
                release();
                break;
            default:
                break;
        }
    }

    /** The gesture codes follow ChatCallback's order: 1 accept, 2 reject, 3 next, 4 previous video. */
    private void onVideoAction(VideoActionMsg action) {
        switch (action.getGesture()) {
            case 1:
                callback.onAcceptVideo(action.getVid());
                break;
            case 2:
                callback.onRejectVideo(action.getVid());
                break;
            case 3:
                callback.onNextVideo(action.getVid());
                break;
            case 4:
                callback.onPreviousVideo(action.getVid());
                break;
            default:
                break;
        }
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
