package com.lorvidor.elvetor.util;

import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager.UgcSender;

public class MainAppBridge {
    public static UgcSender create() {
        return null;
    }
}
