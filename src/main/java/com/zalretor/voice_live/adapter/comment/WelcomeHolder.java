/*
 * Binds a join notice for the audio_live_welcome type: the commenter's name followed by a fixed
 * suffix. The name is made clickable, so a tap opens that user's detail view.
 */
package com.zalretor.voice_live.adapter.comment;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.zalretor.android.lib.AppManger;
import com.zalretor.voice_live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.UserModel;
import com.zalretor.voice_live.network.entity.live_msg.VoiceLiveMsgType;
import com.zalretor.voice_live.utils.ClickSpanListener;
import com.zalretor.voice_live.utils.SpanClickHelper;

@VoiceLiveMsgType("audio_live_welcome")
public class WelcomeHolder extends CommentBaseHolder {

    public WelcomeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position, Comment comment) {
        holder.tvComment.setTextColor(AppManger.getInstance().getApp().getResources().getColor(2131100123));
        String text = comment.getName() + " 加入";
        // The clickable span covers only the name. For the name "Ann", the text is "Ann 加入" and
        // the span runs from 0 to 3. An empty or null name gives a zero-length span.
        final int length = TextUtils.isEmpty(comment.getName()) ? 0 : comment.getName().length();
        SpannableString key = new SpannableString(text);

        SpanClickHelper.applyClickSpan(key, 0, length, holder.tvComment, AppManger.getInstance().getApp().getResources().getColor(2131100123),
                new ClickSpanListener() {
                    @Override
                    public void click() {
                        // The click builds a UserModel from the comment's uid, avatar and name and
                        // passes it to enterDetailFragment from the base holder.
                        enterDetailFragment(new UserModel()
                                .setUid(comment.getUid())
                                .setIcon(comment.getAvatar())
                                .setNickname(comment.getName()));
                    }
                });

        holder.tvComment.setText(key);
        holder.tvComment.setOnClickListener(clickListener);
        // LinkMovementMethod passes touches on to the clickable span; without it, a tap on the
        // name does nothing.
        holder.tvComment.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
