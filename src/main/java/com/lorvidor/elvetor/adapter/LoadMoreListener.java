/*
 * A single method that takes a page number, a page size and the callback.
 */
package com.lorvidor.elvetor.adapter;

public interface LoadMoreListener {
    void load(int page, int pageSize, LoadMoreCallback callback);
}
