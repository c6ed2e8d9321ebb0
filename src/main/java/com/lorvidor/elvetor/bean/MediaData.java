/*
 * Holds one media item's path and cover image, tagged with a type that defaults to TYPE_PICTURE
 * until setType changes it.
 */
package com.lorvidor.elvetor.bean;

public class MediaData {
    private Type type = Type.TYPE_PICTURE;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    private String path;

    private String cover;

    public String getPath() {
        return path;
    }

    public String getCover() {
        return cover;
    }

    public static enum Type {
        TYPE_PLUS, TYPE_PICTURE
    }
}
