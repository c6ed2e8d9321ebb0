/*
 * Shows a system line announcing that a user went on mic, for the three type strings in the
 * annotation. The user's name leads the line and is made a click span. Tapping it builds a
 * UserModel from the comment and hands it to enterDetailFragment in CommentBaseHolder, which
 * forwards uid and nickname to the adapter's callback. Tapping elsewhere in the text only hides
 * the keyboard.
 */
package com.zalretor.voice_live.adapter.comment;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.zalretor.android.lib.AppManger;
import com.zalretor.voice_live.R;
import com.zalretor.voice_live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.UserModel;
import com.zalretor.voice_live.network.entity.live_msg.VoiceLiveMsgType;
import com.zalretor.voice_live.utils.ClickSpanListener;
import com.zalretor.voice_live.utils.SpanClickHelper;

@VoiceLiveMsgType({"audio_alive_host_active_up", "audio_alive_host_passive_up", "audio_alive_anchor_up"})
public class CommentActiveAuthorHolder extends CommentBaseHolder{
    public CommentActiveAuthorHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position, final Comment comment) {
        holder.tvComment.setTextColor(AppManger.getInstance().getApp().getResources().getColor(R.color.vy_base_text_color_30));
        // A null name becomes empty, so the line is just the fixed suffix and nameLength below
        // stays 0, leaving a zero-width click span.
        String text = (comment.getName() == null ? "" : comment.getName()) + " 已上麦";
        int nameLength = 0;
        if (!TextUtils.isEmpty(comment.getName())){
            nameLength = comment.getName().length();
        }

        SpannableString spannableString = new SpannableString(text);
        // The span covers only the name, so "Ann" gives range 0..3 and the space before the suffix
        // is not clickable.
        SpanClickHelper.applyClickSpan(spannableString, 0 , nameLength, holder.tvComment,
                AppManger.getInstance().getApp().getResources().getColor(R.color.vy_base_text_color_30)
                ,new ClickSpanListener() {
                    @Override
                    public void click() {
                        enterDetailFragment(new UserModel()
                                .setUid(comment.getUid())
                                .setIcon(comment.getAvatar())
                                .setNickname(comment.getName())
                        );
                    }
                });
        holder.tvComment.setText(spannableString);
        holder.tvComment.setOnClickListener(clickListener);
        // LinkMovementMethod is what routes touches to the click span; without it the name cannot
        // be tapped.
        holder.tvComment.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
