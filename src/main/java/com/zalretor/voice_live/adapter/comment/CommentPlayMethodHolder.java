/*
 * Shows the room's description line as plain text. The listener sits on the whole row, so a tap
 * anywhere on it hides the soft keyboard, and no name span is added.
 */
package com.zalretor.voice_live.adapter.comment;

import android.support.annotation.NonNull;
import android.view.View;

import com.zalretor.voice_live.network.entity.live_msg.Comment;
import com.zalretor.voice_live.network.entity.live_msg.VoiceLiveMsgType;

@VoiceLiveMsgType({"alive_play_method"})
public class CommentPlayMethodHolder extends CommentBaseHolder {

    public CommentPlayMethodHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder,int position, final Comment comment) {
        holder.tvComment.setText(comment.getContent());

        holder.itemView.setOnClickListener(clickListener);
    }

}
