/*
 * Declares what a private chat screen exposes: sending text and images, showing and updating
 * messages, toasts, user and line info, bulk recall, banned state and a danger-content dialog.
 */
package com.lorvidor.elvetor.chat.private_chat;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.view.PhotoPicker;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.voice.overlord.model.AcceptorInfo;

import java.io.File;
import java.util.List;

public interface PrivateViewImp {
    /**
     * Interface constant, implicitly public static final, with value 10.
     */
    int ENTER_SOURCE_LINE = 10;
    void sendImage(File file, PhotoPicker.PhotoPickListener listener);
    void sendTextMsg(String msg, String clientMsgId);
    void refresh();
    void showToast(String message);
    /**
     * The list overload adds several messages at once; the single-message overload adds one.
     */
    void appendMsg(List<ChatGroupMsg> chatGroupMsgs);
    void appendMsg(ChatGroupMsg chatGroupMsg);
    void flushUser(AuthorInfoRsp data);
    void flushUserFailed();
    void updateMsg(ChatGroupMsg data);
    int getEnterSource();
    ChatObj buildToUser();
    PhotoPicker.PhotoPickListener createPhotoPickListener();
    /**
     * Takes a list of message ids so several messages can be recalled in one call.
     */
    void recallMsgs(List<String> msgIds);
    void showUserDialog(String userId);
    void loadFinish();
    /**
     * Banned state is set as an int and read back as a boolean through checkBanned.
     */
    void setBanned(int banned);
    boolean checkBanned();
    void flushLine(AcceptorInfo data);
    void showDangerMsgDialog();
}
