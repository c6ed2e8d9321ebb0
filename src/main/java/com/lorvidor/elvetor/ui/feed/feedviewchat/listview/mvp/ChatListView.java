package com.lorvidor.elvetor.ui.feed.feedviewchat.listview.mvp;

import com.lorvidor.elvetor.ui.feed.feedviewchat.model.VideoChat;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.List;

/** What ChatListPresenter drives: the chat list and the feed videos that a chat brings. */
public interface ChatListView {
    void showChatList(List<VideoChat> list);

    void hideChatList();

    void onVideoListLoaded(List<VideoData> videos, boolean pull);
}
