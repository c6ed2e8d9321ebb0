/*
 * Six callbacks, each a default no-op, so an implementer overrides only those it needs.
 */
package com.lorvidor.elvetor.adapter;

public interface LoadMoreCallback {
    default void noMoreData() {
    }

    default void loadComplete() {
    }

    default void onLoadSuccess() {
    }

    default void onNoMore() {
    }

    default void onPageLoaded() {
    }

    default void onNoMoreData() {
    }
}
