/*
 * Lazily creates one shared ScanCodeHandler; every getInstance call takes the class lock, so
 * concurrent first calls make only one.
 */
package com.baidu.haokan.swan.qrcode;

/**
 * func:ScanCodeHandler单例
 */

public class ScanCodeHolder {
    public static volatile ScanCodeHandler instance = null;

    public static ScanCodeHandler getInstance() {
        synchronized (ScanCodeHolder.class) {
            if (instance == null) {
                instance = new ScanCodeHandler();
            }
        }
        return instance;
    }
}
