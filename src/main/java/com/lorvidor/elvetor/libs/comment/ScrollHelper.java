/*
 * Reports a scrolling flag that starts false; the constructor keeps nothing.
 */
package com.lorvidor.elvetor.libs.comment;

public class ScrollHelper {
    private boolean scrolling;

    public ScrollHelper(CommentMarqueeView arg0) {
    }

    public boolean isScrolling() {
        return scrolling;
    }
}
