package com.baidu.haokan.luckysmile.api;

public final class R {
    public static final class string {
        public static int app_name = 2132082689;
        public string() {
        }
    }
}
