/*
 * Web widget whose full-screen answer is fixed by the flag passed at construction.
 */
package com.baidu.haokan.activity.sailor.host;

import android.content.Context;

import com.baidu.swan.apps.core.slave.SwanAppWebViewWidget;

public class SwanWebWidget extends SwanAppWebViewWidget {

    private final boolean fullScreen;
    private final SwanHostImpl host;

    public SwanWebWidget(final SwanHostImpl host, final Context context, final boolean fullscreen) {
        super(context);
        this.host = host;
        this.fullScreen = fullscreen;
    }

    /**
     * nY returns the constructor's flag.
     */
    @Override
    public boolean nY() {
        return fullScreen;
    }

}
