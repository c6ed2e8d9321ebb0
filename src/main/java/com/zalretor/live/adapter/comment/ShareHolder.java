/*
 * Renders a live_share row as a clickable name and level span followed by a fixed "shared the
 * room" phrase drawn in a lighter color.
 */
package com.zalretor.live.adapter.comment;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalretor.android.lib.AppManger;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveMsgType;
import com.zalretor.live.utils.ClickCallback;
import com.zalretor.live.utils.TextSpanUtils;

@LiveMsgType("live_share")
public class ShareHolder extends CommentBaseHolder {

    public ShareHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position, final Comment comment) {

        final String level = String.valueOf(comment.getLevel());
        holder.tvComment.setTextColor(AppManger.getInstance().getApp().getResources().getColor(R.color.live_author_yellow));

        // This is a color resource id; formatContent resolves it to a color.
        int color = R.color.live_color_eeeeee;

        String nickName = comment.getName() == null ? "" : comment.getName();
        // Names over 5 characters become their first 5 plus "...".
        if(!TextUtils.isEmpty(nickName) && nickName.length() > 5){
            nickName = nickName.substring(0, 5) + "...";
        }

        String desc = nickName + "  分享了直播间";
        // The name span runs from 0 to name length plus level-digit count, and clicking it opens
        // the sender's detail.
        SpannableString content = TextSpanUtils.buildNameSpan(comment.getUid(), 0L,
                level, holder.tvComment,
                desc, 0, nickName.length() + level.length(),
                AppManger.getInstance().getApp().getResources().getColor(R.color.live_author_yellow), "",
                new ClickCallback() {
                    @Override
                    public void click() {
                        enterDetailFragment(comment);
                    }
                });
        // The phrase has 6 characters, so only the last 6 characters of the content are recolored.
        holder.tvComment.setText(formatContent(content, "分享了直播间".length(), color));
    }

    /**
     * Colors the last len characters of content with the resolved color; len must not exceed
     * content length.
     */
    private CharSequence formatContent(SpannableString content, int len, int color){
        content.setSpan(new ForegroundColorSpan(AppManger.getInstance().getApp().getResources().getColor(color)),
                content.length() - len,
                content.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return content;
    }
}
