package com.lorvidor.elvetor.event;

/** Posted on the EventBus when a page dialog (named by tag) shows or hides. */
public class DialogShowEvent {
    private final String tag;
    private final boolean show;

    public DialogShowEvent(String tag, boolean show) {
        this.tag = tag;
        this.show = show;
    }

    public String getTag() {
        return tag;
    }

    public boolean isShow() {
        return show;
    }
}
