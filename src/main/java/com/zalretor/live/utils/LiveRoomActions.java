package com.zalretor.live.utils;

import android.content.Intent;

/**
 * What a live page does when it is opened again with a new intent, and when the room pager moves
 * to another room. Pages act on the ones that concern them.
 */
public interface LiveRoomActions {
    default void handleIntent(Intent intent) {
    }

    default void onPageChanged(int position) {
    }

    /** The room pager moved; position is the page now in front. */
    default void onPositionChanged(int position) {
        onPageChanged(position);
    }

    default void onNewIntent(Intent intent) {
        handleIntent(intent);
    }
}
