/*
 * Defines the contract every comment holder implements to fill its row from one comment.
 */
package com.zalretor.live.adapter.comment;

import androidx.annotation.NonNull;

import com.zalretor.live.network.entity.live_msg.Comment;

public interface HolderImp {
    void onBindViewHolder(@NonNull CommentBaseHolder holderRv, int i, Comment commentEntry);
}
