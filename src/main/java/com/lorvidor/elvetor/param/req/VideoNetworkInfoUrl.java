/*
 * Holds one url string that can only be read; nothing here sets it.
 */
package com.lorvidor.elvetor.param.req;

public class VideoNetworkInfoUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
