/*
 * Renders gift messages as red text made of the sender's name, a formatted "sent gift" phrase
 * carrying the count, and then the content. The gift image URL is passed along for display. The
 * name span opens the user dialog through the base holder's handler, and privilege is passed as
 * zero.
 */
package com.zalretor.live.adapter.comment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalretor.android.lib.AppManger;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveMsgType;
import com.zalretor.live.utils.ClickCallback;
import com.zalretor.live.utils.TextSpanUtils;

@LiveMsgType("live_gift")
public class GiftHolder extends CommentBaseHolder{
    public GiftHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position, Comment comment) {
        holder.tvComment.setTextColor(AppManger.getInstance().getApp().getResources().getColor(R.color.live_little_red));

        int start = 0;
        String level = String.valueOf(comment.getLevel());
        // No separator is counted here, unlike in the base holder: name "Ann" with level 5 gives
        // end 3 + 1 = 4.
        int end = (TextUtils.isEmpty(comment.getName()) ? 0 : comment.getName().length()) + level.length();
        TextSpanUtils.setSpannableText(
                comment.getUid(),
                0,
                level,
                holder.tvComment,
                comment.getName() + "  " + AppManger.getInstance().getApp().getResources().getString(R.string.live_send_gift, comment.getNum()) + comment.getContent(),
                start,
                end,
                AppManger.getInstance().getApp().getResources().getColor(R.color.live_author_yellow),
                comment.getImageUrl(),
                new ClickCallback() {
                    @Override
                    public void click() {
                        enterDetailFragment(comment);

                    }
                });
    }
}
