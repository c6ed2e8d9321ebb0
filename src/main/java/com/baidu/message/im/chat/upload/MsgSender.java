package com.baidu.message.im.chat.upload;

import android.content.Context;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.message.im.common.ChatInfo;
import com.baidu.message.im.util.audio.AudioRecords;

import java.io.File;

/**
 * Sends the chat's media messages (images, voice): the file's upload url is asked of the IM
 * service, then MediaSender uploads the file and sends the message, and reports the result to the
 * chat of the given key.
 */
public class MsgSender {

    /** Told when the upload url request has been answered. */
    public interface ShareState {
        void onBosUrlResult();
    }

    public static MsgSender instance;
    public Context context;

    private MsgSender(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MsgSender getInstance(Context context) {
        if (instance == null) {
            instance = new MsgSender(context);
        }
        return instance;
    }

    public void sendMsg(ChatMsg msg, String chatId) {
        String path = msg.getLocalUrl();
        String name = new File(path).getName();
        MediaSender sender = new MediaSender(context, chatId, msg, path, name, null);
        // Public account ("duzhan") chats ask for type 1, the others 0.
        int type = ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN ? 1 : 0;
        if (msg instanceof ImageMsg) {
            int dot = name.lastIndexOf('.');
            String format = dot >= 0 ? name.substring(dot + 1) : "jpg";
            BIMManager.genBosObjectUrl(context, path, name, format, type, ((ImageMsg) msg).getWidth(),
                    ((ImageMsg) msg).getHeight(), sender);
        } else {
            BIMManager.genBosObjectUrl(context, path, name, AudioRecords.FormatFactory.MP3.getFormatDesc(), type,
                    0, 0, sender);
        }
    }

    /** A failed media message is sent again from its local file. */
    public void resendMsg(ChatMsg msg, String chatId) {
        sendMsg(msg, chatId);
    }
}
