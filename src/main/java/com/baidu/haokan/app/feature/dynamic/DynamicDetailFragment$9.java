/*
 * Turns like-button toggles into like or unlike requests for the post.
 */
package com.baidu.haokan.app.feature.dynamic;

import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;

public class DynamicDetailFragment$9 implements LikeListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$9(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLiked(LikeButton likeButton) {
		// Passes the like-count text view of the comment bar so that it can be updated together
		// with the button.
		DynamicDetailFragment.onLikeClick(this.fragment, true, likeButton, DynamicDetailFragment.getCommentAddView(this.fragment).getLikeNumView());
	}

	@Override
	public void onUnliked(LikeButton likeButton) {
		// The same path as liking, with false, which lowers the count and sends an unlike request.
		DynamicDetailFragment.onLikeClick(this.fragment, false, likeButton, DynamicDetailFragment.getCommentAddView(this.fragment).getLikeNumView());
	}
}
