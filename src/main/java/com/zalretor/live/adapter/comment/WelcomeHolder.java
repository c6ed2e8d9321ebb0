/*
 * Renders a live_welcome row whose arrival phrase and phrase color depend on the user's level,
 * after a clickable name and level span.
 */
package com.zalretor.live.adapter.comment;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalretor.android.lib.AppManger;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveMsgType;
import com.zalretor.live.utils.ClickCallback;
import com.zalretor.live.utils.TextSpanUtils;

@LiveMsgType("live_welcome")
public class WelcomeHolder extends CommentBaseHolder {

    public WelcomeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position, final Comment comment) {
        String nickName = comment.getName();

        // The two spaces become part of nickName, so both the span length and the suffix length
        // below include them.
        nickName += "  ";
        final String level = String.valueOf(comment.getLevel());
        holder.tvComment.setTextColor(AppManger.getInstance().getApp().getResources().getColor(R.color.live_author_yellow));

        int color = R.color.live_author_yellow;

        String desc = "加入房间";

        // Levels 30 to 89 get the 59F3FC color and the phrase "大驾光临". Levels 90 and above get
        // FF6E5A and "华丽空降". All others keep the yellow "加入房间".
        if(Integer.valueOf(level) >= 30 && Integer.valueOf(level) <= 89){
            color = R.color.live_color_59F3FC;
            desc = "大驾光临";
        }else if(Integer.valueOf(level) >= 90){
            color = R.color.live_color_FF6E5A;
            desc = "华丽空降";
        }

        desc = nickName + desc;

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
        // Suffix length is desc minus nickName. For "Bob  " plus "加入房间" the content has 9
        // characters, so 9 − 5 = 4 characters are recolored.
        holder.tvComment.setText(formatContent(content, desc.length() - nickName.length(), color));
    }

    /**
     * Colors the last len characters of content with the chosen tier color.
     */
    private CharSequence formatContent(SpannableString content, int len, int color){
        content.setSpan(new ForegroundColorSpan(AppManger.getInstance().getApp().getResources().getColor(color)),
                content.length() - len,
                content.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return content;
    }
}
