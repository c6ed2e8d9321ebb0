/*
 * Request body holding only a platform code, 1 by default; setPlat returns this for chaining.
 */
package com.lorvidor.elvetor.network.app;

@Deprecated
public class PopupFormReq {

    private int plat = 1;

    public int getPlat() {
        return plat;
    }

    public PopupFormReq setPlat(int plat) {
        this.plat = plat;
        return this;
    }
}
