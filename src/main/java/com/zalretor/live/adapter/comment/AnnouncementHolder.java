/*
 * Renders announcement rows by showing only the comment's content in the orange announcement
 * color. It skips the name, level and click span that the base holder builds, so no user dialog
 * can be opened from these rows.
 */
package com.zalretor.live.adapter.comment;

import android.view.View;

import androidx.annotation.NonNull;

import com.zalretor.android.lib.AppManger;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveMsgType;

@LiveMsgType("announcement")
public class AnnouncementHolder extends CommentBaseHolder {
    public AnnouncementHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position, Comment comment) {
        holder.tvComment.setText(comment.getContent());
        holder.tvComment.setTextColor(AppManger.getInstance().getApp().getResources().getColor(R.color.live_little_orange));
    }
}
