/*
 * Lists the operations a private chat screen offers: ban state, appending messages, fetching
 * history, loading and refreshing the other user, content checks, sending, audio updates, recall
 * and toasts.
 */
package com.lorvidor.elvetor.chat.private_chat;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;

import java.io.File;
import java.util.List;

public interface PrivateChatImp {
    int getEnterSource();
    void setBanned(int isBanned);
    void appendMsg(List<ChatGroupMsg> datas);
    void appendMsg(ChatGroupMsg data);
    void appendMsg();

    void fetchHistory(String lastMsgId, long vid, int lastTime, int dir);

    void flushUser(AuthorInfoRsp authorInfoRsp);
    void flushUserFailed();
    void checkContent(String content);
    void loadUser(String toUid);
    void sendMsg(ChatGroupMsg msg, String input);

    /**
     * Unlike the other two overloads, this one takes a recall flag and a
     * PrivateChatNativePresenter.MsgCallBack for the result.
     */
    void sendMsg(ChatGroupMsg msg, boolean recall, String content,  PrivateChatNativePresenter.MsgCallBack callBack);

    void sendMsg(ChatGroupMsg msg, boolean willSpeak, String recordText);

    void updateAudio(File file, int lastTime);
    void loadAcceptor(long vid);
    void recall(List<String> msgIds);

    void showToast(String content);

}
