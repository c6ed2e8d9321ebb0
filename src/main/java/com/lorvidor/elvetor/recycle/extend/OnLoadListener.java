/*
 * Both callbacks default to no-ops, so an implementer overrides only the ones it needs.
 */
package com.lorvidor.elvetor.recycle.extend;

public interface OnLoadListener {
    default void onLoadMore() {
    }

    default void onReload() {
    }
}
