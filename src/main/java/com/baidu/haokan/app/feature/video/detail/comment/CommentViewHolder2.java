/*
 * Looks up the child views of one comment item by resource id and keeps them in public fields, so
 * the rest of the code can fill them in without repeating those lookups. If a layout lacks an id,
 * that field is null, and if the view there has another type, the cast throws ClassCastException.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.lorvidor.elvetor.R;

public class CommentViewHolder2 {
    public RelativeLayout mRootView;
    public AuthorImageView avatarView;
    public TextView userNameView, timeView;
    public MTextView contentView;
    public ImageView contentImage,authorLikedIcon,authorBadge;
    public LinearLayout likeParent;
    public TextView likeCountView, mDeleteButton,addSubscribeView, replyButton, showMoreView, contentImageTag,userDescView;
    public LikeButton likeButton;
    public RelativeLayout contentImageLayout;

    /**
     * The parameter is the item's root view and shadows the contentView field, which is why that
     * field is assigned through this.contentView.
     */
    public CommentViewHolder2(View contentView) {
        this.mRootView = (RelativeLayout) contentView.findViewById(R.id.comment_detail_item_root);
        this.avatarView = (AuthorImageView) contentView.findViewById(R.id.user_avatar);
        userNameView = (TextView) contentView.findViewById(R.id.user_name);
        this.authorBadge = (ImageView)contentView.findViewById(R.id.user_name_author);
        // The time and content ids come from other libraries' R classes, so the inflated layout
        // must use those exact ids for these lookups to find anything.
        timeView = (TextView) contentView.findViewById(com.sdk.R.id.time);
        this.contentView = (MTextView) contentView.findViewById(com.airbnb.lottie.R.id.content);
        contentImageLayout = (RelativeLayout) contentView.findViewById(R.id.content_image_layout);
        contentImage = (ImageView) contentView.findViewById(R.id.content_image);
        contentImageTag = (TextView) contentView.findViewById(R.id.content_image_tag);
        this.showMoreView = (TextView) contentView.findViewById(R.id.content_showmore);
        likeParent = (LinearLayout) contentView.findViewById(R.id.like_parent);
        likeButton = (LikeButton) contentView.findViewById(R.id.like_button);
        likeCountView = (TextView) contentView.findViewById(R.id.like_count);
        mDeleteButton = (TextView) contentView.findViewById(R.id.delete_btn);
        replyButton = (TextView) contentView.findViewById(R.id.reply_btn);
        addSubscribeView = (TextView) contentView.findViewById(R.id.add_subscribe_tv);
        authorLikedIcon = (ImageView) contentView.findViewById(R.id.author_liked);
        userDescView = (TextView) contentView.findViewById(R.id.user_desc);
    }
}
