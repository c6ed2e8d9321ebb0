/*
 * Holds one errt string that can be set but not read here.
 */
package com.lorvidor.elvetor.param.req;

public class VideoNetworkInfoExtra {
    private String errt;

    public void setErrt(String errt) {
        this.errt = errt;
    }
}
