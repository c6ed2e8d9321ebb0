package com.baidu.haokan.widget.likebutton;

/**
 * Told when a LikeButton is liked or unliked by a click. The app's listeners implement one of the
 * pairs below (onLike/onUnlike, onLiked/onUnliked, Liked/unLiked or liked/unliked); LikeButton
 * calls each pair, and the others stay empty.
 */
public interface LikeListener {
    default void onLike(LikeButton likeButton) {
    }

    default void onUnlike(LikeButton likeButton) {
    }

    default void onLiked(LikeButton likeButton) {
    }

    default void onUnliked(LikeButton likeButton) {
    }

    default void liked() {
    }

    default void unliked() {
    }

    default void Liked(LikeButton likeButton) {
    }

    default void unLiked(LikeButton likeButton) {
    }
}
