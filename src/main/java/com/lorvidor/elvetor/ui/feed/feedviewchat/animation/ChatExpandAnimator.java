package com.lorvidor.elvetor.ui.feed.feedviewchat.animation;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Switches the feed chat list between its expanded panel and its collapsed bar with a fade.
 * The end callback set by setOnExpandEnd runs once, after the next expand.
 */
public class ChatExpandAnimator {
    private static ChatExpandAnimator sInstance;
    private Runnable onExpandEnd;

    public static synchronized ChatExpandAnimator getInstance() {
        if (sInstance == null) {
            sInstance = new ChatExpandAnimator();
        }
        return sInstance;
    }

    public ChatExpandAnimator setOnExpandEnd(Runnable onExpandEnd) {
        this.onExpandEnd = onExpandEnd;
        return this;
    }

    public void expand(int duration, LinearLayout expandLayout, LinearLayout collapseLayout) {
        final Runnable end = onExpandEnd;
        onExpandEnd = null;
        swap(duration, collapseLayout, expandLayout, end);
    }

    public void collapse(int duration, LinearLayout expandLayout, LinearLayout collapseLayout) {
        swap(duration, expandLayout, collapseLayout, null);
    }

    private void swap(int duration, final View from, final View to, final Runnable end) {
        if (from == null || to == null) {
            if (end != null) {
                end.run();
            }
            return;
        }
        to.setAlpha(0f);
        to.setVisibility(View.VISIBLE);
        to.animate().alpha(1f).setDuration(duration).start();
        from.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            from.setVisibility(View.GONE);
            from.setAlpha(1f);
            if (end != null) {
                end.run();
            }
        }).start();
    }
}
