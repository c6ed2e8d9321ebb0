/*
 * Callback through which the wrapper asks for a page of data by zero-based page index and size,
 * and gets the result back through the ILoadCallback passed in.
 */
package com.zalretor.comment.adapter;

public interface OnLoad {
    void load( int pagePosition, int pageSize, ILoadCallback callback);
}
