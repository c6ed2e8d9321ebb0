package com.lorvidor.elvetor.util;

import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager.UgcSender;

public class AppInfo {
    public static UgcSender get() {
        return null;
    }
}
