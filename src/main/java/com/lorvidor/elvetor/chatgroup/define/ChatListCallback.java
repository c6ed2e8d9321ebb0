/*
 * Defines the events a chat message list reports to its registered listeners: clicks and long
 * clicks with the item's position, pull-to-refresh and load-more requests, attachment of the
 * message list, scrolling, and the bottom hint's visibility.
 */
package com.lorvidor.elvetor.chatgroup.define;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;

import java.util.List;

public interface ChatListCallback {

    void onClick(ChatGroupMsg msg, int position);

    void onLongClick(ChatGroupMsg msg, int position);

    /**
     * 下拉刷新
     */
    void onRefresh();

    /**
     * 上拉加载更多
     */
    void onLoadMore();

    /**
     * @param msgList 消息列表
     */
    void onAttach(List<ChatGroupMsg> msgList);

    void scroll(RecyclerView rv, boolean hit);

    /**
     * 设置底部提示View的visible
     *
     * @param visible 可见性
     */
    void setBottomViewVisible(boolean visible);
}
