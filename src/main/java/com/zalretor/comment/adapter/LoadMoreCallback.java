package com.zalretor.comment.adapter;

/**
 * Asked by a list's loading footer for the next page: count items from offset, or after the
 * cursor.
 */
public interface LoadMoreCallback {
    void loadMore(int offset, int count, PageCursor cursor);
}
