/*
 * Holds a static UgcSender that getInstance returns, and a per-instance flag set through
 * setUgcActive.
 */
package com.lorvidor.elvetor.util;

import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager.UgcSender;

public class AppInitHelper {
    private static UgcSender instance;
    private boolean ugcActive;

    public static UgcSender getInstance() {
        return instance;
    }

    public void setUgcActive(boolean ugcActive) {
        this.ugcActive = ugcActive;
    }
}
