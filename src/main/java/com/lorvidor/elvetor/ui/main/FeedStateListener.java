package com.lorvidor.elvetor.ui.main;

import android.os.Bundle;

/**
 * A screen that shows a video's comments when the feed asks: the main and video screens name it
 * showCommentDialog, the my-videos screen showCommentPanel.
 */
public interface FeedStateListener {
    default void showCommentDialog(Bundle bundle) {
        showCommentPanel(bundle);
    }

    default void showCommentPanel(Bundle bundle) {
    }
}
