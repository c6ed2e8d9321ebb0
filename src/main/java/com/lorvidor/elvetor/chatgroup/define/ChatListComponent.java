/*
 * Defines a chat message list that is configured through initialize with a ChatListConfig, tied to
 * a source string, switched between active and inactive, and fed messages through append and
 * update. Listeners registered as ChatListCallback receive its events, while queries such as
 * getSize and dumpMessageList expose the current messages.
 */
package com.lorvidor.elvetor.chatgroup.define;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.chatgroup.fragment.ChatProxyProvider;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;

import java.util.List;

public interface ChatListComponent  {

    // Basic Operation
    void initialize(ChatListConfig config);
    void setSource(String source);
    void active();
    void inactive();

    void update(ChatGroupMsg msg);
    void append(List<ChatGroupMsg> msgList, boolean isNew, boolean isFetchNewChatMsg);

    void scrollToMessage(ChatGroupMsg msg);
    void flush();
    void scrollBottom();

    void setChatProxyProvider(ChatProxyProvider chatProxyProvider);
    void maybeAutoPlay();

    /**
     * 撤回消息
     *
     * @param msgSeq 消息的seq
     */
    void recall(long msgSeq);

    /**
     * 撤回指定用户的全部消息
     *
     * @param userIdList 用户id列表
     */
    void recall(List<String> userIdList);

    /**
     * The no-op base implementation answers isEmpty with false and getSize with 0, so these two
     * queries agree only where an implementation makes them.
     */
    boolean isEmpty();
    String getSource();
    int getSize();

    List<ChatGroupMsg> dumpMessageList();

    // Add attached callback
    void addEventListener(ChatListCallback callback);
    void removeEventListener(ChatListCallback callback);
    void clearEventListener();

    void addOnScrollListener(RecyclerView.OnScrollListener listener);

    void refresh();

    void finishLoadMore();

    boolean updateImage(ChatGroupMsg chatGroupMsg);

    void onPlay();

    void onBuffer();
}
