package com.lorvidor.elvetor.ui.feed.feedviewchat.listview.mvp;

public interface ChatListView {
}
