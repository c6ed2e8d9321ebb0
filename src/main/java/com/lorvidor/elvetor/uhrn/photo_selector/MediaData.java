/*
 * Lists the media item types: a plus entry and a picture.
 */
package com.lorvidor.elvetor.uhrn.photo_selector;

public class MediaData {

    public enum Type {
        TYPE_PLUS,
        TYPE_PICTURE,
    }

}
