/*
 * Renders a random-tool result line as the sender's clickable name followed by an image taken from
 * the comment's resource id. The name span sends a UserModel through enterDetailFragment to the
 * adapter's callback. The rest of the text only hides the keyboard.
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

@VoiceLiveMsgType({"audio_alive_tool_random"})
public class GameHolder extends CommentBaseHolder{
    public GameHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position,final Comment comment) {
        int nameLength = 0;
        if (!TextUtils.isEmpty(comment.getName())) {
            nameLength = comment.getName().length();
        }

        // The trailing space gives the image span a place after the name. For example, "Bo" yields
        // "Bo ", a click span over 0..2, and text length 3 passed for the image.
        String text = comment.getName() + " ";
        SpannableString spannableString = new SpannableString(text);
        SpanClickHelper.applyClickSpan(spannableString, 0 , nameLength, holder.tvComment,
                AppManger.getInstance().getApp().getResources().getColor(R.color.vy_base_text_color_30)
                , new ClickSpanListener() {
                    @Override
                    public void click() {
                        enterDetailFragment(new UserModel()
                                .setUid(comment.getUid())
                                .setIcon(comment.getAvatar())
                                .setNickname(comment.getName())
                        );
                    }
                });

        // The image span is applied after the name span, at the end of the text.
        SpanClickHelper.applyImageSpan(spannableString, holder.tvComment, comment.getResId(),
                text.length());
        holder.tvComment.setText(spannableString);
        holder.tvComment.setOnClickListener(clickListener);
        holder.tvComment.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
