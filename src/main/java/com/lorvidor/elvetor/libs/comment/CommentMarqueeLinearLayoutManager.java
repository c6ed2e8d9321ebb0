package com.lorvidor.elvetor.libs.comment;

import android.content.Context;

public class CommentMarqueeLinearLayoutManager {
    private boolean verticalScrollEnabled;
    private boolean horizontalScrollEnabled;

    public int findLastCompletelyVisibleItemPosition() {
        return 0; // GEN
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return 0; // GEN
    }

    public CommentMarqueeLinearLayoutManager(Context arg0) {
        // GEN
    }

    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    public void setHorizontalScrollEnabled(boolean horizontalScrollEnabled) {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }
}
