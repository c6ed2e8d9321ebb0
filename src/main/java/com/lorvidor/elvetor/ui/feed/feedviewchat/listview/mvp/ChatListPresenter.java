package com.lorvidor.elvetor.ui.feed.feedviewchat.listview.mvp;

public class ChatListPresenter {
}
