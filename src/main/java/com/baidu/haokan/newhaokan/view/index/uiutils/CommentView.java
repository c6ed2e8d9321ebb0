/*
 * A relative layout that hands a comment tap to one listener: code that sees the tap calls
 * notifyCommentClick, which runs the listener's onClick if one is set.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CommentView extends RelativeLayout {
    public OnCommentClickListener listener;

    public CommentView(Context context) {
        super(context);
    }

    public CommentView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentView(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when no listener has been set or null was set, so callers need no check of
     * their own.
     */
    public void notifyCommentClick() {
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * Replaces any earlier listener, because only one is held at a time.
     */
    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommentClickListener {
        void onClick();
    }
}
