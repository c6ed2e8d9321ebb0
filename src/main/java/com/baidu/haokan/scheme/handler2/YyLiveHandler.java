/*
 * Opens a YY live room through the live plugin manager using the complete scheme URI. Young mode
 * blocks the launch with a toast; otherwise the URI is logged at debug level and forwarded.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.medialive.HKYYLiveNPSPluginManager;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

/**
 * yy直播Handler
 */
public class YyLiveHandler extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }
        // In young mode a toast replaces the launch, yet the method still returns true, so the
        // scheme counts as handled even though no page opens.
        if (YoungModeManager.getInstance().isYoungMode()) {
            MToast.showToastMessage(R.string.youngmode_live_notice);
        } else {
            openYyLive(context, schemeBuilder);
        }
        return true;
    }

    /**
     * 打开yy直播页
     */
    private void openYyLive(Context context, SchemeBuilder schemeBuilder) {
        if (schemeBuilder != null) {
            // The debug log records the exact URI string that is handed to the plugin on the next
            // line.
            LogUtils.d("VeloceHostImpl", "yy scheme: " + schemeBuilder.getUri().toString());
            HKYYLiveNPSPluginManager.getInstance().startYYLiveActivity(context, schemeBuilder.getUri().toString());
        }
    }
}
