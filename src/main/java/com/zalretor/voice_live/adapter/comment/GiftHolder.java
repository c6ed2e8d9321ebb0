/*
 * Renders a gift line in yellow: sender name, a localized send phrase, receiver name, a formatted
 * count phrase, the gift content, and an image loaded from the comment's image URL. Both names are
 * separate click spans. Each builds its own UserModel, the sender's from uid, avatar and name and
 * the receiver's from the to-fields, and sends it through enterDetailFragment to the adapter's
 * callback.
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

@VoiceLiveMsgType({"audio_live_gift"})
public class GiftHolder extends CommentBaseHolder {
    public GiftHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position,final Comment comment) {
        // The text color is set here, and the click spans below draw both names in the secondary
        // text color instead.
        holder.tvComment.setTextColor(AppManger.getInstance().getApp().getResources().getColor(R.color.vy_yellow_base));

        int nameLength = 0;
        if (!TextUtils.isEmpty(comment.getName())) {
            nameLength = comment.getName().length();
        }

        String text = comment.getName() + " " + AppManger.getInstance().getApp().getResources().getString(R.string.vy_send_gift) + " ";
        // Start of the receiver's name within the full text
        int position1 = text.length();
        text = text + comment.getToUName() + " "
                + AppManger.getInstance().getApp().getResources().getString(R.string.vy_send_gift_example, comment.getNum())
                + comment.getContent() + " ";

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

        // For example, sender "Ann" and a four-character send phrase put the receiver at 3 + 1 + 4
        // + 1 = 9, so receiver "Bo" gets span 9..11. getToUName must be non-null here, since its
        // length is taken.
        SpanClickHelper.applyClickSpan(spannableString, position1, position1 + comment.getToUName().length(), holder.tvComment,
                AppManger.getInstance().getApp().getResources().getColor(R.color.vy_base_text_color_30)
                , new ClickSpanListener() {
                    @Override
                    public void click() {
                        enterDetailFragment(new UserModel()
                                .setUid(comment.getToUid())
                                .setIcon(comment.getToUIcon())
                                .setNickname(comment.getToUName())
                        );
                    }
                });

        // The image goes at the very end of the text, after the trailing space.
        SpanClickHelper.applyImageSpan(spannableString, holder.tvComment, comment.getImageUrl(), text.length());
        holder.tvComment.setText(spannableString);
        holder.tvComment.setOnClickListener(clickListener);
        holder.tvComment.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
