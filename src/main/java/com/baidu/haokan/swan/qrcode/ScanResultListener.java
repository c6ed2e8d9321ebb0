/*
 * Receives scanned text; ScanActivity registers itself with ZxingPluginProvided as one.
 */
package com.baidu.haokan.swan.qrcode;

/**
 * 扫码结果监听
 */

public interface ScanResultListener {
    void onScanResult(String ans);
}
