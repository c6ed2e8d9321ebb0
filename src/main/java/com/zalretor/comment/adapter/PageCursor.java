package com.zalretor.comment.adapter;

/**
 * Where the next page of a list starts: the id of the last item loaded, when the server pages by
 * id rather than by offset; 0 before the first page.
 */
public class PageCursor {

    private long lastId;

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }
}
