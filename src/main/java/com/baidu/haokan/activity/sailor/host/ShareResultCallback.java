/*
 * Reports the outcome of a share back to a page's JavaScript callback. It builds a small JSON
 * result and sends it through SwanHostImpl.invokeJsCallback.
 */
package com.baidu.haokan.activity.sailor.host;

import android.text.TextUtils;

import com.baidu.haokan.external.share.ShareManager;
import com.baidu.swan.apps.core.slave.SwanAppWebViewWidget;

import org.json.JSONObject;

public class ShareResultCallback implements ShareManager.OnShareResultListener {

    private final SwanAppWebViewWidget widget;
    private final String callback;
    private final SwanHostImpl host;

    public ShareResultCallback(final SwanHostImpl host,final SwanAppWebViewWidget widget, final String callback) {
        this.host = host;
        this.widget = widget;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, String msg) {
        // With no widget or no callback name there is nothing to call, so the result is dropped.
        if (widget == null || TextUtils.isEmpty(callback)) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            // Only resultCode 1 counts as success (status 1). Any other code, such as 0 or -1,
            // gives status 0.
            obj.put("status", resultCode == 1 ? 1 : 0);
            // The same test picks one of two fixed messages.
            obj.put("message", resultCode == 1 ? "\u5206\u4eab\u6210\u529f" : "\u5206\u4eab\u5931\u8d25");
            // The value is the string "{}", not a nested object, so it is serialized as a quoted
            // string.
            obj.put("data", "{}");
        } catch (Exception ex) {
            // ignored, the fields put so far are still sent
        }
        SwanHostImpl.getInstance().invokeJsCallback(callback, obj.toString(), widget);
    }
}
