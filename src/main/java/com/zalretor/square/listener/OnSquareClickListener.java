package com.zalretor.square.listener;

import com.zalretor.square.network.entity.post.ListBean;

/**
 * The taps on a square post, by the post's position in the list.
 */
public interface OnSquareClickListener {

    void onMoreClick(int position);

    void onLikeClick(int position, ListBean data);

    void onShareClick(int position);

    void onGroupChatClick(int position);

    void onGroupChatJoin(int position);

    void onSongClick(int position);

    void onPrivateChatClick(int position);
}
