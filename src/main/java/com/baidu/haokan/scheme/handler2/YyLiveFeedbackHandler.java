/*
 * Opens the YY live feedback page through the live plugin manager, passing it the whole scheme URI
 * as a string. In young mode it shows a notice toast instead. Either way, a non-null context and
 * scheme make it report the scheme as handled.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.medialive.HKYYLiveNPSPluginManager;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

/**
 * yy反馈问题Handler
 */
public class YyLiveFeedbackHandler  extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }
        if (YoungModeManager.getInstance().isYoungMode()) {
            MToast.showToastMessage(R.string.youngmode_yy_fb);
        } else {
            openYyLiveFeedback(context, schemeBuilder);
        }
        return true;
    }

    /**
     * 打开yy直播反馈页
     */
    private void openYyLiveFeedback(Context context, SchemeBuilder schemeBuilder) {
        // The plugin receives the complete scheme URI string, query included, rather than extras
        // parsed here.
        if (context != null && schemeBuilder != null) {
            HKYYLiveNPSPluginManager.getInstance().startYYLiveFeedbackActivity(context, schemeBuilder.getUri().toString());
        }
    }
}
