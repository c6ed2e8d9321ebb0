package com.baidu.haokan.zxing;

import com.baidu.haokan.Application;
import com.baidu.searchbox.plugin.api.PluginInvoker;

/**
 * Starts the QR code scanner, which the zxing plug-in ("com.baidu.haokan.zxing") provides: the
 * settings page's scan entry calls its "startscan", as the swan scan page does.
 */
public final class QrCodeScanner {

    public static final String PLUGIN_PACKAGE = "com.baidu.haokan.zxing";
    public static final String METHOD_START_SCAN = "startscan";

    private QrCodeScanner() {
    }

    public static void startScan() {
        PluginInvoker.invokePlugin(Application.get(), PLUGIN_PACKAGE, METHOD_START_SCAN, "5", "", null, null);
    }
}
