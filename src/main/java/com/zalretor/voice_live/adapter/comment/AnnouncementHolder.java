/*
 * Renders an announcement message as its plain content in a fixed color. Tapping the text only
 * hides the soft keyboard, and no name span or profile link is added, unlike the holders for user
 * messages.
 */
package com.zalretor.voice_live.adapter.comment;

import android.support.annotation.NonNull;
import android.view.View;

import com.zalretor.android.lib.AppManger;
import com.zalretor.voice_live.network.entity.live_msg.Comment;
import com.zalretor.voice_live.network.entity.live_msg.VoiceLiveMsgType;

@VoiceLiveMsgType({"announcement"})
public class AnnouncementHolder extends CommentBaseHolder {

    public AnnouncementHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position, final Comment comment) {
        holder.tvComment.setText(comment.getContent());
        holder.tvComment.setTextColor(AppManger.getInstance().getApp().getResources().getColor(2131100136));
        holder.tvComment.setOnClickListener(clickListener);
    }
}
