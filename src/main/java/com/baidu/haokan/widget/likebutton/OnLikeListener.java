package com.baidu.haokan.widget.likebutton;

/**
 * Told when a LikeButton is liked or unliked by a click. The app's listeners implement
 * liked/unLiked, like/unLike or onLike; LikeButton calls each, and the others stay empty.
 */
public interface OnLikeListener {
    default void liked(LikeButton likeButton) {
    }

    default void unLiked(LikeButton likeButton) {
    }

    default void like(LikeButton likeButton) {
    }

    default void unLike(LikeButton likeButton) {
    }

    default void onLike(LikeButton likeButton) {
    }

    default void onUnlike(LikeButton likeButton) {
    }
}
