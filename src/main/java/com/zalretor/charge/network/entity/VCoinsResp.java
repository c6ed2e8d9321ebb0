/*
 * Single-field holder for a V coin count with a getter and setter.
 */
package com.zalretor.charge.network.entity;

public class VCoinsResp {

    private int vcoins;

    public int getVcoins() {
        return vcoins;
    }

    public void setVcoins(int vcoins) {
        this.vcoins = vcoins;
    }
}
