/*
 * Singleton that sends outgoing chat messages by type, logs a send click event, and tracks image
 * messages being sent so that progress and results can be matched to them. Text goes through
 * ChatMsgManager.sendMessage with a SendListener that routes the result back into onSendResult.
 * Images and audio go through MsgSender. imageMsgs is keyed by row id: it is filled when an image
 * is sent and emptied by onSendFailed or onSendResult, which also notify the ChatListener
 * registered for the chat id.
 */
package com.baidu.message.im.chatdata;

import android.content.Context;
import android.util.LongSparseArray;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.message.im.chat.upload.MsgSender;
import com.baidu.message.im.common.ChatInfo;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.ui.fragment.filter.ChatListener;
import com.baidu.message.im.ui.fragment.filter.ListenerRegistry;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatMsgSender {
    public static final String TAG = ChatMsgSender.class.getSimpleName();

    /**
     * Created on the first getInstance call, so the first caller's Context decides the application
     * context that is kept.
     */
    public static ChatMsgSender instance;
    public Context context;
    /**
     * Image messages being sent, keyed by row id; updateImageProgress reads progress from here.
     */
    public LongSparseArray<ImageMsg> imageMsgs = new LongSparseArray<>();

    private ChatMsgSender(Context context) {
        // The application context is kept so the singleton does not hold on to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
    }

    public static ChatMsgSender getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatMsgSender.class) {
                if (instance == null) {
                    instance = new ChatMsgSender(context);
                }
            }
        }
        return instance;
    }

    /**
     * 按消息类型发送消息并上报点击日志，非媒体角色时先存入数据库
     */
    public void sendMsg(ChatMsg msg,String baiduSmsCode) {
        List<Map.Entry<String,String>> entryList = new ArrayList<>();
        // Outside the media role the message is saved locally before sending and tagged chat_type
        // "c"; in the media role it is tagged "b" and not saved.
        if (!ChatInfo.isMediaRole) {
            ChatMsgManager.saveMessage(context, msg);
            entryList.add(new AbstractMap.SimpleEntry("chat_type", "c"));
        } else {
            entryList.add(new AbstractMap.SimpleEntry("chat_type", "b"));
        }
        // 发送IM消息
        switch (msg.getMsgType()) {
            // Text is sent only outside the media role, yet the click log below is still sent in
            // either role.
            case 0: // 文本
                entryList.add(new AbstractMap.SimpleEntry("type", "words"));
                if (!ChatInfo.isMediaRole) {
                    sendTextMsg(msg, baiduSmsCode);
                }
                break;
            case 1: // 图片
                entryList.add(new AbstractMap.SimpleEntry("type", "picture"));
                sendImageMsg(msg, baiduSmsCode);
                break;
            case 2: // 语音
                entryList.add(new AbstractMap.SimpleEntry("type", "voice"));
                sendAudioMsg(msg, baiduSmsCode);
                break;
            default:
                // Unknown types add no "type" entry, but the click log is still sent.
                sendUnknownMsg(msg);
                break;
        }
        String my_uid = ImManager.getInstance().getUserId();
        entryList.add(new AbstractMap.SimpleEntry("my_uid", my_uid));
        entryList.add(new AbstractMap.SimpleEntry("other_uid", String.valueOf(ChatInfo.mContacterId)));
        ImManager.getInstance().sendClickLog("send_btn", "", "direct_messages", "", entryList);
    }

    private void sendAudioMsg(ChatMsg msg, String baiduSmsCode) {
        if (msg instanceof AudioMsg) {
            MsgSender.getInstance(context).sendMsg(msg, baiduSmsCode);
        } else {
            LogUtils.e(TAG, "sendAudioChatMsg msg error");
        }
    }

    private void sendImageMsg(ChatMsg msg, String baiduSmsCode) {
        if (msg instanceof ImageMsg) {
            ImageMsg imageMsg = (ImageMsg) msg;
            // The message is stored before sending so that progress queries and result handlers
            // can find it by row id.
            imageMsgs.append(imageMsg.getRowId(), imageMsg);
            MsgSender.getInstance(context).sendMsg(msg, baiduSmsCode);
        } else {
            LogUtils.e(TAG, "sendImgChatMsg msg error");
        }
    }

    private void sendTextMsg(ChatMsg msg, String baiduSmsCode) {
        if (msg instanceof TextMsg) {
            // baiduSmsCode becomes the SendListener's chatId, which is later used to look up the
            // ChatListener.
            ChatMsgManager.sendMessage(context, msg, new SendListener(baiduSmsCode));
        } else {
            LogUtils.e(TAG, "sendTextChatMsg msg error");
        }
    }

    private void sendUnknownMsg(ChatMsg msg) {
        LogUtils.e(TAG, "sendUnknownChatMsg " + msg);
    }

    /**
     * 获取发送消息进度
     */
    public void updateImageProgress(ImageMsg msg) {
        if(imageMsgs == null){
            return;
        }
        ImageMsg value = imageMsgs.get(msg.getRowId());
        // An untracked row id means no send is in flight, so the message is marked status 2, the
        // same status onSendFailed uses for failure.
        if (value == null) {
            msg.setStatus(2); // 发送失败
        } else {
            // Progress is copied from the tracked instance, which is the one MsgSender was given.
            msg.setProgress(imageMsgs.get(msg.getRowId()).getProgress());
        }
    }

    /**
     * 发送失败时标记消息并通知会话界面
     */
    public void onSendFailed(ChatMsg msg, String chatId) {
        LogUtils.d(TAG, "onSendMsgFailed: " + msg);
        if (msg == null)
            return;
        msg.setStatus(2); // 发送失败
        ChatListener listener = ListenerRegistry.getInstance().getChatListener(chatId);
        if (listener != null) {
            listener.onMessageInserted(msg);
        }
        // Outside the media role the message is saved again, now with failed status.
        if (!ChatInfo.isMediaRole) {
            ChatMsgManager.saveMessage(context, msg);
        }
        // Type 1 is an image, so its tracking entry is dropped once the send has failed.
        if (msg.getMsgType() == 1) {
            imageMsgs.remove(msg.getRowId());
        }
    }

    /**
     * 通知会话界面更新发送结果
     */
    public void onSendResult(int result, ChatMsg chatMsg, String chatId) {
        ChatListener listener = ListenerRegistry.getInstance().getChatListener(chatId);
        if (listener != null) {
            listener.onSendMessageResult(result, chatMsg);
        }
        // The tracking entry is dropped once an image's result arrives, so later progress queries
        // mark it status 2.
        if (chatMsg.getMsgType() == 1) {
            imageMsgs.remove(chatMsg.getRowId());
        }
    }




    /**
     * Carries the chat id from sendTextMsg so the SDK result reaches the right ChatListener.
     */
    private class SendListener implements ISendMessageListener {
        public String chatId;

        private SendListener(String md5) {
            this.chatId = md5;
        }

        @Override
        public void onSendMessageResult(int result, ChatMsg chatMsg) {
            ChatMsgSender.getInstance(context).onSendResult(result, chatMsg, chatId);

        }
    }

}
