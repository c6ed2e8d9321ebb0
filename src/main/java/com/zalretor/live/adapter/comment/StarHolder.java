/*
 * Renders a live_star row: a clickable name and level span, a trailing phrase saying the user
 * followed the host, and a follow-state StarView. Tapping the StarView flips the comment's star
 * status locally. It then posts a StarEvent on the default EventBus carrying the view and the
 * status from before the flip.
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
import com.zalretor.live.network.entity.event.StarEvent;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveMsgType;
import com.zalretor.live.utils.ClickCallback;
import com.zalretor.live.utils.TextSpanUtils;
import com.zalretor.live.widget.user.star.StarStyle;
import com.zalretor.live.widget.user.star.StarView;

import org.greenrobot.eventbus.EventBus;

@LiveMsgType("live_star")
public class StarHolder extends CommentBaseHolder {

    public StarHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position, final Comment comment) {

        // Visibility is set on this holder's own starView, while initStarView binds
        // holder.starView.
        starView.setVisibility(comment.isHideStarView() ? View.GONE : View.VISIBLE);
        // getName may be empty or null here; the isEmpty checks skip truncation for both.
        String nickName = comment.getName();
        if(!TextUtils.isEmpty(nickName) && nickName.length() > 5){
            nickName = nickName.substring(0, 5) + "...";
        }

        // The span length counts only real name characters. It excludes the two spaces appended
        // next and is 0 when the name is empty.
        int unStartLen = !TextUtils.isEmpty(comment.getName()) ? nickName.length() : 0;
        nickName += "  ";
        final String level = String.valueOf(comment.getLevel());
        holder.tvComment.setTextColor(AppManger.getInstance().getApp().getResources().getColor(R.color.live_author_yellow));

        int color = R.color.live_color_eeeeee;

        String desc = nickName + "关注了主播";
        SpannableString content = TextSpanUtils.buildNameSpan(comment.getUid(), 0L,
                level, holder.tvComment,
                desc, 0, unStartLen + level.length(),
                AppManger.getInstance().getApp().getResources().getColor(R.color.live_author_yellow), "",
                new ClickCallback() {
                    @Override
                    public void click() {
                        enterDetailFragment(comment);
                    }
                });
        // The phrase is 5 characters, so the last 5 characters get the lighter color.
        holder.tvComment.setText(formatContent(content, "关注了主播".length(), color));

        initStarView(holder.starView, comment);
    }

    /**
     * Text size 11 and a gray selector background; started text is white, and the other style
     * slots return 0.
     */
    private void initStarView(StarView starView, final Comment comment) {
        starView.setCustomerTextSize(11);
        starView.bind(comment.getStarStatus(), new StarStyle() {
            @Override
            public int defaultSelfBackgroundSource() {
                return 0;
            }

            @Override
            public int defaultSelfTextColor() {
                return 0;
            }

            @Override
            public int backgroundSource() {
                return R.drawable.live_bg_star_gray_selector;
            }

            @Override
            public int unStartTextColor() {
                return 0;
            }

            @Override
            public int startedTextColor() {
                return R.color.white;
            }
        }, new StarView.StarClickListener() {
            @Override
            public void click(StarView starView, int starStatus) {
                // Status flips 0 to 1 and 2 to 3, then 1 to 0. Every other value, 3 included,
                // becomes 2.
                boolean isStarSelf = starStatus == 0 || starStatus == 2;
                if (isStarSelf) {
                    if (starStatus == 0) {
                        comment.setStarStatus(1);
                    } else {
                        comment.setStarStatus(3);
                    }
                } else {
                    if (starStatus == 1) {
                        comment.setStarStatus(0);
                    } else {
                        comment.setStarStatus(2);
                    }
                }
                // The event carries starStatus as received, which is the value before the flip.
                EventBus.getDefault().post(new StarEvent(starView, starStatus));
            }
        });
    }

    /**
     * Colors the last len characters; len must not exceed the content length.
     */
    private CharSequence formatContent(SpannableString content, int len, int color){
        content.setSpan(new ForegroundColorSpan(AppManger.getInstance().getApp().getResources().getColor(color)),
                content.length() - len,
                content.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return content;
    }


}
