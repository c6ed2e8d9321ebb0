package com.lorvidor.elvetor.jsbridge.base;

import android.content.Context;

import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;

/**
 * The web screens' presenter: the bridge, plus whether the next resume skips its reload, and the
 * keyboard's height handed to the page.
 */
public class WebPresenter extends JsBridge {
    private boolean skipReload;

    public WebPresenter(Context context) {
        super(context);
    }

    public boolean isSkipReload() {
        return skipReload;
    }

    public void setSkipReload(boolean skipReload) {
        this.skipReload = skipReload;
    }

    /** Tells the page the soft keyboard's height in pixels (0 when it is hidden). */
    public void sendKeyboardHeight(int height, JsBridgeWebView webView) {
        if (webView != null) {
            webView.callHandler("keyboard_height", new Object[]{height});
        }
    }
}
