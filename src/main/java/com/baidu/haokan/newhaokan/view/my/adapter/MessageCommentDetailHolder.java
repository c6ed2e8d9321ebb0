/*
 * Holds the views of one comment row in a message detail list, looking each one up by id once when
 * the holder is created so binding code can set text, visibility and clicks through the public
 * fields. The author label and the show-full-text link start hidden; binding code has to make them
 * visible for the rows that need them.
 */
package com.baidu.haokan.newhaokan.view.my.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.lorvidor.elvetor.R;

public class MessageCommentDetailHolder extends RecyclerView.ViewHolder {
    public View mRootView;

    public AuthorImageView avatarView;
    public TextView userName;
    public TextView timeText;
    public TextView likeCount;
    public TextView contentText;
    public View replyBtn;
    public View deleteBtn;
    public View reportBtn;
    public LikeButton likeButton;
    public View likeParent;

    public TextView userNameAuthor;//作者
    public TextView contentShowMore;//查看全文
    public View moreButton;
    public View contentLayout;

    public MessageCommentDetailHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
        avatarView = itemView.findViewById(R.id.user_avatar);
        userName = itemView.findViewById(R.id.user_name);
        timeText = itemView.findViewById(com.sdk.R.id.time);
        likeCount = itemView.findViewById(R.id.like_count);
        contentText = itemView.findViewById(com.airbnb.lottie.R.id.content);
        replyBtn = itemView.findViewById(R.id.reply_btn);
        deleteBtn = itemView.findViewById(R.id.delete_btn);
        reportBtn = itemView.findViewById(R.id.report_btn);
        likeButton = itemView.findViewById(R.id.like_button);
        likeParent = itemView.findViewById(R.id.like_parent);
        userNameAuthor = itemView.findViewById(R.id.user_name_author);
        contentShowMore = itemView.findViewById(R.id.content_showmore);
        moreButton = itemView.findViewById(R.id.more_btn);
        contentLayout = itemView.findViewById(R.id.content_layout);

        // A RecyclerView holder keeps whatever visibility it was last given, and this constructor
        // runs only once per holder, so these lines set the state of a freshly built row and
        // binding code still has to reset both views for each item.
        userNameAuthor.setVisibility(View.GONE);
        contentShowMore.setVisibility(View.GONE);
    }
}
