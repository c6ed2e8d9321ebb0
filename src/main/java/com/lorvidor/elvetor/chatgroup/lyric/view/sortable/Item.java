/*
 * Media entry for the sortable grid; an id of Long.MIN_VALUE marks the add cell.
 */
package com.lorvidor.elvetor.chatgroup.lyric.view.sortable;

public class Item {
    public long id;
    public String path;
    public String mimeType;
    public String videoThumbnail;

    public Item(long id) {
        this.id = id;
    }
}
