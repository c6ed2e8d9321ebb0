/*
 * Holds one download URL that can only be read; nothing here sets it.
 */
package com.lorvidor.elvetor.network.video.view;

public class VideoDownRsp {
    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }
}
