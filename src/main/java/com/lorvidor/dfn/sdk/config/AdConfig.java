package com.lorvidor.dfn.sdk.config;

public class AdConfig {
    public void onLoadError(int arg0, String arg1) {
    }
}
