package com.zalretor.square.ui.adapter;

/**
 * The post id shown at an adapter position (headers count), or null where no post is.
 */
public interface PostIdProvider {
    String getPostId(int position);
}
