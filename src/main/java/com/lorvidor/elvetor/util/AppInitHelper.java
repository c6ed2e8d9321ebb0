package com.lorvidor.elvetor.util;

import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager.UgcCategoryList;

public class AppInitHelper {
    private static UgcCategoryList instance;
    private boolean ugcActive;

    public static UgcCategoryList getInstance() {
        return instance;
    }

    public void setUgcActive(boolean ugcActive) {
        this.ugcActive = ugcActive;
    }
}
