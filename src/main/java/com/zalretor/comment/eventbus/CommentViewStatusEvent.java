package com.zalretor.comment.eventbus;

/**
 * The comments panel was switched on (true) or off.
 */
public class CommentViewStatusEvent {

    private boolean checked;

    public CommentViewStatusEvent(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
