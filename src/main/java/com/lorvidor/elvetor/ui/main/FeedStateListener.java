package com.lorvidor.elvetor.ui.main;

import android.os.Bundle;

import com.lorvidor.elvetor.ui.core.ContentListener;

/**
 * A screen that shows a video's comments when the feed asks: the main and video screens name it
 * showCommentDialog; the my-videos screen shows them as its ContentListener's comment panel.
 */
public interface FeedStateListener {
    default void showCommentDialog(Bundle bundle) {
        if (this instanceof ContentListener) {
            ((ContentListener) this).showCommentPanel(bundle);
        }
    }
}
