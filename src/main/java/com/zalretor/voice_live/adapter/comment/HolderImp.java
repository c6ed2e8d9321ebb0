package com.zalretor.voice_live.adapter.comment;

import android.support.annotation.NonNull;

import com.zalretor.voice_live.network.entity.live_msg.Comment;

/**
 * The contract every comment holder fills: bind one Comment into the given holder, which the
 * adapter passes as the holder itself.
 */
public interface HolderImp {

    void onBindViewHolder(@NonNull CommentBaseHolder holder, int position, Comment comment);
}
