package com.lorvidor.elvetor.libs.comment;

public class ScrollHelper {
    private boolean scrolling;

    public ScrollHelper(CommentMarqueeView arg0) {
        // GEN
    }

    public boolean isScrolling() {
        return scrolling;
    }
}
