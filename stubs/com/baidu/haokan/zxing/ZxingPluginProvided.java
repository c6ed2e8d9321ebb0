// Stand-in for the entry class of the QR scanner plug-in "com.baidu.haokan.zxing" (loaded at run time,
// not part of this tree; no scanner runs on this host): it keeps what the swan scan page hands it.
package com.baidu.haokan.zxing;

import com.baidu.haokan.swan.qrcode.ScanResultListener;

public class ZxingPluginProvided {
    /** Whether the scan was started by a swan page. */
    public static boolean fromSwan;
    /** Where the plug-in sends the scanned text. */
    public static ScanResultListener onScanResultListener;

    public static void setOnScanResultListener(ScanResultListener listener) {
        onScanResultListener = listener;
    }
}
