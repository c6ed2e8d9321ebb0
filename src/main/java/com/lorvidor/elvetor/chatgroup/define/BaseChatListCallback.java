/*
 * Gives every ChatListCallback method an empty body, so a listener can extend this class and
 * override only the events it cares about, such as clicks or load-more, while every other event is
 * ignored.
 */
package com.lorvidor.elvetor.chatgroup.define;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;

import java.util.List;

public class BaseChatListCallback implements ChatListCallback{

    @Override
    public void onClick(ChatGroupMsg msg, int position) {

    }

    @Override
    public void onLongClick(ChatGroupMsg msg, int position) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onAttach(List<ChatGroupMsg> msgList) {

    }

    @Override
    public void scroll(RecyclerView rv, boolean hit) {

    }

    /**
     * 设置底部提示View的visible
     *
     * @param visible 可见性
     */
    @Override
    public void setBottomViewVisible(boolean visible) {

    }
}
