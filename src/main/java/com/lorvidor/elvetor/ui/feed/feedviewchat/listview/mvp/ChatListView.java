package com.lorvidor.elvetor.ui.feed.feedviewchat.listview.mvp;

import com.lorvidor.elvetor.param.req.FeedAskTogetherRsp;
import com.lorvidor.elvetor.param.req.FeedGetUserInfoRsp;
import com.lorvidor.elvetor.ui.feed.feedviewchat.model.VideoChat;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.List;

/** What ChatListPresenter drives: the chat list, the chat the user asked for and the feed videos that a chat brings. */
public interface ChatListView {
    void showChatList(List<VideoChat> list);

    void hideChatList();

    void onVideoListLoaded(List<VideoData> videos, boolean pull);

    void updateUserInfo(FeedGetUserInfoRsp rsp);

    void onAskTogether(FeedGetUserInfoRsp userInfoRsp, FeedAskTogetherRsp askTogetherRsp);
}
