/*
 * Renders a live_notice row as HTML inside an upgrade-styled background, and only when the comment
 * carries a non-empty update notice.
 */
package com.zalretor.live.adapter.comment;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalretor.live.R;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveMsgType;

@LiveMsgType("live_notice")
public class NoticeHolder extends CommentBaseHolder implements HolderImp {

    public NoticeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position, Comment comment) {
        // For an empty notice nothing is set, so the text view keeps whatever an earlier bind
        // left.
        if(!TextUtils.isEmpty(comment.getUpdateNotice())){
            // The base text color is transparent, so only text that the HTML itself colors shows.
            // This line writes to this holder's tvComment, not to the holder parameter.
            tvComment.setTextColor(Color.TRANSPARENT);
            tvComment.setText(Html.fromHtml(comment.getUpdateNotice()));
            tvComment.setBackgroundResource(R.drawable.live_notice_upgrade_bg);
        }
    }
}
