package com.lorvidor.elvetor.util;

import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager.UgcCategoryList;

public class MainAppBridge {
    public static UgcCategoryList create() {
        return null; // GEN
    }
}
