package com.lorvidor.elvetor.util;

import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager.UgcCategoryList;

public class AppInfo {
    public static UgcCategoryList get() {
        return null; // GEN
    }
}
